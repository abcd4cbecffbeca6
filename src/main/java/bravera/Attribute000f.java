/*
 * Sidewalk strip fixed at seven cross sections: exactly 14 references and no stored count.
 */
package bravera;

public class Attribute000f extends Attribute0008 {
	public Attribute000f() {
		super();
		nSections = 7;
		id  = ATTRIBUTE_000f;
	}
}
