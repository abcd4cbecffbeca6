/*
 * Models a facade attribute: two height references followed by exactly two vertex references. read
 * takes them from the stream in that order and returns 2 plus the vertex count, which is 4 for a
 * full read. write emits the id and then the same fields, and rejects any vertex count other than
 * two.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class AttributeFacade
 */

public class AttributeFacade extends VertexListAttribute
{

  //
  // Fields
  //
  
  public HeightRef h0, h1;
  /**
   * Both default to 1, and the read and write methods here never touch these repeat counts.
   */
  public char xRepeat = 1, yRepeat = 1;

  //
  // Other methods
  //

  /**
   * @return     long
   */
  public long read (InputStream in, long pos) throws IOException
  {
    h0 = new HeightRef(UShort.parseUShort(in)); 
    h1 = new HeightRef(UShort.parseUShort(in));
    
    readVertexRefs(in, 2);
    return 2+vertexrefs.size();
  }
  
  public String toString ()
  {
    return UShort.toHexString(id)+ " Facade (no repeat)";
  }
  
  public void write (OutputStream out) throws IOException, PSDLWriteException
  {
    if (vertexrefs.size() != 2) throw new PSDLWriteException("Attribute "+toHexString()+" requires two vertices");
      
    writeID(out);
    
    h0.write(out);
    h1.write(out);
    
    writeVertexRefs(out);
  }
  
  public void addOffsets (int vertexOffset, int heightOffset, int textureOffset, int unused) {
    super.addOffsets(vertexOffset, heightOffset, textureOffset, unused);
    h0.setIndex((char)(heightOffset+h0.getIndex()));
    h1.setIndex((char)(heightOffset+h1.getIndex()));
  }
  
  public long getLength ()
  {
    // With two vertices this gives 3+2 = 5.
    return 3+vertexrefs.size();
  }


}
