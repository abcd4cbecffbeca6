/*
 * Vertex reference list whose elements are read back as perimeter vertices.
 */
package bravera;

public class PerimeterList extends VertexRefList {
	
	public PerimeterList() {
		super();
	}

	public PerimeterVertex perimeterAt(int x) {
		return (PerimeterVertex)super.elementAt(x);
	}
}
