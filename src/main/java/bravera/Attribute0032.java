/*
 * Triangle fan fixed at four vertex references, two triangles, stored after the ID without the
 * count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0032 extends Attribute0030 {
	/**
	 * Replaces the 0x0030 id set by the inherited constructor, so getLength uses the superclass
	 * sizing.
	 */
	public Attribute0032() {
		id = ATTRIBUTE_0032;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,4);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 4) throw new PSDLWriteException("Attribute 0x0032 must have four vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 2 triangles";
	}
}
