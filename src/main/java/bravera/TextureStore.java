package bravera;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture;
import javax.media.j3d.Texture2D;

/**
  The TextureStore class is used to store and retrieve Texture2D
  objects for each texture map. The same image should be used
  for all textures which refer to the same map.
*/

public class TextureStore
  extends Hashtable {

  /**
    Returns the specified Texture2D object or null if the map
    cannot be found or loaded.

    @param ref A reference to the texture map to retrieve.

    @return The retrieved Texture2D object, or null.
  */

  public Texture2D getTexture(TextureMapRef ref) {
    TextureMap map = ref.getTextureMap();

    if (map == null) {
      return null;
    }

    // Textures are cached by short name, so all refs to maps with the same name share one
    // Texture2D.
    Texture2D texture = (Texture2D)get(map.getShortName());

    if (texture == null) {
      Image buffer = map.getImage();

      // A failed load is not cached, so every later call for that name tries loading again.
      if (buffer != null) {
        texture = createTexture2D(buffer);
        put(map.getShortName(), texture);
      }
      else {
        return null;
      }
    }

    return texture;
  }

  /**
    Returns the specified Texture2D object or null if the map
    cannot be found or loaded.

    @param name The name of the texture to retrieve.

    @return The retrieved Texture2D object, or null.
  */

  public Texture2D getTexture(String name, Vector paths) {
    // Uses the same name-keyed cache as the ref-based lookup.
    Texture2D texture = (Texture2D)get(name);

    if (texture == null) {
      // Each cache miss builds a new TextureMap, which repeats the file search.
      Image buffer = (new TextureMap(name, paths)).getImage();

      if (buffer != null) {
        texture = createTexture2D(buffer);
        put(name, texture);
      }
      else {
        return null;
      }
    }

    return texture;
  }

  /**
   * Builds a single-level RGBA texture from the image after scaling it to power-of-two sides.
   */
  protected Texture2D createTexture2D(Image image) {
    ImageComponent2D bufferImage = getScaledImage(image);
    bufferImage.setCapability(ImageComponent.ALLOW_FORMAT_READ);
    bufferImage.setCapability(ImageComponent.ALLOW_IMAGE_READ);
    bufferImage.setCapability(ImageComponent.ALLOW_SIZE_READ);

    Texture2D result = new Texture2D(Texture.BASE_LEVEL, Texture.RGBA,
    bufferImage.getWidth(), bufferImage.getHeight());
    result.setCapability(Texture.ALLOW_BOUNDARY_COLOR_READ);
    result.setCapability(Texture.ALLOW_BOUNDARY_MODE_READ);
    result.setCapability(Texture.ALLOW_ENABLE_READ);
    result.setCapability(Texture.ALLOW_FILTER_READ);
    result.setCapability(Texture.ALLOW_FORMAT_READ);
    result.setCapability(Texture.ALLOW_IMAGE_READ);
    result.setCapability(Texture.ALLOW_MIPMAP_MODE_READ);
    result.setCapability(Texture.ALLOW_SIZE_READ);

    // Level 0 is the base level and the only one set.
    result.setImage(0, bufferImage);

    return result;
  }

  protected ImageComponent2D getScaledImage(Image image) {
    ImageComponent2D bufferImage = (new com.sun.j3d.utils.image.TextureLoader(
                                           image, null)).getImage();

    // Ensure that isize and jsize are powers of 2

    BufferedImage bi = bufferImage.getImage();
    int width = bi.getWidth();
    int height = bi.getHeight();
    int isize = power(width);
    int jsize = power(height);

    // Scales only when a side is not a power of two. A 100x64 image is scaled by 1.28 in x to
    // 128x64.
    if (width != isize || height != jsize) {
          // Resize

          BufferedImageOp biOp = new AffineTransformOp(
                                       AffineTransform.getScaleInstance(
                                         (double)isize / (double)width,
                                         (double)jsize / (double)height), null);
          bi = biOp.filter(bi, null);
          // Keeps the format of the image component the loader produced.
          bufferImage = new ImageComponent2D(bufferImage.getFormat(), bi);
    }

    return bufferImage;
  }

  /**
   * 100 gives 128, 64 gives 64, and zero or a negative size gives 1.
   */
  protected int power(int size) {
    // Smallest power of 2 not less than size

    int n = 1;

    for (; n < size; n <<= 1);

    return n;
  }

}
