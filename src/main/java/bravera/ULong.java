package bravera;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
  The ULong class reads and writes PSDL long values.
*/

public class ULong {

  /**
   * Four bytes, least significant first, each taken unsigned. Bytes 01 02 00 00 give 0x0201 = 513.
   */
  public static long parseULong(InputStream is) throws IOException {
    // Read four bytes

    byte[] bytes = new byte[4];
    // readFully waits for all four, and throws EOFException if the stream ends first.
    new DataInputStream(is).readFully(bytes, 0, 4);

    // Compute value

    long value = 0;
    int signBit;
    int shifts = 24;

    for (int i = 3; i >= 0; i--) {
      signBit = bytes[i] & 0x80;
      value += ((long)((bytes[i] & 0x7f) | signBit)) << shifts;
      shifts -= 8;
    }

    return value;
  }

  /**
    Writes a long number to an OutputStream.

    @param value The value to write.
    @param os The output stream.
  */

  public static void write(long value, OutputStream os) throws IOException {
    // Writes the low four bytes least significant first, the order parseULong reads them in, so
    // 513 is written as 01 02 00 00.
    os.write((int)(value & (0x000000ff << 0)));
    os.write((int)((value & (0x000000ff << 8)) >>> 8));
    os.write((int)((value & (0x000000ff << 16)) >>> 16));
    os.write((int)((value & (0x000000ff << 24)) >>> 24));
  }
    
}
