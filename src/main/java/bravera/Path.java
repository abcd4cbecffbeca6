package bravera;

/**
 * One path of a pathset: a named prop placed along its points. Type 0 is points, 1 lines and 2 a
 * line strip with a prop every spacing metres.
 */
public class Path {
	protected String name = "";
	protected int unknown1;
	protected int type;
	protected float spacing;
	protected int unknown3;
	protected PathPointList points = new PathPointList();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getUnknown1() { return unknown1; }
	public void setUnknown1(int unknown1) { this.unknown1 = unknown1; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public float getSpacing() { return spacing; }
	public void setSpacing(float spacing) { this.spacing = spacing; }
	public int getUnknown3() { return unknown3; }
	public void setUnknown3(int unknown3) { this.unknown3 = unknown3; }
	public PathPointList getPoints() { return points; }

	public String toString() {
		return name;
	}
}
