package bravera;

import java.io.Serializable;

/**
 * Zero-based block index; 0xffff means no block. On disk block references are one-based and 0
 * means none.
 */
public class BlockRef implements Serializable {
	char index;

	public BlockRef(char index) {
		this.index = index;
	}

	public String toString() {
		return "" + Integer.toHexString(index);
	}

	public char getIndex() {
		return index;
	}

	public void setIndex(char index) {
		this.index = index;
	}
}
