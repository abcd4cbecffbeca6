/*
 * Reads and writes a block attribute of exactly six vertex references, labelled a triangle fan of
 * four triangles. write rejects any other count before emitting the id.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0034 extends Attribute0030
{
	public Attribute0034()
	{
		id = ATTRIBUTE_0034;
	}

	public long read(InputStream in, long nItems) throws IOException
	{
		return readVertexRefs(in, 6);
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException
	{
		// Six fan vertices give 6 - 2 = 4 triangles. The check runs before writeID, so a wrong
		// count writes nothing.
		if(vertexrefs.size() != 6) throw new PSDLWriteException("Attribute 0x0034 must have six vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString()
	{
		return UShort.toHexString(id) + " Triangle fan, 4 triangles";
	}
}
