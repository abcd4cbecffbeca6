package bravera;

import java.awt.Image;

/*******************************************************************************
*
* Used to load textures in the tga file format.
*
******************************************************************************/

public class TGA extends TextureLoader {

 /*****************************************************************************
  *
  * Returns the filename extension for this type of texture.
  *
  ****************************************************************************/

  public String getExtension() {
    // The extension has no leading dot. No TGA data is ever read; loadImage ignores the path and
    // always returns the placeholder image.
    return "tga";
  }

 /*****************************************************************************
  *
  * Returns the unknown image; TGA files are not read yet.
  *
  * @param path The file to load the image from.
  * @return The unknown image.
  *
  ****************************************************************************/

  public Image loadImage(String path) {

    // get the unknown image icon
    return getUnknown();

  }

}
