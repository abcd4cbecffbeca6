/*
 * Reads and writes a crosswalk rectangle as four vertex references following the ID, with no
 * stored count.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/* 
 * Crosswalk rectangle with four vertices.
 */
public class Attribute0024 extends VertexListAttribute {
	public Attribute0024() {
		id = ATTRIBUTE_0024;
	}

	public long read(InputStream in, long maxlength) throws IOException {
		// Returns whatever readVertexRefs reports for the four references.
		return readVertexRefs(in,4);
	}
	
	public void write(OutputStream out) throws IOException {
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString() { return UShort.toHexString(id) + " crosswalk rectangle"; }


}
