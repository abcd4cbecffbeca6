/*
 * Models a divided road strip built from cross sections of six vertex references each, with a
 * type, flag bits, a texture reference and a fixed-point height. Id 0x0040 stores its section
 * count in the stream. Subclasses fix nSections in their constructors, so read, write, getLength
 * and toString all branch on id. read splits one byte into the type in the low two bits and the
 * flags above them, and write ORs them back together.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0040 extends RoadAttribute
{
	public static final int TYPE_INVISIBLE = 0;
	public static final int TYPE_FLAT = 1;
	public static final int TYPE_FLATELEVATED = 2;
	public static final int TYPE_WEDGE = 3;

	public static final int UNKNOWN0 = 1 << 2;
	
	public static final int UNKNOWN1 = 1 << 3;
	public static final int UNKNOWN2 = 1 << 4;
	public static final int UNKNOWN3 = 1 << 5;

	public static final int CLOSE_START = 1 << 6;
	public static final int CLOSE_END = 1 << 7;

	TextureMapRef tRef = new TextureMapRef((char)0);
	int type;
	int flags;
	char height;

	public Attribute0040()
	{
		id = ATTRIBUTE_0040;
	}

	public int nSections()
	{
		// Derived from the list size, so 12 references give 2 sections. read relies on the
		// nSections field instead.
		return vertexrefs.size() / 6;
	}

	public long read(InputStream in, long nItems) throws IOException
	{
		long n = 0;
		if(id == ATTRIBUTE_0040)
		{
			// Only the base id carries a count word: 3 here means 18 vertex references follow.
			nSections = UShort.parseUShort(in).getCharValue();
			n++;
		}
		flags = in.read();
		// A byte of 0x46 gives type 2 and leaves flags 0x44.
		type = flags & 0x3;
		flags &= ~0x3;
		// The stored byte is one above the texture index, so byte 0 becomes index -1. write adds
		// the 1 back.
		tRef = new TextureMapRef(in.read() - 1, tRef.getList());
		height = UShort.parseUShort(in).getCharValue();
		readVertexRefs(in, nSections * 6);
		// n covers the optional count word, the constant 2 covers the remaining header, and each
		// vertex reference adds one more.
		return n + 2 + vertexrefs.size();
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException
	{
		if(id == ATTRIBUTE_0040)
		{
			// The base form needs at least two whole sections. Subclasses instead need exactly
			// their fixed count.
			if(vertexrefs.size() < 12) throw new PSDLWriteException("Attribute 0x0040 requires at least 12 vertices");
			if(vertexrefs.size() % 6 != 0) throw new PSDLWriteException("Attribute 0x0040 requires a multiple of 6 vertices");
		}
		else
		{
			if(vertexrefs.size() != nSections * 6) throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " requires " + nSections * 6 + " vertices");
		}
		writeID(out);
		// The count written is recomputed from the list, not taken from the field read earlier.
		if(id == ATTRIBUTE_0040) UShort.write((char) nSections(), out);
		out.write(flags | type);
		out.write(tRef.getIndex() + 1);
		UShort.write(height, out);
		writeVertexRefs(out);
	}

	public String toHexString()
	{
		return "";
	}

	public long getLength()
	{
		long n = 0;
		if(id == ATTRIBUTE_0040)
		{
			if(vertexrefs.size() < 12 || vertexrefs.size() % 6 != 0) return 0;
			n++;
		}
		else
		{
			if(vertexrefs.size() != nSections * 6) return 0;
		}
		// Returns 0 wherever write would throw. Otherwise, for the base id with 12 references, the
		// result is 1 + 3 + 12 = 16.
		return n + 3 + vertexrefs.size();
	}

	public String toString()
	{
		String s = UShort.toHexString(id) + " divided road strip";
		if(id != ATTRIBUTE_0040) s += " (" + (int) nSections + " cross sections)";
		return s;
	}

	public void setLists(VertexList vl, HeightList hl, TextureList tl)
	{
		tRef.setList(tl);
	}

	public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int unused)
	{
		super.addOffsets(vertexOffset, heightOffset, textureOffset, unused);
		// The third offset is the texture offset.
		tRef.setIndex((char) (textureOffset + tRef.getIndex()));
	}

	public TextureMapRef getTextureMap()
	{
		return tRef;
	}

	public void setTextureMap(TextureMapRef ref)
	{
		tRef = ref;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int i)
	{
		type = i;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int f)
	{
		flags = f;
	}

	public boolean getFlag(int mask)
	{
		return (flags & mask) != 0;
	}

	public void setFlag(int mask, boolean b)
	{
		if(b)
		{
			flags |= mask;
		}
		else
		{
			flags &= ~mask;
		}
	}


	public float getHeight()
	{
		// Fixed point with 8 fractional bits: a stored 384 reads as 1.5.
		return height / 256f;
	}

	public void setHeight(float h)
	{
		// Adding 0.5 before truncating rounds to the nearest step, so 1.5 gives 384.5 and then
		// 384.
		height = (char) (h * 256f + .5);
	}

}
