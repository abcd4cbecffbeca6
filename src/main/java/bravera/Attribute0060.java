/*
 * Models a roof triangle fan: a height reference followed by a list of vertex references. Id
 * 0x0060 stores its own vertex count in the stream as the count minus one. Subclasses fix the
 * count in their constructor and leave it out of the stream. read, write, getLength and toString
 * all branch on the id to tell these two forms apart.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class Attribute0060 (roof triangle fan)
 */

public class Attribute0060 extends VertexListAttribute 
{

  //
  // Fields
  //
  char nVertices;
  
  public HeightRef height;
  
  //
  // Constructors
  //
  public Attribute0060 () 
  {
    id = ATTRIBUTE_0060;
  }
  

  //
  // Accessor methods
  //
  
  public int nVertices ()
  {
    return vertexrefs.size();
  }


  //
  // Other methods
  //

  /**
   * @return     long
   */
  public long read (InputStream in, long pos) throws IOException
  {
    long nread = 0;
    if (id == ATTRIBUTE_0060) {
      // The stored value is one less than the count, so 0x0004 gives five vertices.
      nVertices = (char)(UShort.parseUShort(in).getCharValue()+1); nread++;
    }
    height = new HeightRef(UShort.parseUShort(in)); nread++;
    
    readVertexRefs(in, nVertices);
    nread+=vertexrefs.size();

    return nread;
  }
  
  public void write (OutputStream out) throws IOException, PSDLWriteException
  {
    // Only fixed-count ids are checked here; a 0x0060 fan writes whatever list size it has.
    if (id != ATTRIBUTE_0060 &&
         vertexrefs.size() != nVertices) {
      throw new PSDLWriteException("Attribute 0x"+Integer.toHexString(id)+" requires "+nVertices+" vertices");
    }
      
    writeID(out);
    if (id == ATTRIBUTE_0060) UShort.write((char)(nVertices()-1), out);
    
    height.write(out);
    
    writeVertexRefs(out);
  }
  
  public void addOffsets (int vertexOffset, int heightOffset, int textureOffset, int unused) {
    super.addOffsets(vertexOffset, heightOffset, textureOffset, unused);
    height.setIndex((char)(heightOffset+height.getIndex()));
  }

  public String toHexString ()
  {
    return "";
  }
  
  public long getLength ()
  {
    // A 0x0060 fan with five vertices gives 3+5 = 8, and one with fewer than three vertices
    // reports 0.
    if (id != ATTRIBUTE_0060) return super.getLength()+1;
    else if (vertexrefs.size() < 3) return 0;
    else
      return 3+vertexrefs.size();
  }

  public String toString ()
  {
    String s = UShort.toHexString(id)+" roof triangle fan";
    if (id != ATTRIBUTE_0060) s+=" ("+((int)nVertices)+" vertices)";
    return s;
  }
  
}
