/*
 * Reads, checks and writes a road triangle fan whose 16-bit count word holds the vertex total
 * minus two, so 5 references store 3. Subclasses fix the total and drop the count, and getLength
 * hands their sizing to the superclass.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Road triangle fan with a variable number of vertices; the file stores the
 * vertex count minus two.
 */
public class Attribute0028 extends VertexListAttribute {
	public Attribute0028() {
		id = ATTRIBUTE_0028;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		readVertexRefs(in,UShort.parseUShort(in).getCharValue()+2);
		
		return 1 + vertexrefs.size();
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(vertexrefs.size() < 3) throw new PSDLWriteException("Attribute 0x0028 requires at least three vertices.");
		writeID(out);
		UShort.write((char)(vertexrefs.size()-2), out);
		writeVertexRefs(out);
	}
	
	public String toHexString() { return ""; }
	
	/**
	 * Gives 0 below three references; otherwise it adds up the ID, the count and the references,
	 * so 5 references give 7.
	 */
	public long getLength() {
		long result = 0;
		if(id != ATTRIBUTE_0028) return super.getLength();
		
		if(vertexrefs.size() < 3) return result;
		return 1 + 1 + vertexrefs.size();
	}
	
	public String toString() {
		return UShort.toHexString(id) + " Road triangle fan";
	}
}
