/*
 * Divided road strip of five cross sections, which write checks as 30 references.
 */
package bravera;

public class Attribute0045 extends Attribute0040
{
	public Attribute0045()
	{
		nSections = 5;
		id = ATTRIBUTE_0045;
	}

}
