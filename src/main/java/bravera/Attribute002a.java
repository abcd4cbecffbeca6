/*
 * Road triangle fan fixed at four vertex references, written after the ID with no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with four vertices.
 */
public class Attribute002a extends Attribute0028 {
	/**
	 * Runs after the inherited constructor and replaces its 0x0028 id, which also makes getLength
	 * use the superclass sizing.
	 */
	public Attribute002a() {
		id = ATTRIBUTE_002a;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,4);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 4) throw new PSDLWriteException("Attribute 0x002a must have four vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 4 vertices";
	}
}
