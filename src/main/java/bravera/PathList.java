/*
 * Vector of Path objects that keeps its own list of selection listeners. pathsSelected passes the
 * same array to every listener in the order they were added. Removing a listener removes its first
 * occurrence only.
 */
package bravera;

import java.util.Vector;

/**
 * List of paths that forwards selections to its listeners.
 */
public class PathList extends Vector {
	protected Vector pathSelectionListeners = new Vector();

	public Path pathAt(int i) {
		return (Path) super.elementAt(i);
	}

	public void addPathSelectionListener(PathSelectionListener l) {
		pathSelectionListeners.add(l);
	}

	public void removePathSelectionListener(PathSelectionListener l) {
		pathSelectionListeners.remove(l);
	}

	public void pathsSelected(Object[] paths) {
		for (int i = 0; i < pathSelectionListeners.size(); i++)
			((PathSelectionListener) pathSelectionListeners.elementAt(i)).pathsSelected(paths);
	}
}
