package bravera;

/**
 * Road strips made of cross sections. nSections is read from the file for the base id and fixed
 * by the subclasses of the other ids.
 */
public abstract class RoadAttribute extends VertexListAttribute {
	protected char nSections;

	public abstract int nSections();
}
