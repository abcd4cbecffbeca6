/*
 * Holds one intersection parsed by BAIFile: its id, a block reference already lowered by one, a
 * centre vertex, and its 4-byte route values boxed as Long in read order.
 */
package bravera.bai;

import java.util.Vector;

import bravera.BlockRef;
import bravera.Vertex3D;

public class Intersection {
	protected int id;
	protected BlockRef block;
	protected Vertex3D center;
	protected Vector routes;

	public Intersection() {
		this.routes = new Vector();
	}

	public int getID() {
		return this.id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public BlockRef getBlock() {
		return this.block;
	}

	public void setBlock(BlockRef value) {
		this.block = value;
	}

	public Vertex3D getCenter() {
		return this.center;
	}

	public void setCenter(Vertex3D value) {
		this.center = value;
	}

	public void addRoute(long id) {
		this.routes.add(new Long(id));
	}

}
