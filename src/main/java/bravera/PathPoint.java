package bravera;

/**
 * A point of a path and the word stored before it.
 */
public class PathPoint {
	protected int unknown2;
	protected Vertex3D point = new Vertex3D();

	public int getUnknown2() { return unknown2; }
	public void setUnknown2(int unknown2) { this.unknown2 = unknown2; }
	public Vertex3D getPoint() { return point; }
	public void setPoint(Vertex3D point) { this.point = point; }

	// "Unknown2, X, Y, Z", as the PathPointListView heading says.
	public String toString() {
		return Integer.toHexString(unknown2) + ", " + point;
	}
}
