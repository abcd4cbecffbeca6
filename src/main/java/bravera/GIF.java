/*
 * Texture loader for files with the gif extension that hands the file name to the AWT toolkit's
 * image loader.
 */
package bravera;

import java.awt.Image;
import java.awt.Toolkit;

//! GIFファイルをロードするクラス
public class GIF extends TextureLoader {
	public String getExtension() {
		return "gif";
	}

	public Image loadImage(String filename) {
		return Toolkit.getDefaultToolkit().getImage(filename);
	}
}
