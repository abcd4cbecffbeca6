/*
 * Reads and writes a junction attribute made of a count word, a flags word, two fixed-point
 * heights, a wall count word and packed wall bits. read unpacks each remaining word into sixteen
 * booleans, least significant bit first. write packs them back the same way and pads a partial
 * last word with zero bits. The masks name the sixteen bits of the flags word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

// Junction tunnel, railing
public class Attribute0048 extends BlockAttribute
{
	public static final int LEFT_BARRIER = 1 << 0;
	public static final int RIGHT_BARRIER = 1 << 1;
	public static final int WALL = 1 << 2;
	public static final int FLAT_CEILING = 1 << 3;
	public static final int CLOSE_START_LEFT_BARRIER = 1 << 4;
	public static final int CLOSE_END_LEFT_BARRIER = 1 << 5;
	public static final int CLOSE_START_RIGHT_BARRIER = 1 << 6;
	public static final int CLOSE_END_RIGHT_BARRIER = 1 << 7;
	public static final int SUBDIVIDED_CEILING = 1 << 8;
	public static final int OFFSET_START_LEFT_BARRIER = 1 << 9;
	public static final int OFFSET_END_LEFT_BARRIER = 1 << 10;
	public static final int OFFSET_START_RIGHT_BARRIER = 1 << 11;
	public static final int OFFSET_END_RIGHT_BARRIER = 1 << 12;
	public static final int SUBDIVIDED_INNER_WALLS = 1 << 13;
	public static final int THICK_BARRIERS = 1 << 14;
	public static final int UNKNOWN = 1 << 15;

	public char flags;
	public char leftHeight;
	public char rightHeight;
	public char nWalls;
	public Vector<Boolean> walls = new Vector<Boolean>();

	public Attribute0048()
	{
		id = ATTRIBUTE_0048;
	}

	public long read(InputStream in, long nItems) throws IOException
	{
		long n = 0;
		// The count covers the four header words after it plus the wall words, matching the 4 +
		// ceil(walls / 16) that write stores.
		char nSections = UShort.parseUShort(in).getCharValue();
		n++;
		flags = UShort.parseUShort(in).getCharValue();
		n++;
		leftHeight = UShort.parseUShort(in).getCharValue();
		n++;
		rightHeight = UShort.parseUShort(in).getCharValue();
		n++;
		nWalls = UShort.parseUShort(in).getCharValue();
		n++;
		int j;
		// i starts at 5, so a stored count of 6 reads 6 + 1 - 5 = 2 wall words, or 32 booleans.
		for(long i = n; i < nSections + 1; i++)
		{
			char next = UShort.parseUShort(in).getCharValue();
			n++;
			for(j = 0; j < 16; j++)
			{
				// Bit 0 comes first, so the word 0x0005 adds true, false, true and then thirteen
				// false.
				walls.add(new Boolean((((next >> j) & 1) == 1)));
			}
		}
		return n;
	}

	public void write(OutputStream out) throws IOException, PSDLWriteException
	{
		writeID(out);
		// For example, 20 walls give 4 + 2 = 6.
		UShort.write((char) (4.0 + Math.ceil(walls.size() / 16.0)), out);
		UShort.write(flags, out);
		UShort.write(leftHeight, out);
		UShort.write(rightHeight, out);
		UShort.write(nWalls, out);
		char word = 0;
		int bit = 0;
		for(int i = 0; i < walls.size(); i++)
		{
			if(walls.elementAt(i)) word |= 1 << bit;
			// A full word is flushed after bit 15. The check below flushes a partial last word,
			// whose unused high bits stay zero.
			if(bit == 15)
			{
				UShort.write(word, out);
				word = 0;
				bit = 0;
			}
			else
			{
				bit++;
			}
		}
		if(bit != 0)
		{
			UShort.write(word, out);
		}
	}

	public long getLength()
	{
		// Six words plus one per started group of 16 walls, so 20 walls give 6 + 2 = 8.
		return 6+(long)Math.ceil(walls.size()/16.0);
	}

	public String toString()
	{
		return UShort.toHexString(id) + " junction tunnel/railing";
	}
	
	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int f)
	{
		// The char cast keeps only the low 16 bits, which are all the masks use.
		flags = (char) f;
	}

	public boolean getFlag(int mask)
	{
		return (flags & mask) != 0;
	}

	public void setFlag(int mask, boolean b)
	{
		if(b)
		{
			flags |= mask;
		}
		else
		{
			flags &= ~mask;
		}
	}

	public float getLeftHeight()
	{
		// Fixed point with 8 fractional bits: a stored 0x0180 reads as 1.5.
		return leftHeight / 256f;
	}

	public void setLeftHeight(float f)
	{
		// Rounds to the nearest 1/256 step before truncating to char.
		leftHeight = (char) (f * 256f + 0.5);
	}

	public float getRightHeight()
	{
		return rightHeight / 256f;
	}

	public void setRightHeight(float f)
	{
		rightHeight = (char) (f * 256f + 0.5);
	}

}
