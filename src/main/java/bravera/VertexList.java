/*
 * A vector of Vertex3D objects that also relays selections between views, acting as the shared
 * hub. verticesSelected passes selected vertices to every registered VertexSelectionListener, and
 * vertexRefsSelected passes selected vertex references to every VertexRefSelectionListener.
 */
package bravera;

import java.util.Vector;

public class VertexList extends Vector {
	protected Vector vertexSelectionListeners = new Vector();
	protected Vector vertexRefSelectionListeners = new Vector();

	public Vertex3D vertexAt(int i) {
		return (Vertex3D) super.elementAt(i);
	}

	/**
	 * The reference's char index is used directly as the element position.
	 */
	public Vertex3D getVertex(VertexRef vr) {
		return (Vertex3D) super.elementAt(vr.getIndex());
	}

	public void addVertexSelectionListener(VertexSelectionListener v) {
		vertexSelectionListeners.add(v);
	}

	public void removeVertexSelectionListener(VertexSelectionListener v) {
		vertexSelectionListeners.remove(v);
	}

	/**
	 * Listeners are called in registration order, synchronously on the caller's thread.
	 */
	protected void fireVertexSelection(Object[] selected) {
		for (int i = 0; i < vertexSelectionListeners.size(); i++)
			((VertexSelectionListener) vertexSelectionListeners.elementAt(i)).verticesSelected(selected);
	}

	public void verticesSelected(Object[] vertices) {
		fireVertexSelection(vertices);
	}

	public void addVertexRefSelectionListener(VertexRefSelectionListener v) {
		vertexRefSelectionListeners.add(v);
	}

	public void removeVertexRefSelectionListener(VertexRefSelectionListener v) {
		vertexRefSelectionListeners.remove(v);
	}

	protected void fireVertexRefSelection(Object[] selected) {
		for (int i = 0; i < vertexRefSelectionListeners.size(); i++)
			((VertexRefSelectionListener) vertexRefSelectionListeners.elementAt(i)).vertexRefsSelected(selected);
	}

	public void vertexRefsSelected(Object[] vertices) {
		fireVertexRefSelection(vertices);
	}
}
