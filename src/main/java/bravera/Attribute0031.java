/*
 * Triangle fan fixed at three vertex references, one triangle, stored after the ID without the
 * count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0031 extends Attribute0030 {
	/**
	 * Replaces the 0x0030 id set by the inherited constructor, so getLength uses the superclass
	 * sizing.
	 */
	public Attribute0031() {
		id = ATTRIBUTE_0031;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,3);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 3) throw new PSDLWriteException("Attribute 0x0031 requires three vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 1 triangle";
	}
}
