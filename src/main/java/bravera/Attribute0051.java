package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0051 extends TextureAttribute {

    public Attribute0051() {
        id = ATTRIBUTE_0051;
    }

    /**
     * Only the texture list is kept. The vertex and height lists are not used by this item.
     */
    public void setLists(VertexList vertices, HeightList heights,
                         TextureList list) {
        this.list = list;
    }

    /**
     * Reads a texture reference, offset by 256 into the texture list.
     * Falls back to the configured texture list if none is set.
     * @param in stream to read from
     * @return 1 (the number of values read)
     * @exception java.io.IOException passes on any underlying exceptions
     */
    public long read(InputStream in, long len) throws IOException {
        // Without a list from setLists, the configured texture list is used.
        if(list==null) list = Config.getTextureList();
        // The stored value is 1-based and counts from 256, so raw 1 refers to index 256.
        ref = new TextureMapRef(256
                                 + UShort.parseUShort(in).getCharValue()-1,
                                list);
	return 1L;
    }

    /**
     * Writes the id and the texture reference, offset back by 256.
     * @param out stream to write to
     * @exception java.io.IOException passes on any underlying exceptions
     */
    public void write(OutputStream out) throws IOException {
        writeID(out);
        // Inverse of read: index 256 writes 1.
        UShort.write((char)(ref.getIndex()-256+1), out);
    }

}
