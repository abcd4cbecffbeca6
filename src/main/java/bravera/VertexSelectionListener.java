/*
 * Receives the vertices selected in a view, as relayed by VertexList.
 */
package bravera;

public interface VertexSelectionListener {
	void verticesSelected(Object[] vertices);
}
