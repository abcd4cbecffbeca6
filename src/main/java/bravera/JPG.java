/*
 * A texture loader for the "jpg" extension that hands the path to the AWT Toolkit.
 */
package bravera;

import java.awt.Image;
import java.awt.Toolkit;

public class JPG extends TextureLoader {
  public JPG() {
  }
  
  public String getExtension() {
    return "jpg";
  }
  
  public Image loadImage(String pathname) {
    Toolkit tk  = Toolkit.getDefaultToolkit();
    // Toolkit.getImage returns at once and loads the pixels lazily, so the image may not be fully
    // loaded when it is returned.
    Image image = tk.getImage(pathname);
    return image;
  }
}
