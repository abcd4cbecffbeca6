/*
 * Roof fan whose id fixes it at four vertices, with no stored count.
 */
package bravera;

/**
 * Class Attribute0063
 */

public class Attribute0063 extends Attribute0060 
{

  //
  // Constructors
  //
  public Attribute0063 () 
  {
    id = ATTRIBUTE_0063;
    nVertices = 4;
  }

}
