package bravera;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

/**
  A triangle strip built from pairs of vertex references.

  @see TriangleStripArray
*/

public class TriangleStrip
  extends Shape3D {

  public final static int STANDALONE = 0;

  protected VertexList vertices;
  protected VertexRefList references;


  /**
    Creates a triangle strip.

    <p>
    The triangle strip consists of two or more cross sections, each
    with two points which are used to make triangles with
    the cross section which preceeds it and the one which follows it.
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

    @param vertexList The list of vertices to use for the strip.
    @param vertexRefList A list of the vertices which will form the strip.
    @param textureStore The texture store to use, if a texture is to be used.
    @param textureRef A reference to a texture map, or null.
    @param horizontalOrientation True if the map is mostly orieted horizontally; false if vertically.
    @param appearance An object used to determine the appearance of the strip.

    @exception Exception Thrown if the preconditions are not met.
  */

  public TriangleStrip(VertexList vertexList, VertexRefList vertexRefList, TextureStore textureStore, TextureMapRef textureRef, boolean horizontalOrientation, Appearance appearance)
    throws Exception {
      // Set capabilities

      setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
      setCapability(Shape3D.ALLOW_APPEARANCE_READ);
      setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_READ);
      setCapability(Shape3D.ALLOW_GEOMETRY_READ);

      int i;
      int j;
      vertices = vertexList;
      references = vertexRefList;

      // Initialize the texture coordinates
      float distance = 1F;

      // r and rp are the texture coordinates of the two points of the current section. Their
      // running coordinate is lowered by the distance walked along the second points.
      TexCoord2f r = null;
      TexCoord2f rp = null;
      Point3f previous = null;

      // References per cross section, the first reference, and the
      // offsets of the two points of a cross section (-1 for the midpoint)
      int refInterval = 2;
      int startRef = 0;
      // With these values, section k uses references 2k and 2k+1.
      int crossOffset = 1;
      int offset = 0;

      int count = references.size();
      // A trailing odd reference is ignored, e.g. 7 references give 3 sections.
      int sectionCount = count/refInterval;
      int sectionCrossCount = 2;

      if (sectionCount < 2) {
        // Precondition not met: a triangle strip requires at least
        // two cross-sections

        throw new Exception("A triangle strip requires at least two cross sections");
      }

      int[] stripCounts = new int[1];
      // One strip with two vertices per section, e.g. 3 sections give 6 vertices and 4 triangles.
      stripCounts[0] = sectionCount*sectionCrossCount;
      TriangleStripArray g;

      if (textureRef != null) {
        // The user selected to specify the texture.

        // The parameter appearance is replaced, but the parameter
        // textureStore must not be null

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

        // If the image cannot be loaded the texture is null, and the strip has no texture.
        appearance.setTexture(texture);

        // Horizontal: u spans 0 to 1 across a section and v runs down from 1 along the strip.
        // Vertical: v spans 0 to 1 across a section and u runs down from 1.
        if (horizontalOrientation) {
          r = new TexCoord2f(0F, 1F);
          rp = new TexCoord2f(1F, 1F);
        } else {
          // Vertical
          r = new TexCoord2f(1F, 0F);
          rp = new TexCoord2f(1F, 1F);
        }

        // previous starts at the first section's second point, so the first section walks zero
        // distance and keeps the start value 1.
        previous = getPoint(startRef + crossOffset);

        // Prepare geometry

        g = new TriangleStripArray(sectionCount*sectionCrossCount, 
                                   GeometryArray.COORDINATES |
                                       GeometryArray.TEXTURE_COORDINATE_2,
                                   stripCounts);
      }
      else {
        // Prepare geometry

        g = new TriangleStripArray(sectionCount*sectionCrossCount, 
                                   GeometryArray.COORDINATES,
                                   stripCounts);
      }

      g.setCapability(GeometryArray.ALLOW_COLOR_READ);
      g.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
      g.setCapability(GeometryArray.ALLOW_COUNT_READ);
      g.setCapability(GeometryArray.ALLOW_FORMAT_READ);
      g.setCapability(GeometryArray.ALLOW_NORMAL_READ);
      g.setCapability(GeometryArray.ALLOW_REF_DATA_READ);
      g.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);

      // Set the coordinates

      for (i = startRef, j = 0; j < sectionCount*sectionCrossCount;
        i += refInterval,
        j += sectionCrossCount) {
        Point3f p1 = getPoint(i + offset);
        Point3f p1p;

        if (crossOffset == -1) {
          Point3f p2 = getPoint(i);
          Point3f p3 = getPoint(i + 1);
          p1p = new Point3f();
          p1p.x = (p2.x + p3.x)/2F;
          p1p.y = (p2.y + p3.y)/2F;
          p1p.z = (p2.z + p3.z)/2F;
        }
        else {
          p1p = getPoint(i + crossOffset);
        }

        if (textureRef != null) {
          // distance is 1, so one texture repeat per unit of length. With second points 2.5 apart,
          // v goes 1, then -1.5.
          float d = Math.abs(p1p.distance(previous));

          if (horizontalOrientation) {
            r.y -= d/distance;
            // Both points of a section share the running coordinate. The same TexCoord2f objects
            // are reused, and each setTextureCoordinate call copies their current values.
            rp.y = r.y;
          }
          else {
            r.x -= d/distance;
            rp.x = r.x;
          }

          previous = p1p;
          g.setTextureCoordinate(0, j, r);
          g.setTextureCoordinate(0, j + 1, rp);
        }

        // In each pair the second point comes first. This order sets the triangles' winding and so
        // which side back-face culling removes.
        g.setCoordinate(j, p1p);
        g.setCoordinate(j + 1, p1);
      }

      // Set the geometry and the appearance

      setGeometry(g);
      // Without a textureRef, the caller's appearance is used as given.
      setAppearance(appearance);
    }

    /**
     * Maps a reference position to its vertex. It needs references and vertices, which are set at
     * the start of the constructor.
     */
    protected Point3f getPoint(int refIndex) {
      VertexRef ref = references.referenceAt(refIndex);

      return vertices.vertexAt(ref.getIndex()).toPoint3f();
    }

  }
