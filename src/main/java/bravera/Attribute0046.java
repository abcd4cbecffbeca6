/*
 * Divided road strip fixed at six cross sections, or 36 vertex references.
 */
package bravera;

public class Attribute0046 extends Attribute0040
{
	public Attribute0046()
	{
		nSections = 6;
		id = ATTRIBUTE_0046;
	}

}
