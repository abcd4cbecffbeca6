package bravera;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;

/**
 * A point in the city. The text form "x, y, z" has no exponent, so VertexField, which lets no 'E'
 * through, can edit it.
 */
public class Vertex3D implements Serializable {
	public float x, y, z;

	public Vertex3D() {
	}

	public Vertex3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Reads "x, y, z" with commas and/or spaces between the numbers; anything else throws
	 * NumberFormatException.
	 */
	public Vertex3D(String text) {
		StringTokenizer tok = new StringTokenizer(text, ", \t");
		if (tok.countTokens() != 3)
			throw new NumberFormatException("Expected x, y, z: " + text);
		x = Float.parseFloat(tok.nextToken());
		y = Float.parseFloat(tok.nextToken());
		z = Float.parseFloat(tok.nextToken());
	}

	public String toString() {
		return plain(x) + ", " + plain(y) + ", " + plain(z);
	}

	// Plain decimals: 1.0E-5 gives "0.000010" and 1.2345678E7 gives "12345678".
	protected static String plain(float f) {
		return new BigDecimal(Float.toString(f)).toPlainString();
	}

	/**
	 * A new point each call, so callers may change it.
	 */
	public Point3f toPoint3f() {
		return new Point3f(x, y, z);
	}
}
