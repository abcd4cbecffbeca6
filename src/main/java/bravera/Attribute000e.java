/*
 * Sidewalk strip fixed at six cross sections: exactly 12 references and no stored count.
 */
package bravera;

public class Attribute000e extends Attribute0008 {
	public Attribute000e() {
		super();
		nSections = 6;
		id  = ATTRIBUTE_000e;
	}
}
