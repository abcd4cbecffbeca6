package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
  The CFloat class reads and writes PSDL float values: 4-byte IEEE single precision, least
  significant byte first, like ULong.
*/

public class CFloat {

  public static float parseCFloat(InputStream is) throws IOException {
    return Float.intBitsToFloat((int)ULong.parseULong(is));
  }

  public static void write(float value, OutputStream os) throws IOException {
    ULong.write(Float.floatToRawIntBits(value), os);
  }
}
