/*
 * Road triangle fan fixed at eight vertex references, written after the ID with no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with eight vertices.
 */
public class Attribute002e extends Attribute0028 {
	/**
	 * Runs after the inherited constructor and replaces its 0x0028 id, which also makes getLength
	 * use the superclass sizing.
	 */
	public Attribute002e() {
		id = ATTRIBUTE_002e;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,8);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 8) throw new PSDLWriteException("Attribute 0x002e must have eight vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 8 vertices";
	}
}
