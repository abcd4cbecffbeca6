/*
 * Road strip fixed at three cross sections: exactly 12 references and no stored count.
 */
package bravera;

public class Attribute0003 extends Attribute0000 {
	public Attribute0003() {
		super();
		nSections = 3;
		id  = ATTRIBUTE_0003;
	}
}
