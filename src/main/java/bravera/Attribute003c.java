/*
 * Holds a facade bound made of a shade word, a top height reference and exactly two vertex
 * references. read and write handle them in that order after the id, and addOffsets rebases both
 * the vertex references and the top height.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute003c extends VertexListAttribute
{
	public int shade;
	public HeightRef top;

	public Attribute003c()
	{
		id = ATTRIBUTE_003c;
	}

	public long read(InputStream in, long length) throws IOException
	{
		shade = UShort.parseUShort(in).getCharValue();
		top = new HeightRef(UShort.parseUShort(in));
		readVertexRefs(in, 2);
		// Counts the shade and top words plus one per vertex reference, so a full bound returns 2
		// + 2 = 4.
		return 2 + vertexrefs.size();
	}

	public String toString()
	{
		return UShort.toHexString(id) + " Facade bound";
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException
	{
		// The check comes before writeID, so a bound without exactly two vertices emits nothing.
		if(vertexrefs.size() != 2) throw new PSDLWriteException("Attribute " + toHexString() + " requires two vertices");
		writeID(out);
		UShort.write((char) shade, out);
		top.write(out);
		writeVertexRefs(out);
	}
	
	public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int unused)
	{
		super.addOffsets(vertexOffset, heightOffset, textureOffset, unused);
		// The top height reference is rebased by heightOffset; the char cast wraps sums above
		// 0xFFFF.
		top.setIndex((char)(heightOffset+top.getIndex()));
	}

	public long getLength()
	{
		// One more than read returns, so two vertices give 3 + 2 = 5.
		return 3+vertexrefs.size();
	}
}
