/*
 * A vertex reference holding one unsigned 16-bit index in a char. It is shown as hexadecimal and
 * written to a stream as an unsigned short.
 */
package bravera;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class VertexRef implements Serializable {
	char index;

	public VertexRef(char index) {
		this.index = index;
	}

	public VertexRef(UShort index) {
		this.index = index.getCharValue();
	}

	public String toString() {
		// Hex with no padding or prefix, so index 26 shows as "1a".
		return "" + Integer.toHexString(index);
	}

	public char getIndex() {
		return index;
	}

	public void setIndex(char index) {
		this.index = index;
	}

	public void write(OutputStream stream) throws IOException {
		UShort.write(index, stream);
	}
}
