/*
 * Reads a section header, then nStrips strips that each parse themselves from the same stream.
 */
package bravera.pkg;

import java.io.InputStream;

import bravera.ULong;
import bravera.UShort;

public class Section {
	
	Model model;	// Parent
	
	int nStrips;
	int unknown;
	int shaderOffset;

	// Strips
	Strip[] strips;
	
	public Section(Model model, InputStream s) throws Exception {
		this.model = model;
		
		// Read headers
		nStrips = UShort.parseUShort(s).getCharValue();
		unknown	= UShort.parseUShort(s).getCharValue();
		
		// Bit 0x100 of unknown selects a UShort shader offset; otherwise a ULong is read and
		// narrowed to int.
		if ((unknown & 0x100) != 0)
			shaderOffset = UShort.parseUShort(s).getCharValue();
		else
			shaderOffset = (int) ULong.parseULong(s);
		
		// Read strips
		strips = new Strip[nStrips];
		// Each Strip reads section.unknown and the model flags, so the header must already be set.
		for (int i = 0; i < nStrips; i++)
			strips[i] = new Strip(this, s);
		
	}

}
