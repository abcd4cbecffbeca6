/*
 * Roof fan whose id fixes it at three vertices, with no stored count.
 */
package bravera;

/**
 * Class Attribute0062
 */

public class Attribute0062 extends Attribute0060 
{

  //
  // Constructors
  //
  public Attribute0062 () 
  {
    id = ATTRIBUTE_0062;
    nVertices = 3;
  }

}
