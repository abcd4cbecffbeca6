/*
 * Reads three CFloat values in x, y, z order and stores them as one point.
 */
package bravera.pkg;

import java.io.InputStream;

import javax.vecmath.Point3f;

import bravera.CFloat;

public class Offset {
	
	Point3f offset;
	
	public Offset(InputStream s) throws Exception {
		float x = CFloat.parseCFloat(s);
		float y = CFloat.parseCFloat(s);
		float z = CFloat.parseCFloat(s);
		
		offset = new Point3f(x, y, z);
	}

}
