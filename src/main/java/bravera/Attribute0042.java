/*
 * Divided road strip fixed at two cross sections, so twelve vertex references.
 */
package bravera;

public class Attribute0042 extends Attribute0040
{
	public Attribute0042()
	{
		nSections = 2;
		id = ATTRIBUTE_0042;
	}
}
