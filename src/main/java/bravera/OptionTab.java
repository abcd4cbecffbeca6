package bravera;

/**
 * A tab of the options dialog; apply copies its edits into the program.
 */
public interface OptionTab {
	void apply();
}
