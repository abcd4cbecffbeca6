/*
 * Callback that receives the pathsets just selected, as plain objects.
 */
package bravera;

public interface PathsetSelectionListener {
	public void pathsetsSelected(Object[] pathsets);
}
