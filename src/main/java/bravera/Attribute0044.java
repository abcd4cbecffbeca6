/*
 * Divided road strip preset to four cross sections, needing 24 vertex references.
 */
package bravera;

public class Attribute0044 extends Attribute0040
{
	public Attribute0044()
	{
		nSections = 4;
		id = ATTRIBUTE_0044;
	}

}
