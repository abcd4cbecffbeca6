/*
 * Callback that receives the path points just selected, as plain objects.
 */
package bravera;

public interface PathPointSelectionListener {
	public void pathPointsSelected(Object[] pathPoints);
}
