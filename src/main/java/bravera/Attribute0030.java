/*
 * Reads, checks and writes a triangle fan whose 16-bit count word holds the vertex total minus
 * two, so 4 references store 2. Fixed-size subclasses omit the count and are sized by the
 * superclass's getLength.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan with a variable number of vertices; the file stores the
 * vertex count minus two.
 */
public class Attribute0030 extends VertexListAttribute {
	public Attribute0030() {
		id = ATTRIBUTE_0030;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		readVertexRefs(in,UShort.parseUShort(in).getCharValue()+2);
		return 1 + vertexrefs.size();
	}
	
	public void write(OutputStream out) throws IOException,PSDLWriteException {
		if(vertexrefs.size() < 3) throw new PSDLWriteException("Attribute 0x0030 requires at least three vertices.");
		writeID(out);
		UShort.write((char)(vertexrefs.size()-2), out);
		writeVertexRefs(out);
	}
	
	public String toHexString() { return ""; }
	
	/**
	 * Returns 0 below three references; otherwise it adds up the ID, the count and the references,
	 * so 4 references give 6.
	 */
	public long getLength() {
		long result = 0;
		if(id != ATTRIBUTE_0030) return super.getLength();
		
		if(vertexrefs.size() < 3) return result;
		return 1 + 1 + vertexrefs.size();
	}
	public String toString() {
		return UShort.toHexString(id) + " Triangle fan";
	}
}
