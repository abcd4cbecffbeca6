/*
 * Reads, checks and writes a rectangle strip of two vertex references per cross section. A 16-bit
 * section count is stored only for id 0x0010; subclasses fix nSections instead.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Rectangle strip made of cross sections of two vertices each.
 */
public class Attribute0010 extends RoadAttribute {
	public Attribute0010() {
		id  = ATTRIBUTE_0010;
	}
	
	public int nSections() { return vertexrefs.size() / 2; }
	
	/**
	 * Returns one for a count that was read, plus the references held; a count of 3 reads 6
	 * references and returns 7.
	 */
	public long read(InputStream in, long maxlength) throws IOException {
		long result = 0;
		if(id == ATTRIBUTE_0010) {
			nSections = UShort.parseUShort(in).getCharValue();
			result++;
		}
		readVertexRefs(in, nSections * 2);
		return result + vertexrefs.size();
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		// 0x0010 needs at least two sections, and the count it writes is the list size halved, so
		// 6 references write 3.
		if(id == ATTRIBUTE_0010) {
			if(vertexrefs.size() < 4) throw new PSDLWriteException("Attribute 0x0010 requires at least 4 vertices");
			if(vertexrefs.size() % 2 != 0) throw new PSDLWriteException("Attribute 0x0010 requires a multiple of 2 vertices");
		} else if(vertexrefs.size() != nSections*2) throw new PSDLWriteException("Attribute 0x"+Integer.toHexString(id)+" requires "+(nSections*2)+" vertices");
		writeID(out);
		if(id == ATTRIBUTE_0010) UShort.write((char)nSections(), out);
		writeVertexRefs(out);
	}
	
	public String toHexString() { return ""; }
	
	/**
	 * Gives 0 wherever write would throw; 6 references give 8 for 0x0010, or 7 for the fixed
	 * three-section subclass.
	 */
	public long getLength() { 
		long result = 0;
		if(id == ATTRIBUTE_0010) {
			if(vertexrefs.size() < 4 || vertexrefs.size() % 2 != 0) return 0;
			result = 1 + 1 + vertexrefs.size();
		} else {
			if(vertexrefs.size() != nSections*2) return 0;
			result = 1 + vertexrefs.size();
		}
		return result;
	}
	
	public String toString() {
		String result = "" + UShort.toHexString(id) + " rectangle strip";
		if(id != ATTRIBUTE_0010) result += " ("+(int)nSections+" cross sections)";
		return result;
	}
}
