/*
 * Parses one strip: per-vertex attributes, then a list of two-byte indices. When the parent
 * section's unknown equals 256, the counts, normals and texture coordinates are packed compactly;
 * otherwise counts are ULongs and values CFloats. The model flags decide which attributes each
 * vertex carries, and each coordinate read widens the parent PKG's bounding box.
 */
package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;

import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import bravera.CFloat;
import bravera.ULong;
import bravera.UShort;

public class Strip {
	
	Section section;
	/**
	 * PKG.render builds geometry only for 3 or 4.
	 */
	long nVerticesPerFace;
	
	// Strip vertices
	int nVertices;
	/**
	 * Entries stay null for attributes whose flag is clear.
	 */
	Point3f coordinate[];
	Vector3f normal[];
	/**
	 * Filled only when FLAG_NGON is set; otherwise it keeps zeros.
	 */
	int unknown[];
	TexCoord2f texCoord[];
	
	// Strip indices
	int nIndices;
	int[] index;

	public Strip(Section section, InputStream s) throws Exception {
		this.section = section;
		
		// Read headers
		if (this.section.unknown == 256) {
			nVerticesPerFace = UShort.parseUShort(s).getCharValue();
			nVertices = UShort.parseUShort(s).getCharValue();
		} else {
			nVerticesPerFace = ULong.parseULong(s);
			long vertexFlags = Model.FLAG_COORDINATE | Model.FLAG_NORMAL | Model.FLAG_NGON | Model.FLAG_TEXCOORD;
			// If any attribute flag is set, each vertex needs at least one byte, so checkCount can
			// reject impossible vertex counts; with no flags, vertices take zero bytes and only
			// the sign and int range are checked.
			long vertexBytes = (this.section.model.flags & vertexFlags) != 0 ? 1 : 0;
			nVertices = checkCount(ULong.parseULong(s), vertexBytes, s);
		}
		
		// Read vertices
		coordinate = new Point3f[nVertices];
		normal = new Vector3f[nVertices];
		unknown = new int[nVertices];
		texCoord = new TexCoord2f[nVertices];

		for (int i = 0; i < nVertices; i++) {
			if ((this.section.model.flags & Model.FLAG_COORDINATE) != 0) {
				float x = CFloat.parseCFloat(s); 
				float y = CFloat.parseCFloat(s);
				float z = CFloat.parseCFloat(s);
				coordinate[i] = new Point3f(x, y, z);
				
				// The PKG starts min at Float.MAX_VALUE and max at -Float.MAX_VALUE, so the first
				// coordinate sets both.
				if (x < this.section.model.pkg.getMinX())
					this.section.model.pkg.setMinX(x);
				if (x > this.section.model.pkg.getMaxX())
					this.section.model.pkg.setMaxX(x);
				if (y < this.section.model.pkg.getMinY())
					this.section.model.pkg.setMinY(y);
				if (y > this.section.model.pkg.getMaxY())
					this.section.model.pkg.setMaxY(y);
				if (z < this.section.model.pkg.getMinZ())
					this.section.model.pkg.setMinZ(z);
				if (z > this.section.model.pkg.getMaxZ())
					this.section.model.pkg.setMaxZ(z);
			}

			if ((this.section.model.flags & Model.FLAG_NORMAL) != 0) {
				if (this.section.unknown == 256) {
					// Packed normal: three byte-sized angles
					float angle0 = (float) (s.read() / 256.0f * 2 * Math.PI);
					float angle1 = (float) (s.read() / 256.0f * 2 * Math.PI);
					float angle2 = (float) (s.read() / 256.0f * 2 * Math.PI);
					
					// angle1 is measured from the y axis and angle2 around it, from x toward z, so
					// the normal has length 1.
					normal[i] = new Vector3f();
					normal[i].x = (float) (Math.sin(angle1) * Math.cos(angle2));
					normal[i].y = (float) Math.cos(angle1);
					normal[i].z = (float) (Math.sin(angle1) * Math.sin(angle2));
				}
				else {
					float normal_x = CFloat.parseCFloat(s);
					float normal_y = CFloat.parseCFloat(s);
					float normal_z = CFloat.parseCFloat(s);
					normal[i] = new Vector3f(normal_x, normal_y, normal_z);
				}
			}

			if ((this.section.model.flags & Model.FLAG_NGON) != 0) {
				unknown[i] = (int) ULong.parseULong(s);
			}
			
			if ((this.section.model.flags & Model.FLAG_TEXCOORD) != 0) {
				float tex_u, tex_v;
				if (this.section.unknown == 256) {
					// Packed texture coordinates have 7 fractional bits, so 192 becomes 1.5.
					tex_u = UShort.parseUShort(s).getCharValue() / 128.0f;
					tex_v = UShort.parseUShort(s).getCharValue() / 128.0f;
				} else {
					tex_u = CFloat.parseCFloat(s);
					tex_v = CFloat.parseCFloat(s);
				}
				texCoord[i] = new TexCoord2f(tex_u, tex_v);
			}
		}
		
		// Read indices amount
		if (this.section.unknown == 256)
			nIndices = UShort.parseUShort(s).getCharValue();
		else
			nIndices = checkCount(ULong.parseULong(s), 1, s);
		
		// Read indices
		index = new int[nIndices];
		// Indices are stored with their flag bits; render masks them with 0x3fff and reads 0x8000
		// and 0x4000 as strip flags.
		for (int i = 0; i < nIndices; i++)
			index[i] = UShort.parseUShort(s).getCharValue();
	}
	
	private static int checkCount(long count, long minBytesEach, InputStream s) throws IOException {
		if (count < 0 || count > Integer.MAX_VALUE || count * minBytesEach > s.available())
			throw new IOException("Invalid element count: " + count);
		return (int) count;
	}

}
