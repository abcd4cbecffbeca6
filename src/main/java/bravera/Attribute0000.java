/*
 * Reads, checks and writes a road strip of four vertex references per cross section. For id 0x0000
 * a 16-bit section count comes before the references, and write rebuilds that count from the list
 * size. Subclasses set a fixed nSections and store no count.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Road strip made of cross sections of four vertices each. With id 0x0000 the number of
 * sections is stored in the file; the subclasses have a fixed number of sections.
 */
public class Attribute0000 extends RoadAttribute {
	public Attribute0000() {
		id = ATTRIBUTE_0000;
	}
	
	public int nSections() { return vertexrefs.size() / 4; }
	
	/**
	 * Returns one for the count, when it is read, plus the number of references held; a count of 3
	 * reads 12 references and returns 13.
	 */
	public long read(InputStream in, long maxlength) throws IOException {
		long result = 0;
		if(id == ATTRIBUTE_0000) {
			nSections = UShort.parseUShort(in).getCharValue();
			result++;
		}
		readVertexRefs(in, nSections * 4);
		return result + vertexrefs.size();
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if(id == ATTRIBUTE_0000) {
			if(vertexrefs.size() < 8) throw new PSDLWriteException("Attribute 0x0000 requires at least 8 vertices");
			if(vertexrefs.size() % 4 != 0) throw new PSDLWriteException("Attribute 0x0000 requires a multiple of 4 vertices");
		} else if(vertexrefs.size() != nSections*4) throw new PSDLWriteException("Attribute 0x"+Integer.toHexString(id)+" requires "+(nSections*4)+" vertices");
		writeID(out);
		// The count comes from the list size, not the field, so 12 references write 3.
		if(id == ATTRIBUTE_0000) UShort.write((char)nSections(), out);
		writeVertexRefs(out);
	}
	
	public String toHexString() { return ""; }
	
	/**
	 * Gives 0 wherever write would throw; otherwise it adds up the ID, the count and the
	 * references, so 12 references give 14 for 0x0000 and 13 for a fixed-count subclass.
	 */
	public long getLength() { 
		long result = 0;
		if(id == ATTRIBUTE_0000) {
			if(vertexrefs.size() < 8 || vertexrefs.size() % 4 != 0) return 0;
			result = 1 + 1 + vertexrefs.size();
		} else {
			if(vertexrefs.size() != nSections*4) return 0;
			result = 1 + vertexrefs.size();
		}
		return result;
	}
	
	public String toString() {
		String result = "" + UShort.toHexString(id) + " road strip";
		if(id != ATTRIBUTE_0000) result += " ("+(int)nSections+" cross sections)";
		return result;
	}
}
