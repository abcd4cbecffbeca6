package bravera;

/**
 * Told which roads were just selected.
 */
public interface RoadSelectionListener {
	void roadsSelected(Object[] roads);
}
