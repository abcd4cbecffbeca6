/*
 * Callback that receives the paths just selected, as plain objects.
 */
package bravera;

public interface PathSelectionListener {
	public void pathsSelected(Object[] paths);
}
