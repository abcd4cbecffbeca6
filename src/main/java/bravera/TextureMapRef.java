/*
 * Points at a texture by its zero-based index in a TextureList. It is written to a stream as a
 * one-based 16-bit value.
 */
package bravera;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class TextureMapRef
  implements Serializable {

  // Attributes
  TextureList list;
  int index;

  /**
   * This constructor leaves the list null, so setList must be called before getTextureMap.
   */
  public TextureMapRef(char refIndex) {
    this.index = refIndex;
  }

  public TextureMapRef(int index, TextureList list) {
    this.index = index;
    this.list = list;
  }


  /**
   * The index is printed as hex with no padding, so index 26 gives "1a".
   */
  public String toString() {
    return Integer.toHexString(index);
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public TextureList getList() {
    return list;
  }

  public void setList(TextureList list) {
    this.list = list;
  }

  public void write(OutputStream os) throws IOException {
    // Stored references are one-based
    UShort.write((char)(index + 1), os);
  }

  public TextureMap getTextureMap() {
    return list.textureAt(index);
  }

}
