/*
 * Receives the selected textures whenever a texture list's selection or data changes.
 */
package bravera;

public interface TextureSelectionListener {
  public void texturesSelected(Object textures[]);
}
