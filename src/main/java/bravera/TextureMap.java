package bravera;

import java.awt.Image;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 * A named texture map. It is bound to the first matching image file, and its image is decoded on
 * first use and kept.
 */
public class TextureMap
  implements Serializable {

  // Class members
  protected static Vector loaders = new Vector();

  // Instance members
  protected File file = null;
  protected int loader = -1;
  protected Image image = null;
  protected String name;

  public TextureMap() {
    // Make sure loaders is initialized

    if (loaders.size() == 0) {
      // The loader list is static and shared, so only the first map created fills it.
      init();
    }
  }

  public TextureMap(String name, Vector paths) {
    int i;
    int j;

    // Make sure loaders is initialized

    if (loaders.size() == 0) {
      init();
    }

    // Save the name

    this.name = name;

    // Perform search

    boolean done = false;

    // Loader order is the search priority. For each format, every path is tried before moving on
    // to the next format. With name "road" and paths [a, b], the search goes a/road.ext,
    // a/road-0001.ext, b/road.ext, b/road-0001.ext, then the next extension.
    for (i = 0; i < loaders.size() && !done; i++) {
      TextureLoader loader = (TextureLoader)loaders.elementAt(i);

      for (j = 0; !done && j < paths.size(); j++) {
        File file = new File(paths.elementAt(j).toString() + "/" + this.name +
                             '.' + loader.getExtension());

        // On the first hit, file and loader are set together and both loops stop. With no hit,
        // file stays null.
        if (file.exists()) {
          this.file = file;
          this.loader = i;
          done = true;
        }
        else {
          File numbered = new File(paths.elementAt(j).toString() + "/" + this.name
                                   + "-0001." + loader.getExtension());

          if (numbered.exists()) {
            this.file = numbered;
            this.loader = i;
            done = true;
          }
        }
      }
    }
  }

  protected void init() {
      loaders.add(new TEX());
      loaders.add(new GIF());
      loaders.add(new JPG());
      loaders.add(new TGA());
  }

  /**
   * The image is resolved once. If no file was found, the not-found icon is used instead.
   */
  public Image getImage() {
    if (image == null) {
      // See if the map is defined

      if (file == null) {
        // No file found

        // Use the NotFound icon

        image = TextureLoader.getNotFound();
      }
      else {
        if (loader == -1) {
          // Unknown format

          // Use the Unknown icon

          image = TextureLoader.getUnknown();
        }
        else {
          // Load the image using the designated TextureLoader

          image =
            ((TextureLoader)loaders.elementAt(loader)).
              loadImage(file.getAbsolutePath());
        }
      }
    }

    // Can be null if the loader's loadImage returns null.
    return image;
  }

  public String getShortName() {
    return name;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return getName();
  }

}
