/*
 * Models one attribute of a block as a sequence of 16-bit words, and builds the right subclass for
 * a given attribute id through a static table that is filled on first use. getInstance splits the
 * raw id word into a 7-bit id and a "last attribute" flag in bit 0x80, looks up the class
 * registered for that id (falling back to this base class), then sets the flag, id and vertex,
 * height and texture lists on the new object. read fills data with UShort words, write emits the
 * id word with the flag restored followed by those words, and getLength counts both. The table is
 * built by the constructor or by either static method, whichever runs first.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Base class for block attributes.
 */

public class BlockAttribute {
    /**
     * Attribute ids; every value here is below 0x80, so an id and the last-attribute flag fit in
     * one word without overlapping.
     */
    public static final char ATTRIBUTE_0000 = 0x0000;
    public static final char ATTRIBUTE_0002 = 0x0002;
    public static final char ATTRIBUTE_0003 = 0x0003;
    public static final char ATTRIBUTE_0004 = 0x0004;
    public static final char ATTRIBUTE_0005 = 0x0005;
    public static final char ATTRIBUTE_0006 = 0x0006;
    public static final char ATTRIBUTE_0007 = 0x0007;
    public static final char ATTRIBUTE_0008 = 0x0008;
    public static final char ATTRIBUTE_000a = 0x000a;
    public static final char ATTRIBUTE_000b = 0x000b;
    public static final char ATTRIBUTE_000c = 0x000c;
    public static final char ATTRIBUTE_000d = 0x000d;
    public static final char ATTRIBUTE_000e = 0x000e;
    public static final char ATTRIBUTE_000f = 0x000f;
    
    public static final char ATTRIBUTE_0010 = 0x0010;
    public static final char ATTRIBUTE_0012 = 0x0012;
    public static final char ATTRIBUTE_0013 = 0x0013;
    public static final char ATTRIBUTE_0014 = 0x0014;
    public static final char ATTRIBUTE_0015 = 0x0015;
    public static final char ATTRIBUTE_0016 = 0x0016;
    public static final char ATTRIBUTE_0017 = 0x0017;
    public static final char ATTRIBUTE_0024 = 0x0024;
    public static final char ATTRIBUTE_0028 = 0x0028;
    
    public static final char ATTRIBUTE_0029 = 0x0029;
    public static final char ATTRIBUTE_002a = 0x002a;
    public static final char ATTRIBUTE_002b = 0x002b;
    public static final char ATTRIBUTE_002c = 0x002c;
    public static final char ATTRIBUTE_002d = 0x002d;
    public static final char ATTRIBUTE_002e = 0x002e;
    public static final char ATTRIBUTE_002f = 0x002f;
    
    public static final char ATTRIBUTE_0030 = 0x0030;
    public static final char ATTRIBUTE_0031 = 0x0031;
    public static final char ATTRIBUTE_0032 = 0x0032;
    public static final char ATTRIBUTE_0033 = 0x0033;
    public static final char ATTRIBUTE_0034 = 0x0034;
    public static final char ATTRIBUTE_0035 = 0x0035;
    public static final char ATTRIBUTE_0036 = 0x0036;
    public static final char ATTRIBUTE_0037 = 0x0037;
    
    public static final char ATTRIBUTE_0040 = 0x0040;
    
    public static final char ATTRIBUTE_0042 = 0x0042;
    public static final char ATTRIBUTE_0043 = 0x0043;
    public static final char ATTRIBUTE_0044 = 0x0044;
    public static final char ATTRIBUTE_0045 = 0x0045;
    public static final char ATTRIBUTE_0046 = 0x0046;
    public static final char ATTRIBUTE_0047 = 0x0047;
    public static final char ATTRIBUTE_0048 = 0x0048;
    public static final char ATTRIBUTE_004b = 0x004b;
    /**
     * The one id with a descriptive name; init maps it to TextureAttribute.
     */
    public static final char TEXTURE_ATTRIBUTE = 0x0050;
    public static final char ATTRIBUTE_0051 = 0x0051;
    
    public static final char ATTRIBUTE_001c = 0x001c;
    public static final char ATTRIBUTE_003c = 0x003c;
    public static final char ATTRIBUTE_005e = 0x005e;
    public static final char ATTRIBUTE_0060 = 0x0060;
    public static final char ATTRIBUTE_0062 = 0x0062;
    public static final char ATTRIBUTE_0063 = 0x0063;
    public static final char ATTRIBUTE_0064 = 0x0064;
    public static final char ATTRIBUTE_0065 = 0x0065;
    public static final char ATTRIBUTE_0066 = 0x0066;
    public static final char ATTRIBUTE_0067 = 0x0067;
    
    /**
     * In the base class every element is a UShort read by read; toHexString and write cast each
     * element to UShort, so anything else stored here fails there.
     */
    public Vector data = new Vector(); //all data from id to < the data contained by the next id
    /**
     * Mirrors bit 0x80 of the raw id word; writeID adds it back when writing.
     */
    protected boolean lastAttribute;
    /**
     * Holds only the low 7 bits of the raw id word, as masked in getInstance.
     */
    protected char id;
    /**
     * Maps a Character id to the Class to instantiate; stays null until init runs.
     */
    protected static Hashtable attributeTypes = null;
    
    /**
     * Each registered class is later created with newInstance, so it needs an accessible
     * no-argument constructor and must extend BlockAttribute for the casts in getInstance and
     * getAttributeNames.
     */
    protected static void init(){
        attributeTypes = new Hashtable();
        attributeTypes.put(new Character(ATTRIBUTE_0000), Attribute0000.class);
        attributeTypes.put(new Character(ATTRIBUTE_0002), Attribute0002.class);
        attributeTypes.put(new Character(ATTRIBUTE_0003), Attribute0003.class);
        attributeTypes.put(new Character(ATTRIBUTE_0004), Attribute0004.class);
        attributeTypes.put(new Character(ATTRIBUTE_0005), Attribute0005.class);
        attributeTypes.put(new Character(ATTRIBUTE_0006), Attribute0006.class);
        attributeTypes.put(new Character(ATTRIBUTE_0007), Attribute0007.class);
        attributeTypes.put(new Character(ATTRIBUTE_0008), Attribute0008.class);
        attributeTypes.put(new Character(ATTRIBUTE_000a), Attribute000a.class);
        attributeTypes.put(new Character(ATTRIBUTE_000b), Attribute000b.class);
        attributeTypes.put(new Character(ATTRIBUTE_000c), Attribute000c.class);
        attributeTypes.put(new Character(ATTRIBUTE_000d), Attribute000d.class);
        attributeTypes.put(new Character(ATTRIBUTE_000e), Attribute000e.class);
        attributeTypes.put(new Character(ATTRIBUTE_000f), Attribute000f.class);
        attributeTypes.put(new Character(ATTRIBUTE_0010), Attribute0010.class);
        attributeTypes.put(new Character(ATTRIBUTE_0012), Attribute0012.class);
        attributeTypes.put(new Character(ATTRIBUTE_0013), Attribute0013.class);
        attributeTypes.put(new Character(ATTRIBUTE_0014), Attribute0014.class);
        attributeTypes.put(new Character(ATTRIBUTE_0015), Attribute0015.class);
        attributeTypes.put(new Character(ATTRIBUTE_0016), Attribute0016.class);
        attributeTypes.put(new Character(ATTRIBUTE_0017), Attribute0017.class);
        attributeTypes.put(new Character(ATTRIBUTE_001c), Attribute001c.class);
        attributeTypes.put(new Character(ATTRIBUTE_0024), Attribute0024.class);
        attributeTypes.put(new Character(ATTRIBUTE_0028), Attribute0028.class);
        attributeTypes.put(new Character(ATTRIBUTE_0029), Attribute0029.class);
        attributeTypes.put(new Character(ATTRIBUTE_002a), Attribute002a.class);
        attributeTypes.put(new Character(ATTRIBUTE_002b), Attribute002b.class);
        attributeTypes.put(new Character(ATTRIBUTE_002c), Attribute002c.class);
        attributeTypes.put(new Character(ATTRIBUTE_002d), Attribute002d.class);
        attributeTypes.put(new Character(ATTRIBUTE_002e), Attribute002e.class);
        attributeTypes.put(new Character(ATTRIBUTE_002f), Attribute002f.class);
        attributeTypes.put(new Character(ATTRIBUTE_0030), Attribute0030.class);
        attributeTypes.put(new Character(ATTRIBUTE_0031), Attribute0031.class);
        attributeTypes.put(new Character(ATTRIBUTE_0032), Attribute0032.class);
        attributeTypes.put(new Character(ATTRIBUTE_0033), Attribute0033.class);
        attributeTypes.put(new Character(ATTRIBUTE_0034), Attribute0034.class);
        attributeTypes.put(new Character(ATTRIBUTE_0035), Attribute0035.class);
        attributeTypes.put(new Character(ATTRIBUTE_0036), Attribute0036.class);
        attributeTypes.put(new Character(ATTRIBUTE_0037), Attribute0037.class);
        attributeTypes.put(new Character(ATTRIBUTE_003c), Attribute003c.class);
        attributeTypes.put(new Character(ATTRIBUTE_0040), Attribute0040.class);
        attributeTypes.put(new Character(ATTRIBUTE_0042), Attribute0042.class);
        attributeTypes.put(new Character(ATTRIBUTE_0043), Attribute0043.class);
        attributeTypes.put(new Character(ATTRIBUTE_0044), Attribute0044.class);
        attributeTypes.put(new Character(ATTRIBUTE_0045), Attribute0045.class);
        attributeTypes.put(new Character(ATTRIBUTE_0046), Attribute0046.class);
        attributeTypes.put(new Character(ATTRIBUTE_0047), Attribute0047.class);
        attributeTypes.put(new Character(ATTRIBUTE_0048), Attribute0048.class);
        attributeTypes.put(new Character(ATTRIBUTE_004b), Attribute004b.class);
        attributeTypes.put(new Character(TEXTURE_ATTRIBUTE), TextureAttribute.class);
        attributeTypes.put(new Character(ATTRIBUTE_0051), Attribute0051.class);
        attributeTypes.put(new Character(ATTRIBUTE_005e), Attribute005e.class);
        attributeTypes.put(new Character(ATTRIBUTE_0060), Attribute0060.class);
        attributeTypes.put(new Character(ATTRIBUTE_0062), Attribute0062.class);
        attributeTypes.put(new Character(ATTRIBUTE_0063), Attribute0063.class);
        attributeTypes.put(new Character(ATTRIBUTE_0064), Attribute0064.class);
        attributeTypes.put(new Character(ATTRIBUTE_0065), Attribute0065.class);
        attributeTypes.put(new Character(ATTRIBUTE_0066), Attribute0066.class);
        attributeTypes.put(new Character(ATTRIBUTE_0067), Attribute0067.class);
    }

    /**
     * Builds the table if no static method has done so yet; subclasses created by newInstance also
     * pass through here, but the table already exists then.
     */
    public BlockAttribute() {
        if(attributeTypes==null) init();
    }

    /** Returns a list of strings describing all supported attributes
     *  in alphabetical order. */
    public static String getAttributeNames(){
        if(attributeTypes==null) init();
        ArrayList al = new ArrayList();
        for(Enumeration e = attributeTypes.elements(); e.hasMoreElements(); ){
            try {
                // One throwaway instance per registered class is made only to call its toString; a
                // class that fails to instantiate is reported on stderr and left out of the
                // result.
                al.add(((BlockAttribute)((Class)e.nextElement()).newInstance()).toString());
            } catch (IllegalAccessException iae){
                System.err.println("BlockAttribute.getAttributeName: "+iae);
            } catch (InstantiationException ie) {
                System.err.println("BlockAttribute.getAttributeName: "+ie);
            }
        }
        // Sorts by the strings' natural order, so names come out in character order rather than in
        // id order.
        Collections.sort(al);
        String names = "";
        for(int i = 0; i < al.size(); i++)
            names += al.get(i)+"\n";
        return names;
    }
    /** Factory method. */
    public static BlockAttribute getInstance(char id, VertexList vl, HeightList hl, TextureList tl){
        if(attributeTypes==null) init();
        try {
            // For example, a raw word 0xD0 gives lastAttribute true and id 0x50, which selects
            // TextureAttribute; the mask also drops any bits above bit 7.
            boolean lastAttribute = (id & 128) != 0;
            id = (char)(id & 127);
            Class c = (Class)attributeTypes.get(new Character(id));
            // An id with no registered class, such as 0x01, still yields an object: a plain
            // BlockAttribute that keeps its words raw.
            if(c == null) c = BlockAttribute.class;
            BlockAttribute ba = (BlockAttribute)c.newInstance();
            // These are set after construction because newInstance can only call the no-argument
            // constructor.
            ba.setLast(lastAttribute);
            ba.id = id;
            ba.setLists(vl, hl, tl);
            return ba;
        } catch (IllegalAccessException iae){
            System.err.println("BlockAttribute.getInstance: "+iae);
        } catch (InstantiationException ie) {
            System.err.println("BlockAttribute.getInstance: "+ie);
        }
        // Reached only when instantiation fails, so callers get null and must check for it.
        return null;
    }
    /** If a subclass's data contains vertex, height or texture offsets, it must store these lists
     *  so as to be able to reconstruct its binary data when writing. */
    public void setLists(VertexList vl, HeightList hl, TextureList tl){
    }
    /**
     * Lays out eight words per line separated by commas, with a newline after every eighth word
     * and after the last; ten words give a line of eight and a line of two, and no data gives an
     * empty string.
     */
    public String toHexString(){
        String s = "";
        for(int i = 0; i < data.size(); i++)
            s += ((UShort)data.elementAt(i)).toHexString() + ((i+1)%8==0 || i+1 == data.size()?"\n":", ");
        return s;
    }

    /** To be overridden for specific data structures. */
    public long read(InputStream in, long attributeLength) throws IOException {
        // attributeLength counts words, not bytes: one UShort is parsed per step, and the return
        // value tells the caller how many words were consumed.
        for(int i = 0; i < attributeLength; i++){
            data.add(UShort.parseUShort(in));
        }
        return attributeLength;
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // The id word goes first and the data words follow in stored order, so the output is the
        // id plus exactly the words read consumed.
        writeID(out);
        for(int i = 0; i < data.size(); i++){
            ((UShort)data.elementAt(i)).write(out);
        }
    }
    /** Override if local data contains addresses. */
    public void addOffsets(int vertexOffset, int heightOffset, int textureOffset, int unused){
    }
    protected void writeID(OutputStream out) throws IOException {
        // Since id is below 0x80, adding 0x80 sets the flag bit; id 0x50 marked last is written as
        // 0xD0, the same word getInstance decoded.
        UShort.write((char)(id+(isLast()?0x80:0)), out);
    }
    public String toString(){
        // The trailing question mark marks an id shown only by its hex value.
        return UShort.toHexString(id)+"?";
    }
    /** Returns true if this Attribute is the last attribute of a block. */
    public boolean isLast(){
        // Decoded from bit 0x80 of the raw id in getInstance, or set later through setLast.
        return lastAttribute;
    }
    public void setLast(boolean last){
        lastAttribute = last;
    }
    public char getID(){
        return id;
    }
    /** Returns the length of the attribute in words: the data words plus one for the id. */
    public long getLength(){
        // For example, three data words give a length of four, matching the words write emits.
        return 1 + data.size();
    }
    public Vector getData(){
        // Returns the live Vector, so changes to it alter what write emits and what getLength
        // reports.
        return data;
    }
}
