package bravera;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

/*******************************************************************************
*
* A concrete extension of Shape3D used to display a sidewalk tube section.
*
******************************************************************************/

public class SidewalkStrip extends Shape3D {

  /** Edge has no neighbors. */
  public static final int STANDALONE = 0;

  /** Vertex on the sidewalk edge is a road vertex. */
  public static final int ROAD = 1;

  /** Vertex on the sidewalk edge that connects to a divided road vertex. */
  public static final int DIVIDEDROAD = 2;
  
  /** How much to raise the second row of vertices. */
  protected static final float SIDEWALK_HEIGHT = 0.15f;
  
  /** The list of vertices that make up one or both cross sections. */
  protected VertexList vertices;

  /** The references that connect the vertices into the strip. */
  protected VertexRefList references;
  
 /*****************************************************************************
  *
  * Creates the sidewalkstrip from a list of references and a list of vertices.
  * The references describe the cross section edges of the sidewalk.  The type
  * field determines how many references make up each cross section.
  *
  * Pseudocode:
  * correct number of refs?
  * create triangle strip
  * if(there is a texture)
  *   assign texture
  *   assign texture coordinates
  * else
  *   assign colors
  * for(each cross section)
  *   location = top vertex
  *   location[y] += SIDEWALK_HEIGHT
  *   build edge facing the top vertex
  * 
  * @throws <code>Exception</code> if the sidewalk can't be built
  *
  ****************************************************************************/

  public SidewalkStrip(int type, boolean odd, VertexList vertices,
      VertexRefList references, TextureStore store, TextureMapRef textureRef,
      Appearance appearance)
    throws Exception {

    // allow the geometry and appearance to be accessed
    setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
    // Like the call above, these capability bits have to be set here. Java 3D refuses capability
    // changes once the shape is compiled or live.
    setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_READ);
    setCapability(Shape3D.ALLOW_GEOMETRY_READ);

    // Number of references in each cross section. A type outside the three constants keeps the
    // default of 2, the same as STANDALONE.
    int total = 2;
    switch(type) {
      case STANDALONE:
        total = 2;
        break;
      case ROAD:
        total = 4;
        break;
      case DIVIDEDROAD:
        total = 6;
        break;
    }

    // odd picks whether the first two or the last two references of each cross section form the
    // strip; see build.
    build(vertices, references, total, odd, store, textureRef, appearance);
  }

 /*****************************************************************************
  *
  * Creates a geometry array to show the sidewalk strip.
  * The references describe the cross section edges of the sidewalk.
  * 
  * @param vertices The list of vertices for the sidewalk strip cross section.
  * @param references The references that connect the vertices into the strip.
  * @param total The number of references in each cross section.
  * @throws <code>Exception</code> if the sidewalk can't be built.
  *
  ****************************************************************************/

  protected void build(VertexList vertices, VertexRefList references,
      int total, boolean odd, TextureStore store,
      TextureMapRef textureRef, Appearance appearance)
    throws Exception {
    
    // The fields are assigned first because getPoint reads them while the strip is built.
    this.vertices = vertices;
    this.references =  references;
    
    // size checks
    int size = this.references.size();
    // Integer division drops references that don't fill a whole cross section. For example, 10
    // references with total 4 give count 2, and references 8 and 9 are never read.
    int count = size / total;
    if(count < 2)
      throw new Exception("A sidewalk strip requires at least two cross "
          + "sections");

    // two strips, each with two vertices per cross section
    int[] stripCounts = new int[2];
    // Strip 0 runs from the raised edge down to the base reference, and strip 1 from the top
    // reference up to the raised edge. Each has two vertices per cross section, so the array holds
    // count * 2 * 2 vertices.
    stripCounts[0] = count * 2;
    stripCounts[1] = count * 2;

    // prep stuff so it's not null
    float textureWidth = 1.0f;
    // textureWidth is the length along the strip that one full repeat of the texture covers.
    TexCoord2f topRight = null;
    TexCoord2f bottomRight = null;
    Point3f lastTop = null;
    Color3f top = null;
    Color3f side = null;

    // pick which references of each cross section are the top and the base
    int start;
    int topOffset;
    int bottomOffset;

    // When odd, references 0 and 1 of each cross section are used, with 1 as the top. Otherwise
    // the last two are used, with the first of them as the top; for total 6 that is reference 4 as
    // top and 5 as base.
    if(odd) {

      start = 0;
      topOffset = 1;
      bottomOffset = 0;

    } else {

      // use the last two references of each cross section
      start = total - 2;
      topOffset = 0;
      bottomOffset = 1;
    }

    TriangleStripArray array = null;
    if(textureRef != null) {

      // A fresh appearance replaces the one passed in, so the caller's appearance is never applied
      // to a textured strip.
      appearance = new Appearance();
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

      // Back faces are culled, so the vertex order set in the loop decides which side of each
      // strip is visible.
      PolygonAttributes polygonAttributes = new PolygonAttributes();
      polygonAttributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      polygonAttributes.setCullFace(PolygonAttributes.CULL_BACK);
      appearance.setPolygonAttributes(polygonAttributes);

      Material material = new Material();
      material.setCapability(Material.ALLOW_COMPONENT_READ);
      material.setDiffuseColor(new Color3f(1.0f, 1.0f, 1.0f));
      material.setAmbientColor(new Color3f(1.0f, 1.0f, 1.0f));
      appearance.setMaterial(material);

      ColoringAttributes coloringAttributes = new ColoringAttributes();
      coloringAttributes.setColor(new Color3f(1.0f, 1.0f, 1.0f));
      appearance.setColoringAttributes(coloringAttributes);

      // store must not be null whenever textureRef is set.
      appearance.setTexture(store.getTexture(textureRef));

      // texture in use
      topRight = new TexCoord2f(1.0f, 0.0f);
      // u starts at 1 and moves down as the strip advances. v is 0 along the top edge and 1 at the
      // base.
      bottomRight = new TexCoord2f(1.0f, 1.0f);
      // Seeding lastTop with the first top point makes the first step length 0, so the first cross
      // section sits at u = 1.
      lastTop = getPoint(start + topOffset);

      // build the triangleStripArray
      array = new TriangleStripArray(count * 2 * 2,
          TriangleStripArray.COORDINATES | TriangleStripArray.TEXTURE_COORDINATE_2,
          stripCounts);

    } else {

      // not textured, just correct colors
      top = new Color3f();
      // The base color comes from the supplied appearance, so without a texture it must carry
      // ColoringAttributes.
      appearance.getColoringAttributes().getColor(top);

      // The side face is 0.1 darker in each channel, e.g. 0.8, 0.8, 0.8 becomes 0.7, 0.7, 0.7.
      // Channels are not clamped, so a channel under 0.1 goes negative.
      side = new Color3f(top);
      side.x -= 0.1f;
      side.y -= 0.1f;
      side.z -= 0.1f;

      array = new TriangleStripArray(count * 2 * 2,
          TriangleStripArray.COORDINATES | TriangleStripArray.COLOR_3,
          stripCounts);
    }
    
    // set capabilities
    array.setCapability(GeometryArray.ALLOW_COLOR_READ);
    array.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    array.setCapability(GeometryArray.ALLOW_COUNT_READ);
    array.setCapability(GeometryArray.ALLOW_FORMAT_READ);
    array.setCapability(GeometryArray.ALLOW_NORMAL_READ);
    array.setCapability(GeometryArray.ALLOW_REF_DATA_READ);
    array.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);


    int i;
    // index1 fills strip 0 from 0, and index2 fills strip 1 from count * 2. With count 3, strip 0
    // uses vertices 0-5 and strip 1 uses 6-11.
    int index1 = 0;
    int index2 = count * 2;

    // build the two sides with two triangles each, for each of the count cross sections
    for(i = start; i < count * total; i += total) {
      Point3f bottom1Point = getPoint(i + bottomOffset);
      Point3f top1Point = getPoint(i + topOffset);
      // This is a copy, so raising it leaves top1Point at its original height.
      Point3f top2Point = new Point3f(top1Point);
      top2Point.y += SIDEWALK_HEIGHT;

      // texture coordinates?
      if(textureRef != null) {
  
        // u drops by the distance moved along the top edge divided by textureWidth. Tops 0.25
        // apart give u = 1.0, 0.75, 0.5 and so on, so the texture repeats once per unit of length.
        float length = Math.abs(top1Point.distance(lastTop));
        topRight.x -= length / textureWidth;

        bottomRight.x = topRight.x;
        lastTop = top1Point;

        // Both vertices of the side face use the top-edge coordinate. On the other strip the
        // raised edge gets v = 0 and the base gets v = 1.
        array.setTextureCoordinate(0, index2, topRight);
        array.setTextureCoordinate(0, index2 + 1, topRight);
        array.setTextureCoordinate(0, index1, topRight);
        array.setTextureCoordinate(0, index1 + 1, bottomRight);

      } else {

        // assign colors as well
        array.setColor(index2, side);
        array.setColor(index2 + 1, side);
        array.setColor(index1, top);
        array.setColor(index1 + 1, top);

      }

      // Each strip alternates its two vertices for every cross section. Swapping a pair flips the
      // triangle winding, which matters under back-face culling.
      array.setCoordinate(index2, top1Point);
      array.setCoordinate(index2 + 1, top2Point);
      array.setCoordinate(index1, top2Point);
      array.setCoordinate(index1 + 1, bottom1Point);

      index1 += 2;
      index2 += 2;
    }

    // build the visual representation that will be added to this Shape3D
    setGeometry(array);
    setAppearance(appearance);
  }

 /*****************************************************************************
  *
  * Gets a vertex reference from the list and find the vertex it references,
  * and return it as a Point3f.
  * 
  * @param id The index of the reference to find.
  * @return A Point3f that represents the vertex ref's location.
  *
  ****************************************************************************/

  protected Point3f getPoint(int id) {

    // try to find the reference
    VertexRef ref = references.referenceAt(id);
    // This takes two lookups: the reference at id gives a vertex index, and that vertex is turned
    // into a point.
    return vertices.vertexAt(ref.getIndex()).toPoint3f();
  }

}
