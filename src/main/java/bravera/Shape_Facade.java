/*
 * Builds one textured quad for a building face, standing on the first two vertices of an
 * attribute's vertex list. Those vertices are looked up in the shared vertex list from Config, and
 * heights come from Config's height list. For a vertical attribute, both edges are set to stored
 * bottom and top heights, and the texture repeats the given counts. For a flat attribute, the
 * bottom keeps each vertex's own y, and the texture is scaled to the face's proportions. Each
 * constructor calls initialize first, because getPoint needs the attribute and createFacade needs
 * baseTexture.
 */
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

public class Shape_Facade extends Shape3D
{
  VertexListAttribute attribute;
  TextureAttribute textureAttribute;
  /**
   * The texture reference used for the appearance, copied from textureAttribute.ref by initialize.
   */
  TextureMapRef baseTexture;

  public Shape_Facade(Attribute005e verticalFacadeAttribute, TextureAttribute textureAttribute)
  {
    this.initialize(verticalFacadeAttribute, textureAttribute);

    // Vertices 0 and 1 form the bottom edge, and 2 and 3 are copies of them for the top. The
    // copies let the top y change without moving the bottom.
    Point3f[] coordinates = new Point3f[4];
    coordinates[0] = this.getPoint(0);
    coordinates[1] = this.getPoint(1);
    coordinates[2] = new Point3f(coordinates[0]);
    coordinates[3] = new Point3f(coordinates[1]);

    // Both bottom corners are moved to the stored bottom height, so the face is level at both
    // edges.
    float bottom = this.getHeight(verticalFacadeAttribute.bottom);
    float top    = this.getHeight(verticalFacadeAttribute.top);

    coordinates[0].y = bottom;
    coordinates[1].y = bottom;
    coordinates[2].y = top;
    coordinates[3].y = top;

    this.createFacade(bottom,
                      top,
                      coordinates,
                      verticalFacadeAttribute.xRepeat,
                      verticalFacadeAttribute.yRepeat);
  }

  public Shape_Facade(Attribute001c flatFacadeAttribute, TextureAttribute textureAttribute)
  {
    this.initialize(flatFacadeAttribute, textureAttribute);

    Point3f[] coordinates = new Point3f[4];
    coordinates[0] = this.getPoint(0);
    coordinates[1] = this.getPoint(1);
    coordinates[2] = new Point3f(coordinates[0]);
    coordinates[3] = new Point3f(coordinates[1]);

    // The bottom keeps vertex 0's own y, and vertex 1 keeps its own y too, so the bottom edge can
    // slope. Passing -1 selects proportional texture mapping.
    float bottom = coordinates[0].y;
    float top    = this.getHeight(flatFacadeAttribute.top);

    coordinates[2].y = top;
    coordinates[3].y = top;

    this.createFacade(bottom, top, coordinates, -1, -1);
  }

  /*
   * Initialise instance variables.
   *
   */
  protected void initialize(VertexListAttribute attribute, TextureAttribute textureAttribute)
  {
    this.attribute = attribute;
    this.textureAttribute = textureAttribute;
    // textureAttribute must not be null, because its ref is read here.
    this.baseTexture = this.textureAttribute.ref;

    // Java 3D refuses reads of scene objects once they are live or compiled unless these
    // capability bits are set.
    this.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
    this.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
    this.setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_READ);
    this.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
  }

  protected void createFacade(float bottom,
                              float top,
                              Point3f[] coordinates,
                              int xRepeat,
                              int yRepeat)
  {
    // Four vertices in strip order 0, 1, 2, 3 form the triangles (0, 1, 2) and (1, 2, 3).
    int[] stripCount = {4};

    TriangleStripArray facade = new TriangleStripArray(4,
                                                       TriangleStripArray.COORDINATES |
                                                       TriangleStripArray.TEXTURE_COORDINATE_2,
                                                       stripCount);

    facade.setCapability(GeometryArray.ALLOW_COLOR_READ);
    facade.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
    facade.setCapability(GeometryArray.ALLOW_COUNT_READ);
    facade.setCapability(GeometryArray.ALLOW_FORMAT_READ);
    facade.setCapability(GeometryArray.ALLOW_NORMAL_READ);
    facade.setCapability(GeometryArray.ALLOW_REF_DATA_READ);
    facade.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);

    TexCoord2f[] textureCoordinates = new TexCoord2f[4];

    // Only xRepeat is tested, and yRepeat is used only in the else branch.
    if (xRepeat == -1)
    {
      // No repeat given: scale the texture by the facade's proportions
      float verticalLength = Math.max(coordinates[0].distance(coordinates[2]),
                                      coordinates[1].distance(coordinates[3]));
      float horizontalLength = coordinates[0].distance(coordinates[1]);

      // s scales the texture so one texture unit spans the face's height. For example, a bottom at
      // y 0, vertex 1 at y 1 and a top of 4 give a verticalLength of max(4, 3) = 4. The t values
      // are then 0, .25, 1 and 1.
      float s = horizontalLength / verticalLength;

      textureCoordinates[0] = new TexCoord2f(0, (coordinates[0].y - bottom) / verticalLength);
      textureCoordinates[1] = new TexCoord2f(s, (coordinates[1].y - bottom) / verticalLength);
      textureCoordinates[2] = new TexCoord2f(0, (coordinates[2].y - bottom) / verticalLength);
      textureCoordinates[3] = new TexCoord2f(s, (coordinates[3].y - bottom) / verticalLength);
    }
    else
    {
      // The texture spans xRepeat units across and yRepeat units up.
      textureCoordinates[0] = new TexCoord2f(0, 0);
      textureCoordinates[1] = new TexCoord2f(xRepeat, 0);
      textureCoordinates[2] = new TexCoord2f(0, yRepeat);
      textureCoordinates[3] = new TexCoord2f(xRepeat, yRepeat);
    }

    // Each vertex slot gets its coordinate and texture coordinate at the same index.
    facade.setCoordinate(0, coordinates[0]);
    facade.setTextureCoordinate(0, 0, textureCoordinates[0]);
    facade.setCoordinate(1, coordinates[1]);
    facade.setTextureCoordinate(0, 1, textureCoordinates[1]);
    facade.setCoordinate(2, coordinates[2]);
    facade.setTextureCoordinate(0, 2, textureCoordinates[2]);
    facade.setCoordinate(3, coordinates[3]);
    facade.setTextureCoordinate(0, 3, textureCoordinates[3]);

    this.setGeometry(facade);
    this.setAppearance(this.getAppearance(this.baseTexture));
  }

  protected Point3f getPoint(int index)
  {
    // Only references 0 and 1 are read, whatever the list's length.
    VertexRef ref = attribute.vertexrefs.
                                 referenceAt(index);
    return  (Config.getVertexList().getVertex(ref)).toPoint3f();
  }

  protected float getHeight(HeightRef ref)
  {
    // The height is found by the reference's index in the shared height list.
    return Config.getHeightList().
                  heightAt(ref.getIndex()).
                    getHeight();
  }

  protected Appearance getAppearance(TextureMapRef refFlags)
  {
    Appearance app = new Appearance();
    // These bits let the appearance's parts be read after the shape is live.
    app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_MATERIAL_READ);
    app.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_TEXGEN_READ);
    app.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
    app.setCapability(Appearance.ALLOW_TEXTURE_READ);
    app.setCapability(Appearance.ALLOW_TEXTURE_UNIT_STATE_READ);
    app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);

    PolygonAttributes fill = new PolygonAttributes();
    fill.setPolygonMode(PolygonAttributes.POLYGON_FILL);
    // Back faces are culled, so the facade shows only from the side its winding faces.
    fill.setCullFace(PolygonAttributes.CULL_BACK);
    app.setPolygonAttributes(fill);

    Material material = new Material();
    material.setCapability(Material.ALLOW_COMPONENT_READ);
    material.setDiffuseColor(new Color3f(1f, 1f, 1f));
    material.setAmbientColor(new Color3f(1f, 1f, 1f));
    app.setMaterial(material);

    ColoringAttributes colors = new ColoringAttributes();
    colors.setColor(new Color3f(1f, 1f, 1f));
    app.setColoringAttributes(colors);

    // A null reference, or index 0xffff or -1 (a stored 0), leaves the facade untextured in plain
    // white.
    if ((refFlags != null) && (refFlags.getIndex() != 0xffff) && (refFlags.getIndex() >= 0))
    {
        // The texture is taken from the terrain's texture store by the same reference that passed
        // the test above.
        app.setTexture(Config.getTerrain().
                                  textureStore.
                                    getTexture(refFlags));
    }

    return app;
  }
}
