/*
 * Serializable reference to a height by a 16-bit index, shown in hex and written as one UShort.
 */
package bravera;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

//! INSTComponentで参照している高さに関するクラス
public class HeightRef implements Serializable {
	char index;
	
	public HeightRef(char index) {
		this.index = index;
	}
	
	public HeightRef(UShort index) {
		this.index = index.getCharValue();
	}
	
	public String toString() {
		// Lowercase hex with no leading zeros, e.g. index 26 shows as "1a".
		return ""+Integer.toHexString(index);
	}
	
	public char getIndex() {
		return index;
	}
	
	public void setIndex(char index) {
		this.index = index;
	}
	
	public void write(OutputStream out) throws IOException {
		UShort.write(index, out);
	}
	
}
