package bravera;

import java.awt.Component;

/**
 * A data view whose subclasses build their component and store it in component.
 */
public class DefaultDataView implements DataView {
	protected Component component;

	public Component getComponent() {
		return component;
	}
}
