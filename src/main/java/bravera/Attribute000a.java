/*
 * Sidewalk strip fixed at two cross sections: exactly 4 references and no stored count.
 */
package bravera;

public class Attribute000a extends Attribute0008 {
	public Attribute000a() {
		super();
		nSections = 2;
		id  = ATTRIBUTE_000a;
	}
}
