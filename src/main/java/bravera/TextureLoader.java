/*
 * Base type for loaders of texture images. Subclasses give a file extension and decode a file. The
 * class also holds two placeholder images that are read from the classpath on first use and kept
 * in static fields afterwards.
 */
package bravera;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
  This class defines a mechanism which can be used to load texture
  map images.

  @see TextureStore
*/

public class TextureLoader {

  protected static Image notFound = null;

  protected static Image unknown = null;

  /**
   * Returns null here. TextureMap appends this value to a name when it searches for a file.
   */
  public String getExtension() {
    return null;
  }

  public Image loadImage(String fileName) {
    return null;
  }

  /**
   * The image is loaded only on the first call. Later calls return the same object.
   */
  public static Image getNotFound() {
    if (notFound == null) {
      ClassLoader cl = ClassLoader.getSystemClassLoader();

      notFound = new ImageIcon(
                     cl.getResource("icons/ImageNotFound.png")).getImage();
    }

    return notFound;
  }

  public static Image getUnknown() {
    if (unknown == null) {
      ClassLoader cl = ClassLoader.getSystemClassLoader();

      unknown = new ImageIcon(
                    cl.getResource("icons/ImageUnknown.png")).getImage();
    }

    return unknown;
  }

}
