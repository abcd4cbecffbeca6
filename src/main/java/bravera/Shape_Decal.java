/*
 * Builds a scene group holding one textured triangle strip laid along a path. Path points are read
 * in pairs as the two edges of the strip, and each is raised slightly above where it was read.
 */
package bravera;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Shape_Decal extends BranchGroup
{
  public Shape_Decal(PathPointList paths, Texture2D texture)
  {
    super();

    this.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

    // One strip uses every point, so the array holds paths.size() vertices.
    int[] stripCount = {paths.size()};

    TriangleStripArray surface = new TriangleStripArray(paths.size(),
                                     TriangleStripArray.COORDINATES |
                                     TriangleStripArray.TEXTURE_COORDINATE_2,
                                     stripCount);
    int index = 0;
    // Points are consumed two per pass. For example, 7 points give 3 passes and write vertices 0
    // to 5.
    for (int i = 0; i < paths.size() / 2; i++)
    {
      Point3f point = (paths.pathPointAt(index).getPoint()).toPoint3f();
      // Lifts each vertex 0.01 in y above the path point it came from.
      point.y += 0.01;
      surface.setCoordinate(index, point);
      // s is 0 on one edge and 1 on the other. t is the pair number, so it rises by 1 from each
      // pair to the next.
      surface.setTextureCoordinate(0, index++, new TexCoord2f(0, (float)i));

      point = (paths.pathPointAt(index).getPoint()).toPoint3f();
      point.y += 0.01;
      surface.setCoordinate(index, point);
      surface.setTextureCoordinate(0, index++, new TexCoord2f(1, (float)i));
    }

    Shape3D shape = new Shape3D(surface);
    shape.setAppearance(this.getAppearance(texture));

    this.addChild(shape);
  }

  protected Appearance getAppearance(Texture2D texture)
  {
    Appearance app = new Appearance();

    PolygonAttributes fill = new PolygonAttributes();
    fill.setPolygonMode(PolygonAttributes.POLYGON_FILL);
    // Back faces are culled, so the strip shows only from the side its vertex winding faces.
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

    // With a null texture, the decal renders in the plain white material.
    if (texture != null)
      app.setTexture(texture);

    return app;
  }
}
