package bravera;

/**
 * Told which blocks were just selected.
 */
public interface BlockSelectionListener {
	void blocksSelected(Object[] blocks);
}
