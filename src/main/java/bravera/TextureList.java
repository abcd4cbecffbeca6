package bravera;

import java.util.Vector;

/**
 * List of textures.
 */
public class TextureList extends Vector
{
	/**
	 * Get TextureMap at given index.
	 */
	public TextureMap textureAt(int i)
	{
		// Throws if i is out of range or the element is not a TextureMap.
		return (TextureMap)super.elementAt(i);
	}
}
