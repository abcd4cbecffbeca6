package bravera;

/** This is an interface you need to implement for drag and drop capability to
  * your objects.
  */

public interface SimpleDNDSourceTarget {

  /** This method is called when a drag action is detected.
    *
    * @return The object being dragged.
    */

  public Object drag();

}
