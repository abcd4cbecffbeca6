/*
 * Parses one model record from a PKG stream: five unsigned-long header fields, then nSections
 * sections read in sequence. Each Section gets this model so that its strips can read the flags
 * and widen the parent PKG's bounds, so the header must be read first.
 */
package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;

import bravera.ULong;

public class Model {
	
	// Flags
	public static final int FLAG_COORDINATE = 2;
	public static final int FLAG_NORMAL = 16;
	public static final int FLAG_NGON = 64;
	public static final int FLAG_TEXCOORD = 256;
	
	// Headers
	public long nSections, nVerticesTot, nIndicesTot, nSections2, flags;
	
	// Sections
	Section section[];
	
	// Parent PKG
	public PKG pkg;
	
	public Model(PKG pkg, InputStream s) throws Exception {
		this.pkg = pkg;
		
		// Read headers
		nSections = ULong.parseULong(s);
		nVerticesTot = ULong.parseULong(s);
		nIndicesTot = ULong.parseULong(s);
		nSections2 = ULong.parseULong(s);
		flags = ULong.parseULong(s);
		
		// Read sections
		section = new Section[checkCount(nSections, 1, s)];
		for (int i = 0; i < nSections; i++)
			section[i] = new Section(this, s);
		
	}
	
	/**
	 * Throws for counts below zero or above Integer.MAX_VALUE, or for counts whose bytes at
	 * minBytesEach each exceed s.available(); for example, 10 sections at 1 byte with 6 bytes
	 * available throws.
	 */
	private static int checkCount(long count, long minBytesEach, InputStream s) throws IOException {
		if (count < 0 || count > Integer.MAX_VALUE || count * minBytesEach > s.available())
			throw new IOException("Invalid element count: " + count);
		return (int) count;
	}

}
