/*
 * Rectangle strip fixed at four cross sections: exactly 8 references and no stored count.
 */
package bravera;

public class Attribute0014 extends Attribute0010 {
	public Attribute0014() {
		super();
		nSections = 4;
		id  = ATTRIBUTE_0014;
	}
}
