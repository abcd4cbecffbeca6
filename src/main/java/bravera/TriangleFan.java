package bravera;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.Stripifier;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * A fan of triangles in which every triangle shares the point of the first vertex reference.
 */
public class TriangleFan
  extends Shape3D {

  /**
    Short for <code>TriangleFan(vertexList, vertexRefList, null, null, null, null, appearance)</code>.

    @see #TriangleFan(VertexList, VertexRefList, HeightList, HeightRef, TextureStore, TextureMapRef, Appearance)
  */

  public TriangleFan(VertexList vertexList, VertexRefList vertexRefList, Appearance appearance)
    throws Exception {
    build(vertexList, vertexRefList, null, null, null, null, appearance);
  }

  /**
    Short for <code>TriangleFan(vertexList, vertexRefList, null, null, textureStore, texture, appearance)</code>.

    @see #TriangleFan(VertexList, VertexRefList, HeightList, HeightRef, TextureStore, TextureMapRef, Appearance)
  */

  public TriangleFan(VertexList vertexList, VertexRefList vertexRefList, TextureStore textureStore, TextureMapRef texture, Appearance appearance)
    throws Exception {
    build(vertexList, vertexRefList, null, null, textureStore, texture, appearance);
  }

  /**
    Short for <code>TriangleFan(vertexList, vertexRefList, heightList, heightRef, null, null, appearance)</code>.

    @see #TriangleFan(VertexList, VertexRefList, HeightList, HeightRef, TextureStore, TextureMapRef, Appearance)
  */

  public TriangleFan(VertexList vertexList, VertexRefList vertexRefList, HeightList heightList, HeightRef heightRef, Appearance appearance)
    throws Exception {
    build(vertexList, vertexRefList, heightList, heightRef, null, null, appearance);
  }

  /**
    Creates a triangle fan.

    <p>
    The triangle fan consists of one or more triangles sharing a common
    point. Each triangle is defined by one point from the vertex list
    referenced by the parameter <code>vertexRefList</code> and two consecutive
    indices from the same list. The first point specified by the list is
    shared by every triangle.
    <p>
    The parameter <code>heightRef</code> is used to specify the height
    of every point in the fan. If left unspecified only the y coordinate
    of each point specified by the <code>vertexRefList</code> parameter
    will be used. But if the parameter <code>heightRef</code> is
    specified then its value will be used for all the points in the fan.

    <p>
    If the parameter <code>textureRef</code> is unspecified, the texture
    options of the block which caused the creation of this object will
    not be used. When the texture option is used, the parameter
    <code>textureStore</code> may not be null and the parameter
    <code>appearance</code> will be ignored. Otherwise, the texture options
    of the block which caused the creation of this object will not be
    referenced. In that case, the parameter
    <code>textureStore</code> may be null and the parameter
    <code>appearance</code> must not be null. (It should specify
    an appearance which will have a color of fully opaque white.)

    @param vertexList The list of vertices to use for the fan.
    @param vertexRefList A list of the vertices which will form the fan.
    @param heightList A list of heights, or null.
    @param heightRef The index of a height to use, or null.
    @param textureStore The texture store to use, if a texture is to be used.
    @param textureRef A reference to a texture map, or null.
    @param appearance An object used to determine the appearance of the fan.

    @exception Exception Thrown if the preconditions are not met.
  */

  public TriangleFan(VertexList vertexList, VertexRefList vertexRefList, HeightList heightList, HeightRef heightRef, TextureStore textureStore, TextureMapRef textureRef, Appearance appearance)
    throws Exception {
    build(vertexList, vertexRefList, heightList, heightRef, textureStore, textureRef, appearance);
  }

  /**
   * All constructors end here. With fewer than three references it throws before any appearance or
   * geometry is set.
   */
  protected void build(VertexList vertexList, VertexRefList vertexRefList, HeightList heightList, HeightRef heightRef, TextureStore textureStore, TextureMapRef textureRef, Appearance appearance)
    throws Exception {
    // Set capabilities

    setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
    setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_READ);
    setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    // The number of points in a triangle fan must be greater than two

    int count = vertexRefList.size();

    if (count < 3) {
      throw new Exception("A triangle fan needs at least three vertices");
    }

    // Set appearance

    if (textureRef != null) {
      // The user selected to specify the texture.

      // The parameter appearance is replaced, but the parameter
      // textureStore must not be null

      appearance = new Appearance();
      // The replacement appearance is white in both material and coloring, so the texture colors
      // show unchanged. Back faces are culled.
      appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
      appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
      appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
      appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
      appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
      appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
      appearance.setCapability(Appearance.ALLOW_TEXGEN_READ);
      appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
      appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
      appearance.setCapability(Appearance.ALLOW_TEXTURE_UNIT_STATE_READ);
      appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);

      PolygonAttributes polygonAttributes = new PolygonAttributes();
      polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      polygonAttributes.setCullFace(PolygonAttributes.CULL_BACK);
      appearance.setPolygonAttributes(polygonAttributes);

      Material material = new Material();
      material.setCapability(Material.ALLOW_COMPONENT_READ);
      material.setDiffuseColor(new Color3f(1F, 1F, 1F));
      material.setAmbientColor(new Color3f(1F, 1F, 1F));
      appearance.setMaterial(material);

      ColoringAttributes coloringAttributes = new ColoringAttributes();
      coloringAttributes.setColor(new Color3f(1F, 1F, 1F));
      appearance.setColoringAttributes(coloringAttributes);

      // Set the texture

      Texture texture = textureStore.getTexture(textureRef);

      // getTexture returns null when the image cannot be loaded, and the appearance then has no
      // texture.
      appearance.setTexture(texture);
    }

    // Without a textureRef, the caller's appearance is used as given.
    setAppearance(appearance);

    // Get the height

    float height = 0F;

    if (heightRef != null) {
      // A single height for every point flattens the fan to that y. heightList must not be null
      // whenever heightRef is set.
      height = heightList.heightAt(heightRef.getIndex()).getHeight();
    }

    // Create an appropriate geometry

    GeometryInfo geometryInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
    // One texture coordinate set with two components per vertex.
    geometryInfo.setTextureCoordinateParams(1, 2);

    // Set the coordinates and texture coordinates

    Point3f[] points = new Point3f[count];

    // Two floats per vertex, in the same order as points.
    float[] textureCoordinates = new float[count*2];
    float x;
    float z;

    int[] stripCounts = new int[1];
    // The whole fan is passed as one polygon with count vertices and a single contour, without
    // holes, and the geometry utilities triangulate it.
    stripCounts[0] = count;

    int[] contourCounts = new int[1];
    contourCounts[0] = 1;

    int j = 0;

    for (int i = 0; i < count; i++) {
      points[i] = vertexList.vertexAt(vertexRefList.referenceAt(i).getIndex()).
                    toPoint3f();

      if (heightRef != null) {
        // Replaced before the texture math, which uses only x and z, so the height never shifts
        // the mapping.
        points[i].y = height;
      }

      // Texture coordinates are the offset from the first point divided by 10, so one texture
      // repeat spans 10 units. The first point gets (0, 0). A point 15 units toward -x from it
      // gets s = 1.5.
      x = (points[0].x - points[i].x) / 10F;
      z = (points[0].z - points[i].z) / 10F;
      textureCoordinates[j++] = x;
      textureCoordinates[j++] = z;
    }

    geometryInfo.setCoordinates(points);
    geometryInfo.setTextureCoordinates(0, textureCoordinates);

    geometryInfo.setStripCounts(stripCounts);
    geometryInfo.setContourCounts(contourCounts);

    // Optimize

    Stripifier stripifier = new Stripifier();
    // Coordinates, texture coordinates and counts must all be set before stripifying.
    stripifier.stripify(geometryInfo);

    // Add the geometry

    GeometryArray g = geometryInfo.getGeometryArray();
    // getGeometryArray builds a new array, so capabilities are set on that array and not earlier.
    g.setCapability(GeometryArray.ALLOW_COLOR_READ);
    g.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    g.setCapability(GeometryArray.ALLOW_COUNT_READ);
    g.setCapability(GeometryArray.ALLOW_FORMAT_READ);
    g.setCapability(GeometryArray.ALLOW_NORMAL_READ);
    g.setCapability(GeometryArray.ALLOW_REF_DATA_READ);
    g.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
    setGeometry(g);
  }

}
