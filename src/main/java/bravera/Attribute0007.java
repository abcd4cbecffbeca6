/*
 * Road strip fixed at seven cross sections: exactly 28 references and no stored count.
 */
package bravera;

public class Attribute0007 extends Attribute0000 {
	public Attribute0007() {
		super();
		nSections = 7;
		id  = ATTRIBUTE_0007;
	}
}
