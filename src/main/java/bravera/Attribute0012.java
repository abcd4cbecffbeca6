/*
 * Rectangle strip fixed at two cross sections: exactly 4 references and no stored count.
 */
package bravera;

public class Attribute0012 extends Attribute0010 {
	public Attribute0012() {
		super();
		nSections = 2;
		id  = ATTRIBUTE_0012;
	}
}
