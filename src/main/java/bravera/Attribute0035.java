/*
 * Handles a seven-vertex attribute, labelled a fan of five triangles. read always takes seven
 * references, and write refuses any other count.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0035 extends Attribute0030
{
	public Attribute0035()
	{
		id = ATTRIBUTE_0035;
	}

	public long read(InputStream in, long nItems) throws IOException
	{
		return readVertexRefs(in, 7);
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException
	{
		// A fan of n vertices yields n - 2 triangles, so 7 - 2 = 5. Failing here leaves the stream
		// untouched, because writeID has not run yet.
		if(vertexrefs.size() != 7) throw new PSDLWriteException("Attribute 0x0035 must have seven vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString()
	{
		return UShort.toHexString(id) + " Triangle fan, 5 triangles";
	}
}
