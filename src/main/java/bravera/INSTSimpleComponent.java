/*
 * An instance component that places geometry with an origin plus a direction-and-scale pair
 * (deltaX, deltaZ). read parses the five floats after the header, and write emits the superclass
 * header and then the same five. deltaZ is negated on both read and write, so the stored sign is
 * the opposite of the in-memory one, and a read followed by a write gives back the original value.
 * setOrientationScale, getScale and getAngle convert between the pair and polar form.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class INSTSimpleComponent extends INSTComponent {
  /**
   * The defaults give scale 1 and angle 0.
   */
  protected float deltaX = 1.0f;
  protected float deltaZ = 0.0f;
  protected Vertex3D origo;
  
  
  public INSTSimpleComponent(int blockID, int missionID, String pkg, float deltaX, float deltaZ, Vertex3D origo) {
    super(blockID, missionID, pkg);
    this.deltaX = deltaX;
    this.deltaZ = deltaZ;
    this.origo  = origo;
  }
  
  public INSTSimpleComponent() {  
    origo = new Vertex3D(0.0f,0.0f,0.0f);
  }

  public void read(InputStream in) throws IOException {
    float x,y,z;

    deltaX = CFloat.parseCFloat(in);
    deltaZ = -CFloat.parseCFloat(in); // Flipping the axis
    x = CFloat.parseCFloat(in);
    y = CFloat.parseCFloat(in);
    z = CFloat.parseCFloat(in);
    origo = new Vertex3D(x,y,z);
  }
  
  public void write(OutputStream out) throws IOException {
    super.write(out);   
    CFloat.write(deltaX, out);
    CFloat.write(-deltaZ, out); // Flipping the axis
    CFloat.write(origo.x, out);
    CFloat.write(origo.y, out);
    CFloat.write(origo.z, out);
  }
  
  public void setOrigo(Vertex3D vertex) { origo = vertex; }
  public float getDeltaX() { return deltaX; }
  public float getDeltaZ() { return deltaZ; }
  
  public void setOrientationScale(float scale, float angle) {
    // Polar to pair: scale 2 and angle π/2 give deltaX close to 0, since the float π/2 is not
    // exact, and deltaZ 2.
    deltaX = scale * (float) Math.cos(angle);
    deltaZ = scale * (float) Math.sin(angle);
  }
  
  public float getScale() {
    // The Euclidean length of the pair; deltas 3 and 4 give 5.
    return (float) Math.sqrt((deltaX*deltaX)+(deltaZ*deltaZ));
  }
  
  /**
   * The inverse of setOrientationScale, giving a result in [-π/2, 3π/2). For example, deltaX=-1
   * and deltaZ=1 give atan(-1)+π = 3π/4, and two zero deltas give 0.
   */
  public float getAngle() {
    float angle = 0.0f;
    // A pure ±Z direction: deltaZ/|deltaZ| is its sign, giving ±π/2.
    if (deltaX == 0.0f && deltaZ != 0.0) {
      angle = (float) (Math.PI/2 * (deltaZ/Math.abs(deltaZ)));
    } else if (deltaZ == 0.0) {
      angle = (float) (deltaX < 0 ? Math.PI : 0 );
    } else {
      // atan alone only covers (-π/2, π/2), so a negative deltaX adds π to reach the left
      // half-plane.
      angle = (float) Math.atan(deltaZ/deltaX);
      if (deltaX < 0)
        angle += (float) Math.PI;
    }
    return angle;
  }
  
  public Vertex3D getOrigo() { return origo; }
  public int getType() { return SIMPLE; }
}
