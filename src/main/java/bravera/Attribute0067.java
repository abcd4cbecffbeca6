/*
 * Roof fan whose id fixes it at eight vertices, with no stored count.
 */
package bravera;

/**
 * Class Attribute0067
 */

public class Attribute0067 extends Attribute0060 
{

  //
  // Constructors
  //
  public Attribute0067 () 
  {
    id = ATTRIBUTE_0067;
    nVertices = 8;
  }

}
