/*
 * Road strip fixed at two cross sections: exactly 8 references and no stored count.
 */
package bravera;

public class Attribute0002 extends Attribute0000 {
	public Attribute0002() {
		super();
		nSections = 2;
		id  = ATTRIBUTE_0002;
	}
}
