/*
 * Road strip fixed at six cross sections: exactly 24 references and no stored count.
 */
package bravera;

public class Attribute0006 extends Attribute0000 {
	public Attribute0006() {
		super();
		nSections = 6;
		id  = ATTRIBUTE_0006;
	}
}
