/*
 * Roof fan whose id fixes it at six vertices, with no stored count.
 */
package bravera;

/**
 * Class Attribute0065
 */

public class Attribute0065 extends Attribute0060 
{

  //
  // Constructors
  //
  public Attribute0065 () 
  {
    id = ATTRIBUTE_0065;
    nVertices = 6;
  }

}
