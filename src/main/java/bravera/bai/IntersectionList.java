/*
 * Vector of Intersection objects with a casting accessor for elements.
 */
package bravera.bai;

import java.util.Vector;

public class IntersectionList extends Vector {
	public Intersection intersectionAt(int index) {
		return (Intersection) super.elementAt(index);
	}
}
