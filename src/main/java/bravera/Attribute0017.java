/*
 * Rectangle strip fixed at seven cross sections: exactly 14 references and no stored count.
 */
package bravera;

public class Attribute0017 extends Attribute0010 {
	public Attribute0017() {
		super();
		nSections = 7;
		id  = ATTRIBUTE_0017;
	}
}
