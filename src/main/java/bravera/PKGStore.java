package bravera;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Link;
import javax.media.j3d.Node;

import bravera.pkg.PKG;

/**
 * Loads each PKG model once, by name, from the geometry path.
 */
public class PKGStore extends Hashtable {

	/**
	 * Throws FileNotFoundException when no directory of the path holds the model.
	 */
	public PKG getPKG(String name, Vector geometryPath) throws Exception {
		PKG pkg = (PKG) get(name);
		if (pkg == null) {
			pkg = new PKG(name, geometryPath);
			put(name, pkg);
		}
		return pkg;
	}

	/**
	 * A new Link to the model's shared group, since a SharedGroup is only reached through Links;
	 * null when the model is not found.
	 */
	public Node getPKGNode(String name, int lod, int paintJob, Vector geometryPath, TextureStore textureStore, Vector texturePath) throws Exception {
		try {
			return new Link(getPKG(name, geometryPath).render(lod, paintJob, textureStore, texturePath));
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
