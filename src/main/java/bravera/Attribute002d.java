/*
 * Road triangle fan fixed at seven vertex references, written after the ID with no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with seven vertices.
 */
public class Attribute002d extends Attribute0028 {
	/**
	 * Runs after the inherited constructor and replaces its 0x0028 id, which also makes getLength
	 * use the superclass sizing.
	 */
	public Attribute002d() {
		id = ATTRIBUTE_002d;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,7);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 7) throw new PSDLWriteException("Attribute 0x002d must have seven vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 7 vertices";
	}
}
