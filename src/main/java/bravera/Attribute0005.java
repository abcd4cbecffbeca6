/*
 * Road strip fixed at five cross sections: exactly 20 references and no stored count.
 */
package bravera;

public class Attribute0005 extends Attribute0000 {
	public Attribute0005() {
		super();
		nSections = 5;
		id  = ATTRIBUTE_0005;
	}
}
