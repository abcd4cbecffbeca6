package bravera;

/**
 * Bounding box and bounding sphere of a city.
 */
public class Dimensions {
	public Vertex3D min = new Vertex3D();
	public Vertex3D max = new Vertex3D();
	public Vertex3D center = new Vertex3D();
	public float radius;

	public Vertex3D getCenter() {
		return center;
	}

	public float getRadius() {
		return radius;
	}
}
