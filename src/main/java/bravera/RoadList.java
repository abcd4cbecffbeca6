/*
 * Vector of Road objects with a separate listener list. roadsSelected passes the same selection
 * array to each registered listener in the order they were added.
 */
package bravera;

import java.util.Vector;

/**
 * List of roads that forwards selections to its listeners.
 */
public class RoadList extends Vector {
	protected Vector roadSelectionListeners = new Vector();

	public Road roadAt(int i) {
		return (Road) super.elementAt(i);
	}

	public void addRoadSelectionListener(RoadSelectionListener l) {
		roadSelectionListeners.add(l);
	}

	public void removeRoadSelectionListener(RoadSelectionListener l) {
		roadSelectionListeners.remove(l);
	}

	public void roadsSelected(Object[] roads) {
		for (int i = 0; i < roadSelectionListeners.size(); i++)
			((RoadSelectionListener) roadSelectionListeners.elementAt(i)).roadsSelected(roads);
	}
}
