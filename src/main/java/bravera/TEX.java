package bravera;

import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JLabel;

/** Used to load and display texture images in the tex file format.
  */

public class TEX extends TextureLoader {
  
  /** Palettized with 8-bit indices. */
  public static final int P8 = 1;

  /** Palettized with 8-bit indices and alpha. */
  public static final int PA8 = 14;

  /** Palettized with 4-bit indices. */
  public static final int P4_MC = 15;
  
  /** Palettized with 4-bit indices and alpha. */
  public static final int PA4_MC = 16;
  
  /** RGB 24-bit no alpha. */
  public static final int RGB888 = 17;

  /** RGB 24-bit with alpha. */
  public static final int RGBA8888 = 18;

  /** Image width. */
  protected int width;

  /** Image height. */
  protected int height;

  /** Image/palette type. */
  protected int type;

  /** Number of mip maps. */
  protected int mips;

  /** Unknown 16-bit header value. */
  protected int unknown;

  /** The header's bits value. */
  protected int bits;

  /** Used internally to hold the color settings. */
  protected ColorModel cModel;

 /*****************************************************************************
  *
  * Returns the filename extension for this type of texture.
  *
  ****************************************************************************/

  public String getExtension() {
    // The extension is returned without a leading dot.
    return "tex";
  }

 /*****************************************************************************
  *
  * Loads a <CODE>Image</CODE> from the supplied file.
  *
  * @param path The file to read in.
  * @return An <CODE>Image</CODE> created from the file.
  *
  ****************************************************************************/

  public Image loadImage(String path) {

    // This stays null if reading fails. Unknown types return the placeholder image instead.
    Image image = null;

    try (FileInputStream inStream = new FileInputStream(path)) {

      // The header sets width, height and type, which every later step depends on, so it must be
      // read first.
      readHeader(inStream);

      int repeats = 0;
      boolean acceptableX = false;
      boolean indexedData = false;
      int bitsPerLevel = 0;
      boolean usesAlpha = false;

      switch(type) {

        // 256 entries of four bytes each, 1024 bytes in all.
        case P8:
          // four bytes per palette entry
          readPalette(true, 256, inStream);
          acceptableX = true;
          indexedData = true;
          usesAlpha = true;
          bitsPerLevel = 8;
          break;

        // Both 4-bit types halve the header dimensions before reading, so a 64 x 64 header gives a
        // 32 x 32 image. One byte is still read for each pixel.
        case P4_MC:
          // 16 palette entries, four bytes each
          readPalette(true, 16, inStream);
          acceptableX = true;
          indexedData = true;
          usesAlpha = true;
          bitsPerLevel = 4;
          width /= 2;
          height /= 2;
          break;

        case PA4_MC:
          // 16 palette entries, four bytes each
          readPalette(true, 16, inStream);
          acceptableX = true;
          indexedData = true;
          usesAlpha = true;
          bitsPerLevel = 4;
          width /= 2;
          height /= 2;
          break;

        case PA8:
          // three byte BGR color followed by 1 byte alpha
          readPalette(true, 256, inStream);
          acceptableX = true;
          indexedData = true;
          usesAlpha = true;
          bitsPerLevel = 8;
          break;

        // Direct color reads no palette. Pixels follow the header at three bytes each, or four for
        // RGBA8888.
        case RGB888:
          acceptableX = true;
          indexedData = false;
          usesAlpha = false;
          break;

        case RGBA8888:
          acceptableX = true;
          indexedData = false;
          usesAlpha = true;
          break;

        // Unrecognized types give the placeholder image and read no pixel data.
        default:
          // nothing
          image = getUnknown();
          acceptableX = false;


      }

      if(acceptableX) {
        // Scale 1 reads one image at the stored size. mips is not used here, so any further levels
        // in the file are never read.
        image = readImage(1, indexedData, bitsPerLevel, usesAlpha, inStream);
      }

    } catch(IOException e) {

      // Errors are printed, not thrown. The caller gets whatever image holds, normally null.
      System.err.println("Couldn't read file. (" + path + ")");

    }

    return image;
  }

 /*****************************************************************************
  *
  * Parses the headerInfo and sets the corresponding fields.
  *
  * @param inStream The stream to read the header info from.
  *
  ****************************************************************************/

  protected void readHeader(FileInputStream inStream)
    throws IOException {
    
    // The fields are read in file order: width, height, type, mips, an unused value, then bits.
    width = UShort.parseUShort(inStream).getCharValue();
    height = UShort.parseUShort(inStream).getCharValue();
    type = UShort.parseUShort(inStream).getCharValue();
    mips = UShort.parseUShort(inStream).getCharValue();
    unknown = UShort.parseUShort(inStream).getCharValue();
    bits = (int)ULong.parseULong(inStream);

  }

 /*****************************************************************************
  *
  * Reads the palette into a a color model to use later.
  *
  * @param usesAlpha Whether the palette entries contain an alpha value.
  * @param total The total number of palette entries.
  * @param inStream The stream to read the data from.
  *
  ****************************************************************************/

  protected void readPalette(boolean usesAlpha, int total,
      FileInputStream inStream)
    throws IOException {

    // find out how much to read
    int components = usesAlpha ? 4 : 3;
    // Entries are packed at 3 or 4 bytes each; e.g. 16 entries with alpha take 64 bytes.
    byte[] allBytes = new byte[components * total];
    inStream.read(allBytes, 0, components * total);
    byte[] reds = new byte[total];
    byte[] greens = new byte[total];
    byte[] blues = new byte[total];
    byte[] alphas = new byte[total];

    // read the bytes into the array of colors
    int i;
    int entry = 0;
    for(i = 0; i < (components * total); i += components) {

      // Palette bytes come in blue, green, red order, followed by alpha when present.
      blues[entry] = allBytes[i];
      greens[entry] = allBytes[i + 1];
      reds[entry] = allBytes[i + 2];

      // is there a byte to spare (that would be an alpha byte)
      if(usesAlpha)
        alphas[entry] = allBytes[i + 3];

      entry++;
    }

    // now create the color model
    if(usesAlpha) {
      // Each pixel value is 8 bits wide, and the palette has total entries.
      cModel = new IndexColorModel(8, total, reds, greens, blues, alphas);
    } else {
      cModel = new IndexColorModel(8, total, reds, greens, blues);
    }
  }

 /*****************************************************************************
  *
  * Reads the image data into an <code>Image</code>.  This will read it
  * either indexed or non-indexed, depending on the value of
  * <code>indexedData</code>.  If the former, it will use the provided
  * <code>cModel</code>, and if the latter it will just translate the RGB values
  * to the default color model.
  *
  * @param size The factor to scale the image dimensions down by.
  * @param indexedData Whether the data is indexed.
  * @param bitsPerLevel The number of bits per index.
  * @param usesAlpha Whether this <code>Image</code> handles transparency.
  * @param inStream The stream to read the data from.
  * @return The resulting <code>Image</code>.
  *
  ****************************************************************************/

  protected Image readImage(int size, boolean indexedData, int bitsPerLevel,
      boolean usesAlpha, FileInputStream inStream)
    throws IOException {

    if(indexedData)
      return readIndexedImage(size, bitsPerLevel, inStream);
    else
      return readImage(size, usesAlpha, inStream);
  }

 /*****************************************************************************
  *
  * Reads the indexed image.
  *
  * @param scale The factor to scale the image dimensions down by.
  * @param bitsPerLevel The number of bits per index.
  * @param inStream The stream to read the data from.
  *
  ****************************************************************************/

  protected Image readIndexedImage(int scale, int bitsPerLevel,
      FileInputStream inStream)
    throws IOException {

    int i, j, k;

    // does the image scale down?
    int width2 = width / scale;
    int height2 = height / scale;
    // There is one index byte for each output pixel.
    byte[] indexBytes = new byte[width2 * height2];

    // Rows are stored bottom first. File row i lands at output row height2 - i - 1, so with height
    // 4 the first row read becomes row 3.
    for(i = 0; i < height2; i++) {
      for(j = 0; j < width2; j++) {

        // a byte has 8 bits, so read that many at a time
        int value = inStream.read();
        // mask selects one slice of the byte that is bitsPerLevel bits wide, and it moves up on
        // each pass. For 8 bits there is a single pass and the whole byte is the index.
        int mask = (1 << bitsPerLevel) - 1;

        for(k = 0; k < 8; k += bitsPerLevel) {
          indexBytes[((height2 - i - 1) * width2) + j] = (byte)((value & mask) >> k);
          mask = mask << bitsPerLevel;
        }
      }
    }

    // have the indexBytes, now create the image
    MemoryImageSource imageSource = new MemoryImageSource(width2, height2,
        cModel, indexBytes, 0, width2);
    // The JLabel only serves as a Component that turns the memory source into an Image.
    return new JLabel().createImage(imageSource);

  }

 /*****************************************************************************
  *
  * Reads the non-indexed equivalent of the indexed image.
  *
  * @param scale The factor to scale the image dimensions down by.
  * @param usesAlpha True if the colors use alpha as well as RGB.
  * @param inStream The stream to read the data from.
  *
  ****************************************************************************/

  protected Image readImage(int scale, boolean usesAlpha, FileInputStream inStream)
    throws IOException {

    int r, g, b, a, i, j;
    int scaledWidth = width / scale;
    int scaledHeight = height / scale;
    // Each pixel is packed into one ARGB int.
    int[] rgbBytes = new int[scaledWidth * scaledHeight];
    for(i = 0; i < scaledHeight; i++) {
      for(j = 0; j < scaledWidth; j++) {
        // Pixel bytes are read red first, unlike the palette's blue-first order.
        r = inStream.read();
        g = inStream.read();
        b = inStream.read();
        // Without alpha every pixel is opaque (0xFF).
        a = usesAlpha ? inStream.read() : 0xFF;
        // The packing is 0xAARRGGBB; r 0x10, g 0x20, b 0x30, opaque, gives 0xFF102030. Rows are
        // flipped as in readIndexedImage.
        rgbBytes[((scaledHeight - i - 1) * scaledWidth) + j] = (a << 24) + (r << 16)
          + (g << 8) + (b << 0);
      }
    }

    // have the pixels, now create the image
    MemoryImageSource imageSource = new MemoryImageSource(scaledWidth, scaledHeight,
        rgbBytes, 0, scaledWidth);
    return new JLabel().createImage(imageSource);

  }
}
