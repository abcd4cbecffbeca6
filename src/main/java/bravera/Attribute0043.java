/*
 * Divided road strip with three cross sections, eighteen vertex references in all.
 */
package bravera;

public class Attribute0043 extends Attribute0040
{
	public Attribute0043()
	{
		nSections = 3;
		id = ATTRIBUTE_0043;
	}

}
