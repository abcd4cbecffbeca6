/*
 * Fixed-size fan attribute whose read always consumes eight vertex references. write checks for
 * exactly eight before writing the id and the references.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0036 extends Attribute0030
{
	public Attribute0036()
	{
		id = ATTRIBUTE_0036;
	}

	public long read(InputStream in, long nItems) throws IOException
	{
		return readVertexRefs(in, 8);
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException
	{
		// Eight vertices give 8 - 2 = 6 fan triangles. Any other count throws before anything
		// reaches the output stream.
		if(vertexrefs.size() != 8) throw new PSDLWriteException("Attribute 0x0036 must have eight vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString()
	{
		return UShort.toHexString(id) + " Triangle fan, 6 triangles";
	}
}
