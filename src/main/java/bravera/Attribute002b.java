/*
 * Road triangle fan fixed at five vertex references, written after the ID with no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with five vertices.
 */
public class Attribute002b extends Attribute0028 {
	/**
	 * Runs after the inherited constructor and replaces its 0x0028 id, which also makes getLength
	 * use the superclass sizing.
	 */
	public Attribute002b() {
		id = ATTRIBUTE_002b;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		return readVertexRefs(in,5);
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() != 5) throw new PSDLWriteException("Attribute 0x002b must have five vertices.");
		writeID(out);
		writeVertexRefs(out);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan, 5 vertices";
	}
}
