/*
 * Sidewalk strip fixed at four cross sections: exactly 8 references and no stored count.
 */
package bravera;

public class Attribute000c extends Attribute0008 {
	public Attribute000c() {
		super();
		nSections = 4;
		id  = ATTRIBUTE_000c;
	}
}
