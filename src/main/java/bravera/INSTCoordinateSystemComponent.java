/*
 * An instance component that places geometry through an explicit frame: three axis vectors and an
 * origin. read parses the twelve floats that follow the header, in the order X axis, Y axis, Z
 * axis, origin. write first calls the superclass write and then emits the same twelve floats in
 * the same order, so the two methods must change together. getType reports COORDINATESYSTEM.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class INSTCoordinateSystemComponent extends INSTComponent {
  protected Vertex3D xAxis;
  protected Vertex3D yAxis;
  protected Vertex3D zAxis;
  protected Vertex3D origo;
  
  public INSTCoordinateSystemComponent(int blockID, int missionID, String pkg, Vertex3D xAxis, Vertex3D yAxis, Vertex3D zAxis, Vertex3D origo) {
    super(blockID, missionID, pkg);
    this.xAxis  = xAxis;
    this.yAxis  = yAxis;
    this.zAxis  = zAxis;
    this.origo  = origo;
  }
  
  /**
   * The default is the identity frame at the origin, so a new component leaves geometry unmoved.
   */
  public INSTCoordinateSystemComponent() {  
    origo = new Vertex3D(0.0f,0.0f,0.0f);
    xAxis = new Vertex3D(1.0f,0.0f,0.0f);
    yAxis = new Vertex3D(0.0f,1.0f,0.0f);
    zAxis = new Vertex3D(0.0f,0.0f,1.0f);
  }

  /**
   * Reads only the body, not the superclass header that write emits; each vertex is replaced by a
   * new object.
   */
  public void read(InputStream in) throws IOException {
    float x,y,z;

    x = CFloat.parseCFloat(in);
    y = CFloat.parseCFloat(in);
    z = CFloat.parseCFloat(in);
    xAxis = new Vertex3D(x,y,z);
    
    x = CFloat.parseCFloat(in);
    y = CFloat.parseCFloat(in);
    z = CFloat.parseCFloat(in);
    yAxis = new Vertex3D(x,y,z);

    x = CFloat.parseCFloat(in);
    y = CFloat.parseCFloat(in);
    z = CFloat.parseCFloat(in);
    zAxis = new Vertex3D(x,y,z);

    x = CFloat.parseCFloat(in);
    y = CFloat.parseCFloat(in);
    z = CFloat.parseCFloat(in);
    origo = new Vertex3D(x,y,z);
  }
  
  public void write(OutputStream out) throws IOException {
    super.write(out);
    
    CFloat.write(xAxis.x, out);
    CFloat.write(xAxis.y, out);
    CFloat.write(xAxis.z, out);

    CFloat.write(yAxis.x, out);
    CFloat.write(yAxis.y, out);
    CFloat.write(yAxis.z, out);

    CFloat.write(zAxis.x, out);
    CFloat.write(zAxis.y, out);
    CFloat.write(zAxis.z, out);

    CFloat.write(origo.x, out);
    CFloat.write(origo.y, out);
    CFloat.write(origo.z, out);

  }
  
  /**
   * The setters keep the given vertex reference, so later changes to that vertex affect this
   * component.
   */
  public void setXAxis(Vertex3D vertex) { xAxis = vertex; }
  public Vertex3D getXAxis() { return xAxis; }

  public void setYAxis(Vertex3D vertex) { yAxis = vertex; }
  public Vertex3D getYAxis() { return yAxis; }
  
  public void setZAxis(Vertex3D vertex) { zAxis = vertex; }
  public Vertex3D getZAxis() { return zAxis; }

  public void setOrigo(Vertex3D vertex) { origo = vertex; }
  public Vertex3D getOrigo() { return origo; }

  public int getType() { return COORDINATESYSTEM; }
}
