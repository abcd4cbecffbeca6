/*
 * Rectangle strip fixed at five cross sections: exactly 10 references and no stored count.
 */
package bravera;

public class Attribute0015 extends Attribute0010 {
	public Attribute0015() {
		super();
		nSections = 5;
		id  = ATTRIBUTE_0015;
	}
}
