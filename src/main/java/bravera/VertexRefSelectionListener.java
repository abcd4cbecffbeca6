/*
 * Receives the vertex references selected in a view, as relayed by VertexList.
 */
package bravera;

public interface VertexRefSelectionListener {
	void vertexRefsSelected(Object[] vertices);
}
