package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A texture attribute.
 */
public class TextureAttribute extends BlockAttribute
{
	/**
	 * Reference to texture in texture map.
	 */
	public TextureMapRef ref;
	
	/**
	 * Texture map.
	 */
	protected TextureList list;

	/**
	 * Create a new texture attribute.
	 */
	public TextureAttribute()
	{
		// The same 'P' id that write() puts on disk.
		id = TEXTURE_ATTRIBUTE;
	}
	
	/**
	 * Set texture list this block attribute can use.
	 */
	public void setLists(VertexList vl, HeightList hl, TextureList tl)
	{
		list = tl;
	}

	/**
	 * Read from file.
	 */	
	public long read(InputStream in, long rem) throws IOException
	{
		// Uses the global texture list when setLists was not called first.
		if (list == null)
		{
			list = Config.getTextureList();
		}

		// The stored value is one-based. For example, 5 on disk becomes index 4, and 0 becomes -1.
		ref = new TextureMapRef(
			UShort.parseUShort(in).getCharValue() - 1, list);
		return 1;
	}
	
	/**
	 * Write to file.
	 */
	public void write(OutputStream out) throws IOException
	{
		writeID(out);

		ref.write(out);
	}

	/**
	 * Add offset to attribute.
	 * @param v_dx Vertex x offset.
	 * @param v_dy Vertex y offset.
	 * @param h_dx Height x offset.
	 * @param h_dy Height y offset.
	 */
	public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int unused)
	{
		// Only the texture index moves, by textureOffset. The char cast wraps at 16 bits, so
		// 0xFFFF + 1 becomes 0.
		ref.setIndex((char)(textureOffset + ref.getIndex()));
	}

	/**
	 * Convert to string.
	 *
	 * @return A string representing this attribute.
	 */
	public String toString()
	{
		return ""
			+ UShort.toHexString(id)
			+ " texture: " + ref;
	}

	/**
	 * Get size on disk.
	 */
	public long getLength()
	{
		// Two bytes, one unsigned short.
		return 2;
	}
}
