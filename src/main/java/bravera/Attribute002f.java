/*
 * Road triangle fan fixed at nine vertex references, written after the ID with no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with nine vertices.
 */
public class Attribute002f extends Attribute0028 {
	/**
	 * Runs after the inherited constructor and replaces its 0x0028 id, which also makes getLength
	 * use the superclass sizing.
	 */
	public Attribute002f() {
		id = ATTRIBUTE_002f;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,9);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 9) throw new PSDLWriteException("Attribute 0x002f must have nine vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 9 vertices";
	}
}
