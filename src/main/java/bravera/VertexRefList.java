/*
 * A vector of vertex references with a typed element accessor.
 */
package bravera;

import java.util.Vector;

public class VertexRefList extends Vector {
	public VertexRefList() {
		super();
	}

	public VertexRef referenceAt(int i) {
		return (VertexRef) super.elementAt(i);
	}
}
