/*
 * Rectangle strip fixed at six cross sections: exactly 12 references and no stored count.
 */
package bravera;

public class Attribute0016 extends Attribute0010 {
	public Attribute0016() {
		super();
		nSections = 6;
		id  = ATTRIBUTE_0016;
	}
}
