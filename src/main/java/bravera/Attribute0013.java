/*
 * Rectangle strip fixed at three cross sections: exactly 6 references and no stored count.
 */
package bravera;

public class Attribute0013 extends Attribute0010 {
	public Attribute0013() {
		super();
		nSections = 3;
		id  = ATTRIBUTE_0013;
	}
}
