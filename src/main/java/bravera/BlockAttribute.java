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
     * Type ids fit in seven bits because bit 0x80 of the stored word is the last-attribute flag,
     * so every id here stays below 0x80.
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
    
    public Vector data = new Vector(); //all data from id to < the data contained by the next id
    protected boolean lastAttribute;
    protected char id;
    /**
     * Maps a Character id to the Class that handles it; null until init runs.
     */
    protected static Hashtable attributeTypes = null;
    
    protected static void init(){
        // Replaces the whole table; every caller runs this only while attributeTypes is null.
        attributeTypes = new Hashtable();
        // Each Class is looked up once and cached in its static field, so later lookups reuse it.
        attributeTypes.put(new Character(ATTRIBUTE_0000), attribute0000Class==null?(attribute0000Class=loadClass("bravera.Attribute0000")):attribute0000Class);
        attributeTypes.put(new Character(ATTRIBUTE_0002), attribute0002Class==null?(attribute0002Class=loadClass("bravera.Attribute0002")):attribute0002Class);
        attributeTypes.put(new Character(ATTRIBUTE_0003), attribute0003Class==null?(attribute0003Class=loadClass("bravera.Attribute0003")):attribute0003Class);
        attributeTypes.put(new Character(ATTRIBUTE_0004), attribute0004Class==null?(attribute0004Class=loadClass("bravera.Attribute0004")):attribute0004Class);
        attributeTypes.put(new Character(ATTRIBUTE_0005), attribute0005Class==null?(attribute0005Class=loadClass("bravera.Attribute0005")):attribute0005Class);
        attributeTypes.put(new Character(ATTRIBUTE_0006), attribute0006Class==null?(attribute0006Class=loadClass("bravera.Attribute0006")):attribute0006Class);
        attributeTypes.put(new Character(ATTRIBUTE_0007), attribute0007Class==null?(attribute0007Class=loadClass("bravera.Attribute0007")):attribute0007Class);
        attributeTypes.put(new Character(ATTRIBUTE_0008), attribute0008Class==null?(attribute0008Class=loadClass("bravera.Attribute0008")):attribute0008Class);
        attributeTypes.put(new Character(ATTRIBUTE_000a), attribute000aClass==null?(attribute000aClass=loadClass("bravera.Attribute000a")):attribute000aClass);
        attributeTypes.put(new Character(ATTRIBUTE_000b), attribute000bClass==null?(attribute000bClass=loadClass("bravera.Attribute000b")):attribute000bClass);
        attributeTypes.put(new Character(ATTRIBUTE_000c), attribute000cClass==null?(attribute000cClass=loadClass("bravera.Attribute000c")):attribute000cClass);
        attributeTypes.put(new Character(ATTRIBUTE_000d), attribute000dClass==null?(attribute000dClass=loadClass("bravera.Attribute000d")):attribute000dClass);
        attributeTypes.put(new Character(ATTRIBUTE_000e), attribute000eClass==null?(attribute000eClass=loadClass("bravera.Attribute000e")):attribute000eClass);
        attributeTypes.put(new Character(ATTRIBUTE_000f), attribute000fClass==null?(attribute000fClass=loadClass("bravera.Attribute000f")):attribute000fClass);
        attributeTypes.put(new Character(ATTRIBUTE_0010), attribute0010Class==null?(attribute0010Class=loadClass("bravera.Attribute0010")):attribute0010Class);
        attributeTypes.put(new Character(ATTRIBUTE_0012), attribute0012Class==null?(attribute0012Class=loadClass("bravera.Attribute0012")):attribute0012Class);
        attributeTypes.put(new Character(ATTRIBUTE_0013), attribute0013Class==null?(attribute0013Class=loadClass("bravera.Attribute0013")):attribute0013Class);
        attributeTypes.put(new Character(ATTRIBUTE_0014), attribute0014Class==null?(attribute0014Class=loadClass("bravera.Attribute0014")):attribute0014Class);
        attributeTypes.put(new Character(ATTRIBUTE_0015), attribute0015Class==null?(attribute0015Class=loadClass("bravera.Attribute0015")):attribute0015Class);
        attributeTypes.put(new Character(ATTRIBUTE_0016), attribute0016Class==null?(attribute0016Class=loadClass("bravera.Attribute0016")):attribute0016Class);
        attributeTypes.put(new Character(ATTRIBUTE_0017), attribute0017Class==null?(attribute0017Class=loadClass("bravera.Attribute0017")):attribute0017Class);
        attributeTypes.put(new Character(ATTRIBUTE_001c), attribute001cClass==null?(attribute001cClass=loadClass("bravera.Attribute001c")):attribute001cClass);
        attributeTypes.put(new Character(ATTRIBUTE_0024), attribute0024Class==null?(attribute0024Class=loadClass("bravera.Attribute0024")):attribute0024Class);
        attributeTypes.put(new Character(ATTRIBUTE_0028), attribute0028Class==null?(attribute0028Class=loadClass("bravera.Attribute0028")):attribute0028Class);
        attributeTypes.put(new Character(ATTRIBUTE_0029), attribute0029Class==null?(attribute0029Class=loadClass("bravera.Attribute0029")):attribute0029Class);
        attributeTypes.put(new Character(ATTRIBUTE_002a), attribute002aClass==null?(attribute002aClass=loadClass("bravera.Attribute002a")):attribute002aClass);
        attributeTypes.put(new Character(ATTRIBUTE_002b), attribute002bClass==null?(attribute002bClass=loadClass("bravera.Attribute002b")):attribute002bClass);
        attributeTypes.put(new Character(ATTRIBUTE_002c), attribute002cClass==null?(attribute002cClass=loadClass("bravera.Attribute002c")):attribute002cClass);
        attributeTypes.put(new Character(ATTRIBUTE_002d), attribute002dClass==null?(attribute002dClass=loadClass("bravera.Attribute002d")):attribute002dClass);
        attributeTypes.put(new Character(ATTRIBUTE_002e), attribute002eClass==null?(attribute002eClass=loadClass("bravera.Attribute002e")):attribute002eClass);
        attributeTypes.put(new Character(ATTRIBUTE_002f), attribute002fClass==null?(attribute002fClass=loadClass("bravera.Attribute002f")):attribute002fClass);
        attributeTypes.put(new Character(ATTRIBUTE_0030), attribute0030Class==null?(attribute0030Class=loadClass("bravera.Attribute0030")):attribute0030Class);
        attributeTypes.put(new Character(ATTRIBUTE_0031), attribute0031Class==null?(attribute0031Class=loadClass("bravera.Attribute0031")):attribute0031Class);
        attributeTypes.put(new Character(ATTRIBUTE_0032), attribute0032Class==null?(attribute0032Class=loadClass("bravera.Attribute0032")):attribute0032Class);
        attributeTypes.put(new Character(ATTRIBUTE_0033), attribute0033Class==null?(attribute0033Class=loadClass("bravera.Attribute0033")):attribute0033Class);
        attributeTypes.put(new Character(ATTRIBUTE_0034), attribute0034Class==null?(attribute0034Class=loadClass("bravera.Attribute0034")):attribute0034Class);
        attributeTypes.put(new Character(ATTRIBUTE_0035), attribute0035Class==null?(attribute0035Class=loadClass("bravera.Attribute0035")):attribute0035Class);
        attributeTypes.put(new Character(ATTRIBUTE_0036), attribute0036Class==null?(attribute0036Class=loadClass("bravera.Attribute0036")):attribute0036Class);
        attributeTypes.put(new Character(ATTRIBUTE_0037), attribute0037Class==null?(attribute0037Class=loadClass("bravera.Attribute0037")):attribute0037Class);
        attributeTypes.put(new Character(ATTRIBUTE_003c), attribute003cClass==null?(attribute003cClass=loadClass("bravera.Attribute003c")):attribute003cClass);
        attributeTypes.put(new Character(ATTRIBUTE_0040), attribute0040Class==null?(attribute0040Class=loadClass("bravera.Attribute0040")):attribute0040Class);
        attributeTypes.put(new Character(ATTRIBUTE_0042), attribute0042Class==null?(attribute0042Class=loadClass("bravera.Attribute0042")):attribute0042Class);
        attributeTypes.put(new Character(ATTRIBUTE_0043), attribute0043Class==null?(attribute0043Class=loadClass("bravera.Attribute0043")):attribute0043Class);
        attributeTypes.put(new Character(ATTRIBUTE_0044), attribute0044Class==null?(attribute0044Class=loadClass("bravera.Attribute0044")):attribute0044Class);
        attributeTypes.put(new Character(ATTRIBUTE_0045), attribute0045Class==null?(attribute0045Class=loadClass("bravera.Attribute0045")):attribute0045Class);
        attributeTypes.put(new Character(ATTRIBUTE_0046), attribute0046Class==null?(attribute0046Class=loadClass("bravera.Attribute0046")):attribute0046Class);
        attributeTypes.put(new Character(ATTRIBUTE_0047), attribute0047Class==null?(attribute0047Class=loadClass("bravera.Attribute0047")):attribute0047Class);
        attributeTypes.put(new Character(ATTRIBUTE_0048), attribute0048Class==null?(attribute0048Class=loadClass("bravera.Attribute0048")):attribute0048Class);
        attributeTypes.put(new Character(ATTRIBUTE_004b), attribute004bClass==null?(attribute004bClass=loadClass("bravera.Attribute004b")):attribute004bClass);
        // Id 0x50 is registered to TextureAttribute rather than to a class named after its number.
        attributeTypes.put(new Character(TEXTURE_ATTRIBUTE), textureAttributeClass==null?(textureAttributeClass=loadClass("bravera.TextureAttribute")):textureAttributeClass);
        attributeTypes.put(new Character(ATTRIBUTE_0051), attribute0051Class==null?(attribute0051Class=loadClass("bravera.Attribute0051")):attribute0051Class);
        attributeTypes.put(new Character(ATTRIBUTE_005e), attribute005eClass==null?(attribute005eClass=loadClass("bravera.Attribute005e")):attribute005eClass);
        attributeTypes.put(new Character(ATTRIBUTE_0060), attribute0060Class==null?(attribute0060Class=loadClass("bravera.Attribute0060")):attribute0060Class);
        attributeTypes.put(new Character(ATTRIBUTE_0062), attribute0062Class==null?(attribute0062Class=loadClass("bravera.Attribute0062")):attribute0062Class);
        attributeTypes.put(new Character(ATTRIBUTE_0063), attribute0063Class==null?(attribute0063Class=loadClass("bravera.Attribute0063")):attribute0063Class);
        attributeTypes.put(new Character(ATTRIBUTE_0064), attribute0064Class==null?(attribute0064Class=loadClass("bravera.Attribute0064")):attribute0064Class);
        attributeTypes.put(new Character(ATTRIBUTE_0065), attribute0065Class==null?(attribute0065Class=loadClass("bravera.Attribute0065")):attribute0065Class);
        attributeTypes.put(new Character(ATTRIBUTE_0066), attribute0066Class==null?(attribute0066Class=loadClass("bravera.Attribute0066")):attribute0066Class);
        attributeTypes.put(new Character(ATTRIBUTE_0067), attribute0067Class==null?(attribute0067Class=loadClass("bravera.Attribute0067")):attribute0067Class);
    }

    public BlockAttribute() {
        // The type table is built on the first construction, as well as by the static methods that
        // need it.
        if(attributeTypes==null) init();
    }

    /** Returns a list of strings describing all supported attributes
     *  in alphabetical order. */
    public static String getAttributeNames(){
        if(attributeTypes==null) init();
        ArrayList al = new ArrayList();
        for(Enumeration e = attributeTypes.elements(); e.hasMoreElements(); ){
            try {
                // Each registered class needs an accessible no-argument constructor; one that
                // cannot be created is logged and left out of the list.
                al.add(((BlockAttribute)((Class)e.nextElement()).newInstance()).toString());
            } catch (IllegalAccessException iae){
                System.err.println("BlockAttribute.getAttributeName: "+iae);
            } catch (InstantiationException ie) {
                System.err.println("BlockAttribute.getAttributeName: "+ie);
            }
        }
        // Hashtable enumeration order is unspecified, so the names are sorted to give a stable
        // result.
        Collections.sort(al);
        String names = "";
        // Every name ends with a newline; with no names the result is the empty string.
        for(int i = 0; i < al.size(); i++)
            names += al.get(i)+"\n";
        return names;
    }
    /** Factory method. */
    public static BlockAttribute getInstance(char id, VertexList vl, HeightList hl, TextureList tl){
        if(attributeTypes==null) init();
        try {
            // Bit 0x80 of the stored id marks the final attribute of a block and is not part of
            // the type; the low seven bits select the class. For example 0x85 gives lastAttribute
            // true and id 0x05.
            boolean lastAttribute = (id & 128) != 0;
            id = (char)(id & 127);
            Class c = (Class)attributeTypes.get(new Character(id));
            // Ids with no registered class fall back to BlockAttribute itself, which keeps the
            // words raw and prints its id followed by "?".
            if(c == null) c = blockAttributeClass==null?(blockAttributeClass=loadClass("bravera.BlockAttribute")):blockAttributeClass;
            BlockAttribute ba = (BlockAttribute)c.newInstance();
            ba.setLast(lastAttribute);
            ba.id = id;
            // The lists are handed over after id and flag are set, so an override of setLists can
            // already read both.
            ba.setLists(vl, hl, tl);
            return ba;
        } catch (IllegalAccessException iae){
            System.err.println("BlockAttribute.getInstance: "+iae);
        } catch (InstantiationException ie) {
            System.err.println("BlockAttribute.getInstance: "+ie);
        }
        // Reached only when reflective construction fails, so callers get null rather than an
        // exception and must check for it.
        return null;
    }
    /** If a subclass's data contains vertex, height or texture offsets, it must store these lists
     *  so as to be able to reconstruct its binary data when writing. */
    public void setLists(VertexList vl, HeightList hl, TextureList tl){
    }
    public String toHexString(){
        String s = "";
        for(int i = 0; i < data.size(); i++)
            s += ((UShort)data.elementAt(i)).toHexString() + ((i+1)%8==0 || i+1 == data.size()?"\n":", ");
        return s;
    }

    /** To be overridden for specific data structures. */
    public long read(InputStream in, long attributeLength) throws IOException {
        // attributeLength counts UShort words, not bytes; the default reads exactly that many and
        // reports the same count as consumed.
        for(int i = 0; i < attributeLength; i++){
            data.add(UShort.parseUShort(in));
        }
        return attributeLength;
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // The id word must come before the data words; getLength counts it as the first word.
        writeID(out);
        // Every element of data must be a UShort, as both this loop and toHexString cast to it.
        for(int i = 0; i < data.size(); i++){
            ((UShort)data.elementAt(i)).write(out);
        }
    }
    /** Override if local data contains addresses. */
    public void addOffsets(int blockStart, int offset, int index, int attributeIndex){
    }
    protected void writeID(OutputStream out) throws IOException {
        // Puts the last-attribute flag back into bit 0x80, so writing mirrors getInstance: id 0x05
        // marked last is written as 0x85.
        UShort.write((char)(id+(isLast()?0x80:0)), out);
    }
    public String toString(){
        return UShort.toHexString(id)+"?";
    }
    /** Returns true if this Attribute is the last attribute of a block. */
    public boolean isLast(){
        return lastAttribute;
    }
    /**
     * The flag only changes bit 0x80 of the id word written by writeID; the stored id itself stays
     * seven-bit.
     */
    public void setLast(boolean last){
        lastAttribute = last;
    }
    public char getID(){
        return id;
    }
    /** Returns the length of the attribute in words: the data words plus one for the id. */
    public long getLength(){
        // An attribute with three data words takes four words when written, since write emits the
        // id and then each data word.
        return 1 + data.size();
    }
    public Vector getData(){
        // Returns the live vector, so changes made by the caller alter what write emits and what
        // getLength counts.
        return data;
    }
    
    /* Loads a given class and returns it. */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            // A missing subclass surfaces as an Error, which the catch clauses in getInstance and
            // getAttributeNames do not handle.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Cached Class objects filled by init and getInstance; each stays null until first loaded.
     */
    static Class attribute0000Class;
    static Class attribute0002Class;
    static Class attribute0003Class;
    static Class attribute0004Class;
    static Class attribute0005Class;
    static Class attribute0006Class;
    static Class attribute0007Class;
    static Class attribute0008Class;
    static Class attribute000aClass;
    static Class attribute000bClass;
    static Class attribute000cClass;
    static Class attribute000dClass;
    static Class attribute000eClass;
    static Class attribute000fClass;
    static Class attribute0010Class;
    static Class attribute0012Class;
    static Class attribute0013Class;
    static Class attribute0014Class;
    static Class attribute0015Class;
    static Class attribute0016Class;
    static Class attribute0017Class;
    static Class attribute001cClass;
    static Class attribute0024Class;
    static Class attribute0028Class;
    static Class attribute0029Class;
    
    static Class attribute002aClass;
    static Class attribute002bClass;
    static Class attribute002cClass;
    static Class attribute002dClass;
    static Class attribute002eClass;
    static Class attribute002fClass;
    static Class attribute0030Class;
    static Class attribute0031Class;
    static Class attribute0032Class;
    static Class attribute0033Class;
    static Class attribute0034Class;
    static Class attribute0035Class;
    static Class attribute0036Class;
    static Class attribute0037Class;
    static Class attribute003cClass;
    static Class attribute0040Class;
    
    static Class attribute0042Class;
    static Class attribute0043Class;
    static Class attribute0044Class;
    static Class attribute0045Class;
    static Class attribute0046Class;
    static Class attribute0047Class;
    static Class attribute0048Class;
    static Class attribute004bClass;
    static Class textureAttributeClass;
    static Class attribute0051Class;
    static Class attribute005eClass;
    static Class attribute0060Class;
    static Class attribute0062Class;
    static Class attribute0063Class;
    static Class attribute0064Class;
    static Class attribute0065Class;
    static Class attribute0066Class;
    static Class attribute0067Class;
    static Class blockAttributeClass;
}
