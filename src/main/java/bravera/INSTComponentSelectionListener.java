/*
 * Callback that receives the selected INST components as an Object array.
 */
package bravera;

public interface INSTComponentSelectionListener {
	public void componentsSelected(Object[] components);
}
