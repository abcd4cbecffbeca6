package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class represents a tunnel/railing item with flags and the
 * heights of the left and right sides.
 */
public class Attribute004b extends BlockAttribute {

    /**
     * Bit masks for the 16-bit flags field. Each constant is a single bit so setFlag can set or
     * clear it alone.
     */
    final static public int LEFT_BARRIER = 0x0001;
    final static public int RIGHT_BARRIER = 0x0002;
    final static public int WALL = 0x0004;
    final static public int FLAT_CEILING = 0x0008;

    final static public int CLOSE_START_LEFT_BARRIER = 0x0010;
    final static public int CLOSE_END_LEFT_BARRIER = 0x0020;
    final static public int CLOSE_START_RIGHT_BARRIER = 0x0040;
    final static public int CLOSE_END_RIGHT_BARRIER = 0x0080;

    final static public int SUBDIVIDED_CEILING = 0x0100;

    final static public int OFFSET_START_LEFT_BARRIER = 0x0200;
    final static public int OFFSET_END_LEFT_BARRIER = 0x0400;
    final static public int OFFSET_START_RIGHT_BARRIER = 0x0800;
    final static public int OFFSET_END_RIGHT_BARRIER = 0x1000;

    final static public int SUBDIVIDED_INNER_WALLS = 0x2000;
    final static public int THICK_BARRIERS = 0x4000;
    final static public int UNKNOWN = 0x8000;

    /**
     * The char type keeps the flags as an unsigned 16-bit value, matching the UShort read and
     * write.
     */
    public char flags;
    /**
     * Stored in units of 1/256. Raw 384 means a height of 1.5.
     */
    public char leftHeight; // 2^-8
    public char rightHeight;

    /**
     * Creates an empty item.
     */
    public Attribute004b() {
        id = ATTRIBUTE_004b;
    }

    /**
     * Reads flags and the left and right heights.
     * @return 3 the number of values read
     * @exception java.io.IOException passes on any underlying exceptions
     */
    public long read(InputStream in, long len) throws IOException {
	// The read order (flags, left, right) must match the order write emits them in.
	flags = UShort.parseUShort(in).getCharValue();
	leftHeight = UShort.parseUShort(in).getCharValue();
	rightHeight = UShort.parseUShort(in).getCharValue();
        return 3;
    }

    /**
     * Writes the item to the given stream.
     * @param out stream to write to
     * @exception java.io.IOException passes on any underlying exceptions
     */
    public void write(OutputStream out) throws IOException, PSDLWriteException {
        writeID(out);
        UShort.write(flags, out);
        UShort.write(leftHeight, out);
        UShort.write(rightHeight, out);
    }

    /**
     * Gets the length of the item. Constant value 4.
     * @return 4
     */
    public long getLength() {
        // One more than read returns, because write emits the id before the three values.
        return 4;
    }

    /**
     * Returns a description of the item.
     */
    public String toString() {
	return UShort.toHexString(id)+" tunnel/railing";
    }

    public int getFlags() {
	return flags;
    }

    public void setFlags(int flags) {
	// Only the low 16 bits of the argument are kept.
	this.flags = (char)flags;
    }

    public boolean getFlag(int mask) {
	return (flags&mask)!=0;
    }

    public void setFlag(int mask, boolean state) {
	if(state)
	    flags |= mask;
	else
	    flags &= ~mask;
    }

    // Gets the height scaled by 1/256
    public float getLeftHeight() {
	// Example: raw 384 gives 1.5.
	return (float)leftHeight/256;
    }
    
    // Sets the height scaled by 1/256
    public void setLeftHeight(float height) {
	// Adding 0.5 rounds to the nearest step: 1.5 becomes 384 and 0.003 becomes 1. The cast to char
	// keeps only the low 16 bits, so values outside 0 to about 255.996 wrap.
	leftHeight = (char)(height*256+0.5);
    }

    // Gets the height scaled by 1/256
    public float getRightHeight() {
	return (float)rightHeight/256;
    }

    // Sets the height scaled by 1/256
    public void setRightHeight(float height) {
	rightHeight = (char)(height*256+0.5);
    }
	
}
