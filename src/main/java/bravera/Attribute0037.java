/*
 * Nine-reference variant of the fan attributes, described as seven triangles. Reading and writing
 * use the base class's vertex reference helpers.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0037 extends Attribute0030
{

	public Attribute0037()
	{
		id = ATTRIBUTE_0037;
	}

	public long read(InputStream in, long nItems) throws IOException
	{
		return readVertexRefs(in, 9);
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException
	{
		// The label follows from 9 - 2 = 7 triangles. The size check precedes writeID, so a
		// rejected write emits no bytes.
		if(vertexrefs.size() != 9) throw new PSDLWriteException("Attribute 0x0037 must have nine vertices.");
		writeID(out);
		writeVertexRefs(out);
	}

	public String toString()
	{
		return UShort.toHexString(id) + " Triangle fan, 7 triangles";
	}
}
