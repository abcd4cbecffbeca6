/*
 * Value holder for one route end as read by BAIFile.readRoadEnd, visible only inside its package.
 * The 4-byte fields are held as long and the 2-byte field as int. Origin and axis are the two
 * vertices read last.
 */
package bravera.bai;

import bravera.Vertex3D;

class RoadEnd {
	protected long intersection;
	protected int unknown0;
	protected long unknown1, unknown2;
	protected Vertex3D origin, axis;

	public void setIntersection(long intersection) {
		this.intersection = intersection;
	}

	public long getIntersection() {
		return this.intersection;
	}

	public int getUnknown0() {
		return this.unknown0;
	}

	public void setUnknown0(int unknown0) {
		this.unknown0 = unknown0;
	}

	public long getUnknown1() {
		return this.unknown1;
	}

	public void setUnknown1(long unknown1) {
		this.unknown1 = unknown1;
	}

	public long getUnknown2() {
		return this.unknown2;
	}

	public void setUnknown2(long unknown2) {
		this.unknown2 = unknown2;
	}

	public Vertex3D getOrigin() {
		return this.origin;
	}

	public void setOrigin(Vertex3D origin) {
		this.origin = origin;
	}

	public Vertex3D getAxis() {
		return this.axis;
	}

	public void setAxis(Vertex3D axis) {
		this.axis = axis;
	}
}
