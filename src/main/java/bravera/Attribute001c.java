/*
 * Reads and writes a sliver as a height reference, a 16-bit unknown value and exactly two vertex
 * references. When the inherited offsets are applied, its height index shifts along with them.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sliver, stored as:
 *  - Top height (HeightRef)
 *  - Unknown value
 *  - Vertices (2)
 */
public class Attribute001c extends VertexListAttribute {
	public HeightRef top;
	/**
	 * Kept as an int but written through a char cast, so only the low 16 bits survive: 0x12345 is
	 * written as 0x2345.
	 */
	public int unknown;
	
	public Attribute001c() {
		id = ATTRIBUTE_001c;
	}
	
	public long read(InputStream in, long maxlength) throws IOException {
		top = new HeightRef(UShort.parseUShort(in));
		unknown = UShort.parseUShort(in).getCharValue();
		readVertexRefs(in,2);
		// Counts the two header values plus the references; getLength adds one more for the ID
		// that write emits first.
		return 2 + vertexrefs.size();
	}

	public String toString() { return UShort.toHexString(id) + " Sliver"; }

	public void write(OutputStream out) throws IOException,PSDLWriteException {
		if(vertexrefs.size() !=2) throw new PSDLWriteException("Attribute "+toHexString()+" requires two vertices");
		writeID(out);
		top.write(out);
		UShort.write((char)unknown, out);
		writeVertexRefs(out);
	}
	
	public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int unused) {
		super.addOffsets(vertexOffset, heightOffset, textureOffset, unused);
		// The height reference shifts by the height offset. The char cast wraps above 0xFFFF.
		top.setIndex((char) (top.getIndex() + heightOffset));
	}
	
	public long getLength() {
		return 3 + vertexrefs.size();
	}
}
