package bravera;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
  UShort instances represent PSDL short values (1<sup>st</sup>
  bit is a sign bit, rest are data bits).
*/

public class UShort {
  /**
   * Unsigned 16-bit value held in a char.
   */
  protected char value;

  public UShort(char value) {
    this.value = value;
  }

  /**
    This method writes this UShort object to the stream specified by the
    parameter os in the order required by the PSDL standard.

    @param os The stream to write this object
  */

  public void write(OutputStream os) throws IOException {
    write(value, os);
  }

  /**
    Returns a textual representation of the value represented
    by this object. The return value can be parsed by calling
    Integer.parseInt(buffer, 16).

    <b>Note:</b> This is not identical to
    calling Integer.toHexString(getCharValue()) because
    this method will return zero-padded values.

    @return A String object containing the representative text.
  */

  public String toHexString() {
    return toHexString(value);
  }

  public char getCharValue() {
    return value;
  }

  public void add(int n) {
    // Wraps modulo 65536, e.g. 0xffff plus 1 gives 0.
    value += n;
  }

  public String toString() {
    return toHexString();
  }

  public static UShort parseUShort(InputStream is) throws IOException {
    // Read two bytes

    byte[] bytes = new byte[2];
    // Two bytes, low byte first, so bytes 34 12 give 0x1234.
    // readFully waits for both, and throws EOFException if the stream ends first.
    new DataInputStream(is).readFully(bytes, 0, 2);

    // Compute value

    char value = 0;
    int signBit;
    int shifts = 8;

    for (int i = 1; i >= 0; i--) {
      signBit = bytes[i] & 0x80;
      // Each byte is taken unsigned before it is shifted into place.
      value += ((bytes[i] & 0x7f) | signBit) << shifts;
      shifts -= 8;
    }

    return new UShort(value);
  }

  public static void write(char value, OutputStream os) throws IOException {
    // Low byte first, the same order parseUShort reads.
    os.write((value & (0x00ff << 0)) >>> 0);
    os.write((value & (0x00ff << 8)) >>> 8);
  }

  public static String toHexString(char value) {
    String buffer;

    buffer = "" + Integer.toHexString((int)value);

    // Pads to four digits, e.g. 0x1a gives "001a". A char never needs more than four.
    while (buffer.length() < 4) {
      buffer = "0" + buffer;
    }

    return buffer;
  }
}
