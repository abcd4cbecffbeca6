/*
 * Road triangle fan fixed at six vertex references, written after the ID with no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with six vertices.
 */
public class Attribute002c extends Attribute0028 {
	/**
	 * Runs after the inherited constructor and replaces its 0x0028 id, which also makes getLength
	 * use the superclass sizing.
	 */
	public Attribute002c() {
		id = ATTRIBUTE_002c;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,6);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 6) throw new PSDLWriteException("Attribute 0x002c must have six vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 6 vertices";
	}
}
