/*
 * Roof fan whose id fixes it at seven vertices, with no stored count.
 */
package bravera;

/**
 * Class Attribute0066
 */

public class Attribute0066 extends Attribute0060 
{

  //
  // Constructors
  //
  public Attribute0066 () 
  {
    id = ATTRIBUTE_0066;
    nVertices = 7;
  }

}
