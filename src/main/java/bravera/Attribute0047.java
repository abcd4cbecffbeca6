/*
 * Divided road strip with seven cross sections, so exactly 42 vertex references.
 */
package bravera;

public class Attribute0047 extends Attribute0040
{
	public Attribute0047()
	{
		nSections = 7;
		id = ATTRIBUTE_0047;
	}

}
