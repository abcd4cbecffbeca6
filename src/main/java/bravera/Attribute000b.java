/*
 * Sidewalk strip fixed at three cross sections: exactly 6 references and no stored count.
 */
package bravera;

public class Attribute000b extends Attribute0008 {
	public Attribute000b() {
		super();
		nSections = 3;
		id  = ATTRIBUTE_000b;
	}
}
