package bravera;

import java.util.Vector;

// List of pathsets that forwards selections to its listeners
public class PathsetList extends Vector {

	protected Vector pathsetSelectionListeners = new Vector();

	public PathsetList() {
	}

	// Convenience method
	public Pathset pathsetAt(int x) {
		// Throws ArrayIndexOutOfBoundsException for a bad index and ClassCastException if the
		// element is not a Pathset.
		return (Pathset)super.elementAt(x);
	}

	// Listener interface: PathsetSelectionListener
	public void addPathsetSelectionListener(PathsetSelectionListener l) {
		// Duplicates are kept, so a listener added twice is called twice.
		pathsetSelectionListeners.add(l);
	}

	public void removePathsetSelectionListener(PathsetSelectionListener l) {
		pathsetSelectionListeners.remove(l);
	}

	/**
	 * Listeners are called in registration order with the same array.
	 */
	protected void firePathsetSelection(Object[] values) {
		for (int i=0; i<pathsetSelectionListeners.size(); i++) {
			((PathsetSelectionListener)pathsetSelectionListeners.elementAt(i)).pathsetsSelected(values);
		}
	}

	// PathsetSelectionListener
	public void pathsetsSelected(Object[] values) {
		// We received a message that someone selected a set of pathsets
		// which we will bubble up
		firePathsetSelection(values);
	}
}
