/*
 * Vector of PathPoint objects with its own listener list. pathPointsSelected hands the same array
 * to each registered listener in the order they were added. A duplicate registration is called
 * twice.
 */
package bravera;

import java.util.Vector;

/**
 * List of path points that forwards selections to its listeners.
 */
public class PathPointList extends Vector {
	protected Vector pathPointSelectionListeners = new Vector();

	public PathPoint pathPointAt(int i) {
		return (PathPoint) super.elementAt(i);
	}

	public void addPathPointSelectionListener(PathPointSelectionListener l) {
		pathPointSelectionListeners.add(l);
	}

	public void removePathPointSelectionListener(PathPointSelectionListener l) {
		pathPointSelectionListeners.remove(l);
	}

	public void pathPointsSelected(Object[] points) {
		for (int i = 0; i < pathPointSelectionListeners.size(); i++)
			((PathPointSelectionListener) pathPointSelectionListeners.elementAt(i)).pathPointsSelected(points);
	}
}
