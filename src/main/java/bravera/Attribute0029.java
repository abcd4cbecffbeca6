/*
 * Road triangle fan fixed at three vertex references, written after the ID with no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with three vertices.
 */
public class Attribute0029 extends Attribute0028 {
	/**
	 * Runs after the inherited constructor and replaces its 0x0028 id, which also makes getLength
	 * use the superclass sizing.
	 */
	public Attribute0029() {
		id = ATTRIBUTE_0029;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,3);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 3) throw new PSDLWriteException("Attribute 0x0029 must have three vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 3 vertices";
	}
}
