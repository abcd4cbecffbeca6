/*
 * Road strip fixed at four cross sections: exactly 16 references and no stored count.
 */
package bravera;

public class Attribute0004 extends Attribute0000 {
	public Attribute0004() {
		super();
		nSections = 4;
		id  = ATTRIBUTE_0004;
	}
}
