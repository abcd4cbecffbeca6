/*
 * Sidewalk strip fixed at five cross sections: exactly 10 references and no stored count.
 */
package bravera;

public class Attribute000d extends Attribute0008 {
	public Attribute000d() {
		super();
		nSections = 5;
		id  = ATTRIBUTE_000d;
	}
}
