package bravera;

import java.util.Vector;

/**
 * Vector of block references with a typed accessor.
 */
public class BlockRefList extends Vector {
	public BlockRef referenceAt(int i) {
		return (BlockRef) super.elementAt(i);
	}
}
