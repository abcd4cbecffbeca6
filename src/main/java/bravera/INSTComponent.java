/*
 * Base for INST components read from and written to a binary stream. The common header holds a
 * block ID, the unknown value and a package name, and subclass data follows it.
 * getInstance(InputStream) reads the header, picks the subclass from the high bit of the length
 * byte, fills in the shared fields and lets the subclass read the rest. write emits the header in
 * the same layout.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//! INSTComponentを保持するクラス
public abstract class INSTComponent implements Cloneable {
	protected int blockID;
	protected int unknown;
	protected String pkgName;
	
	public static INSTComponent getInstance(InputStream in) throws IOException {
		// The stored ID is one higher than blockID and write adds the 1 back, e.g. a stored 5
		// reads as 4 and a stored 0 as -1.
		int blockID = UShort.parseUShort(in).getCharValue()-1;
		char unknown = UShort.parseUShort(in).getCharValue();
		String pkgName = "";
		// The high bit selects SIMPLE (0x80) or COORDINATESYSTEM (0); the low 7 bits count the
		// name bytes plus one terminator, e.g. 0x84 means a simple component with a 3-byte name.
		int bl = in.read();
		int type = bl & 0x80;
		int len = bl & 0x7f;

		if(len != 0) {
			byte[] pkg = new byte[len-1];
			// Reads the len-1 name bytes, then skips the final byte, which write emits as 0.
			in.read(pkg, 0, len-1);
			in.read();
			pkgName = new String(pkg);
		}

		// type here is always 0 or 0x80, so one of the two subclasses is always created.
		INSTComponent component = getInstance(type);
		component.setBlockID(blockID);
		component.setUnknown(unknown);
		component.setPKGName(pkgName);
		component.read(in);
		
		return component;
	}
	
	/**
	 * Returns null for any type other than the two constants.
	 */
	public static INSTComponent getInstance(int type) {
		INSTComponent component = null;
		
		switch(type) {
		case COORDINATESYSTEM:
			component = new INSTCoordinateSystemComponent();
			break;
		case SIMPLE:
			component = new INSTSimpleComponent();
			break;
		}
		
		return component;
	}

	protected INSTComponent() {
	}
	
	protected INSTComponent(int blockID, int unknown, String pkgName) {
		this.blockID = blockID;
		this.unknown = unknown;
		this.pkgName = pkgName;
	}
	
	/**
	 * Object.clone copies every field shallowly, so the clone shares pkgName and any object fields
	 * a subclass holds; a failure yields null.
	 */
	public Object clone() {
		Object clone = null;
		
		try {
			clone = super.clone();
		} catch(Exception e) {
		}
		
		return clone;
	}
	
	public abstract void read(InputStream in) throws IOException;
	
	public void write(OutputStream out) throws IOException {
		UShort.write((char)(blockID+1), out);
		UShort.write((char)unknown, out);
		byte[] pkg = pkgName.getBytes();
		// Length byte is the name length plus one for the terminator, combined with the type bit,
		// e.g. "abc" as SIMPLE gives 4 | 0x80 = 0x84, which getInstance reads back.
		out.write(pkg.length + 1 | getType());
		out.write(pkg);
		out.write(0);
	}
	
	public void setBlockID(int blockID) {
		this.blockID = blockID;
	}
	
	public void setUnknown(int unknown) {
		this.unknown = unknown;
	}
	
	public void setPKGName(String pkgName) {
		this.pkgName = pkgName;
	}
	
	public int getBlockID() {
		return blockID;
	}
	
	public int getUnknown() {
		return unknown;
	}
	
	public String getPKGName() {
		return pkgName;
	}
	
	public abstract int getType();
	
	public String toString() {
		return Integer.toHexString(blockID);
	}
	
	public static final int COORDINATESYSTEM = 0x00;
	public static final int SIMPLE           = 0x80;
	
	protected static void debug(String msg) {
		System.out.print(msg);
	}
}
