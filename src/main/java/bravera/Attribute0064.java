/*
 * Roof fan whose id fixes it at five vertices, with no stored count.
 */
package bravera;

/**
 * Class Attribute0064
 */

public class Attribute0064 extends Attribute0060 
{

  //
  // Constructors
  //
  public Attribute0064 () 
  {
    id = ATTRIBUTE_0064;
    nVertices = 5;
  }

}
