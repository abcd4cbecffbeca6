/*
 * A block attribute whose data is a list of vertex references, read from and written to a stream
 * as one unsigned short per reference.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VertexListAttribute extends BlockAttribute {
	/**
	 * The constructor stores this same list in the base class's data field, so both name one list.
	 */
	public VertexRefList vertexrefs = new VertexRefList();

	public VertexListAttribute() {
		data = vertexrefs;
	}

	public long readVertexRefs(InputStream stream, long num) throws IOException {
		// Read references are appended to any already held; the return value is the total count,
		// not the number read.
		for (int i = 0; i < num; i++) {
			vertexrefs.add(new VertexRef(UShort.parseUShort(stream)));
		}
		return vertexrefs.size();
	}

	public void writeVertexRefs(OutputStream stream) throws IOException {
		for (int i = 0; i < vertexrefs.size(); i++)
			vertexrefs.referenceAt(i).write(stream);
	}

	public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int unused) {
		for (int i = 0; i < vertexrefs.size(); i++) {
			VertexRef vr = vertexrefs.referenceAt(i);
			// The sum is cut to char, so it wraps past 65535: offset 10 on index 65530 gives 4.
			// Only the vertex offset is used.
			vr.setIndex((char) (vertexOffset + vr.getIndex()));
		}
	}

	public String toHexString() {
		return "";
	}

	public long getLength() {
		// For example, three references give a length of 4.
		return 1 + vertexrefs.size();
	}

	public VertexRefList getVertexRefs() {
		return vertexrefs;
	}
}
