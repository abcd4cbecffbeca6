package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Attribute005e represents a facade. It is composed of bottom and top
 * height references, x and y repeat counts and two vertex references.
 */
public class Attribute005e extends VertexListAttribute {

    public HeightRef bottom;
    public HeightRef top;
    /**
     * Both counts stay 1 unless read or set.
     */
    public char xRepeat = 1;
    public char yRepeat = 1;

    /**
     * Creates and initializes a Attribute005e
     */
    public Attribute005e() {
        id = ATTRIBUTE_005e;
    }
    
    /**
     * Reads an item from the stream
     * @param in stream to read from
     * @return 4 + number of references (the number of values read)
     * @exception IOException passes on any underlying exceptions
     */
    public long read(InputStream in, long len)
        throws IOException {

        bottom = new HeightRef(UShort.parseUShort(in));
        top = new HeightRef(UShort.parseUShort(in));
        xRepeat = UShort.parseUShort(in).getCharValue();
        yRepeat = UShort.parseUShort(in).getCharValue();
        // Exactly two vertex references are read.
        readVertexRefs(in, 2);

        // Counts the four fixed values plus the vertex references read.
        return 4 + vertexrefs.size();
    }

    /**
     * Returns a description of the item.
     * @return string representation
     */
    public String toString() {
	    return UShort.toHexString(id)+" Facade";
    }
    
    /**
     * Writes an item to the stream
     * @param out stream to write to
     * @exception IOException passes on any underlying exceptions
     */
    public void write(OutputStream out)
        throws IOException, PSDLWriteException {
        // Checked before anything is written, so a wrong count produces no partial output.
        if (vertexrefs.size()!=2)
            throw new PSDLWriteException("Attribute 0x005e requires two vertices");
        writeID(out);
        bottom.write(out);
        top.write(out);
	UShort.write(xRepeat,out);
	UShort.write(yRepeat,out);
        writeVertexRefs(out);
    }
    
    /**
     * Shifts the vertex references and both height references.
     */
    public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int unused) {
        super.addOffsets(vertexOffset, heightOffset, textureOffset, unused);
        bottom.setIndex((char)(heightOffset+bottom.getIndex()));
        top.setIndex((char)(heightOffset+top.getIndex()));
    }

    public long getLength() {
        // One more than read returns, because write emits the id before the values.
        return 5 + vertexrefs.size();
    }
}
