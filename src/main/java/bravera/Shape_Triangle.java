package bravera;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

/**
 * One triangle, textured with the given map or plain grey when it is null or none.
 */
public class Shape_Triangle extends Shape3D {
	public Shape_Triangle(Point3f[] points, TextureMapRef texture) {
		TriangleArray triangle = new TriangleArray(3, GeometryArray.COORDINATES | GeometryArray.TEXTURE_COORDINATE_2);
		triangle.setCoordinates(0, points);
		triangle.setTextureCoordinate(0, 0, new TexCoord2f(0, 0));
		triangle.setTextureCoordinate(0, 1, new TexCoord2f(1, 0));
		triangle.setTextureCoordinate(0, 2, new TexCoord2f(0, 1));
		setGeometry(triangle);
		setAppearance(Shape_Roadsection.createAppearance(texture));
	}
}
