package bravera;

import java.awt.Component;

/**
 * What a ListView shows below its table.
 */
public interface DataView {
	Component getComponent();
}
