package bravera;

import java.util.Vector;

/**
 * One road of the PSDL road section: three unknown words, the lanes in each direction, the
 * vertices at its start and end and the blocks it runs through.
 */
public class Road {
	protected UShort u0 = new UShort((char)0);
	protected UShort u1 = new UShort((char)0);
	protected UShort u2 = new UShort((char)0);
	protected Vector forwardLanes = new Vector();
	protected Vector backwardLanes = new Vector();
	protected VertexRefList startVertices = new VertexRefList();
	protected VertexRefList endVertices = new VertexRefList();
	protected BlockRefList blockRefs = new BlockRefList();

	public UShort getU0() { return u0; }
	public void setU0(UShort u0) { this.u0 = u0; }
	public UShort getU1() { return u1; }
	public void setU1(UShort u1) { this.u1 = u1; }
	public UShort getU2() { return u2; }
	public void setU2(UShort u2) { this.u2 = u2; }

	/**
	 * Both lane lists hold UShort words.
	 */
	public Vector getForwardLanes() { return forwardLanes; }
	public Vector getBackwardLanes() { return backwardLanes; }
	public VertexRefList getStartVertices() { return startVertices; }
	public VertexRefList getEndVertices() { return endVertices; }
	public BlockRefList getBlockRefs() { return blockRefs; }

	public String toString() {
		return u0 + ", " + u1 + ", " + u2;
	}
}
