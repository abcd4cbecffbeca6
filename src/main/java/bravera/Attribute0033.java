/*
 * Triangle fan fixed at five vertex references, three triangles, stored after the ID without the
 * count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0033 extends Attribute0030 {
	/**
	 * Replaces the 0x0030 id set by the inherited constructor, so getLength uses the superclass
	 * sizing.
	 */
	public Attribute0033() {
		id = ATTRIBUTE_0033;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,5);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 5) throw new PSDLWriteException("Attribute 0x0033 must have five vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	public String toString() {
		return UShort.toHexString(id) + " Triangle fan, 3 triangles";
	}
}
