package bravera.pkg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.IndexedTriangleStripArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.swing.JOptionPane;

import bravera.Config;
import bravera.TextureStore;
import bravera.ULong;

/**
 * TODO: Optimize shade models
 * TODO: Drawing options (wireframe, etc.)
 */

public class PKG {
	
	// TODO: Figure this out from reliable sources
	// Level of Detail
	public static final int	LOD_VL = 0;
	public static final int	LOD_L = 1;
	public static final int	LOD_M = 2;
	public static final int	LOD_H = 3;
	/**
	 * Sizes both the per-LOD model tables and the rendered cache. LOD codes must stay below this
	 * value and match the order of lodNames.
	 */
	public static final int	LOD_NUMBER_OF = 4;
	
	// Level of Detail names
	public static final String[] lodNames = { "VL", "L", "M", "H" };
	
	protected String fileName;
	/**
	 * True for PKG3, where each FILE entry carries a length after its name. PKG2 entries have no
	 * length, so an unrecognised entry cannot be skipped.
	 */
	protected boolean hasLength;

	// Models (and hash table with their names) and shaders
	protected Hashtable model[] = { new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable() };
	protected ShaderSet shaderSet;
	protected Offset offset;
	
	/**
	 * Shared groups of rendered models.
	 */
	SharedGroup[][] rendered;
	
	/**
	 * MIN and MAX for each of the coordinates, to allow getting distances
	 * and later on aligning them with pieces.
	 */
	protected float
		minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE,
		minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE,
		minZ = Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
	
	public String getFileName() {
		return fileName;
	}
	public float getMinX() {
		return minX;
	}
	public void setMinX(float minX) {
		this.minX = minX;
	}
	public float getMaxX() {
		return maxX;
	}
	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}
	public float getMinY() {
		return minY;
	}
	public void setMinY(float minY) {
		this.minY = minY;
	}
	public float getMaxY() {
		return maxY;
	}
	public void setMaxY(float maxY) {
		this.maxY = maxY;
	}
	public float getMinZ() {
		return minZ;
	}
	public void setMinZ(float minZ) {
		this.minZ = minZ;
	}
	public float getMaxZ() {
		return maxZ;
	}
	public void setMaxZ(float maxZ) {
		this.maxZ = maxZ;
	}


	public PKG(String fileName, Vector searchPath) throws Exception {
		FileInputStream s = null;
		try {
			File file = null;
			boolean found = false;
			
			// Check and load from search path
			for (int i=0; !found && i<searchPath.size(); i++) {
				// Directories are tried in search path order, and the first existing file wins.
				String fileNamePath = searchPath.elementAt(i).toString() + '/' + fileName + ".pkg";
				File fileAttempt = new File(fileNamePath);
				if (fileAttempt.exists()) {
					file = fileAttempt;
					found = true;
				}
			}
			
			// Check if model really ended up being found
			if (file == null)
				throw new FileNotFoundException(fileName + ".pkg");
			
			// Open file
			s = new FileInputStream(file);

			// Keep file name for debugging purposes
			this.fileName = fileName;
			
			// Read magic
			byte b[] = new byte[4];
			// Only the magics PKG2 and PKG3 are accepted; anything else throws.
			s.read(b);
			String magic = new String(b);
			if ("PKG2".equals(magic))
				hasLength = false;
			else
				if ("PKG3".equals(magic))
					hasLength = true;
				else
					throw new Exception("Not a known PKG file.");
			
			// Read PKG file
			boolean eof = false;
			// Entries are read back to back until readPKGFile reports end of stream.
			do {
				eof = !readPKGFile(s);
			} while (!eof);
			
			// Needs a SHADERS entry to have been read, since the paint job count sizes the cache.
			// It is allocated only after all entries because SHADERS may come late.
			rendered = new SharedGroup[PKG.LOD_NUMBER_OF][shaderSet.nPaintJobs()];
		} finally {
			if (s != null)
				s.close();
		}
	}
	
	/**
	 * Load a single file.
	 *
	 * @return true if something was loaded, physical end-of-file is false.
	 */
	protected boolean readPKGFile(InputStream s) throws Exception {
		byte b[] = new byte[4];
		
		// Fewer than four bytes left is treated as the physical end of file.
		if (s.read(b) != 4)
			return false;
		
		if (!"FILE".equals(new String(b)))
			throw new Exception("Expected \"FILE\".");
		
		String name = readString(s);
		
		Config.debug("Reading file \"" + name + "\"\n");
		
		long nSkipBytes = 0;
		if (hasLength)
			nSkipBytes = ULong.parseULong(s);
		
		// VL is tested before L, or names ending in VL would land in LOD_L. SHADERS and OFFSET end
		// in S and T, so the suffix tests never catch them.
		String nameUpper = name.toUpperCase();
		if (nameUpper.endsWith("VL")) {
			model[LOD_VL].put(nameUpper, new Model(this, s));
		} else if (nameUpper.endsWith("L")) {
			model[LOD_L].put(nameUpper, new Model(this, s));
		} else if (nameUpper.endsWith("M")) {
			model[LOD_M].put(nameUpper, new Model(this, s));
		} else if (nameUpper.endsWith("H")) {
			model[LOD_H].put(nameUpper, new Model(this, s));
		} else if ("SHADERS".equals(nameUpper)) {
			shaderSet = new ShaderSet(s, nSkipBytes);
		} else if ("OFFSET".equals(nameUpper)) {
			offset = new Offset(s);
		} else {
			// Only PKG3 supplies a length to skip unrecognised entries by.
			if (hasLength)
				s.skip(nSkipBytes);
		}
		
		return true;
	}
	
	/**
	 * Reads a length-prefixed string whose first byte counts the bytes including the terminating
	 * zero. For example, 5 followed by ABCD and a zero gives "ABCD". A length byte of 0 gives "".
	 */
	public static String readString(InputStream s) throws IOException {
		int nBytes = s.read();
		
		if (nBytes == 0)
			return "";
		
		byte b[] = new byte[nBytes - 1];
		
		int i = 0;
		for (int c = s.read(); i < nBytes && c != 0; i++, c = s.read())
			b[i] = (byte) c;
		
		return new String(b);
	}
	
	
	/**
	 * Get a visual object representing the model.
	 */
	public SharedGroup render(int lod, int paintJob, TextureStore textureStore, Vector searchPath) throws Exception {
		
		// An out-of-range paint job shows a dialog and falls back to paint job 0.
		if (paintJob >= shaderSet.paintJobs) {
			JOptionPane.showMessageDialog(null, "Unavailable paint job on PKG requested for " + fileName + ". (" + paintJob + ")", "PKG", JOptionPane.INFORMATION_MESSAGE);
			paintJob = 0;
		}
		
		// Cached under the requested lod, before any fallback to a lower level.
		SharedGroup sg = rendered[lod][paintJob];
		
		// Obtain from rendered array if available
		if (sg != null)
			return sg;
		
		sg = new SharedGroup();
		// Stored before building, so later calls return this same group even when nothing gets
		// added.
		rendered[lod][paintJob] = sg;
		
		Model model = null;

		// Fall back to the next lower LOD that has models
		for (; lod >= 0 && this.model[lod].size() == 0; lod--);
		
		// Walks down from the requested lod; if every level at or below it is empty, the empty
		// group is returned.
		if (lod < 0) // No models at all!
			return sg;

		/**
		 * Now translate to Java3D primitives, added to shared group.
		 */
		for (Enumeration e = this.model[lod].elements(); e.hasMoreElements();) {
			model = (Model) e.nextElement();
			
			for (int numSection = 0; numSection < model.section.length; numSection++) {
			
				Section s = model.section[numSection];
				Shader shader = shaderSet.getShader(s.shaderOffset, paintJob);
				
				for (int j = 0; j < s.strips.length; j++) {
					Strip strip = s.strips[j];
				
					/* Add strip */
					IndexedGeometryArray ga = null;
					int[] stripCounts = { 0 };
					// For triangle arrays, every index belongs to a single run.
					int stripCountsTotal = strip.index.length;
					stripCounts[0] = stripCountsTotal;
					int[] index_strip = new int[stripCountsTotal];
					
					int nVertexInStrip = 0;
					int nVertexInStripCurrent = 0;
					boolean clockwise = false;
					// Each raw index keeps the vertex number in its low 14 bits. 0x4000 marks
					// clockwise and 0x8000 ends a run. After a clockwise flag, every second vertex
					// of the run is swapped with its predecessor to flip the winding.
					for (int i = 0; i < stripCountsTotal; i++) {
						/* Record index */
						index_strip[i] = (strip.index[i] & 0x3fff);
						nVertexInStripCurrent++;
						
						/* Change winding if CW flag is set */
						if (clockwise && (nVertexInStripCurrent % 2 == 0)) {
							int tmp = index_strip[i - 1];
							index_strip[i - 1] = index_strip[i];
							index_strip[i] = tmp;
						}
						
						/* "Swap flag." Reset winding. */
						if ((strip.index[i] & 0x8000) != 0) {
							// Counts the runs closed by 0x8000, which sizes stripCounts_4.
							nVertexInStrip++;
							nVertexInStripCurrent = 0;
							clockwise = false;
						}
						
						/* Clockwise flag */
						if ((strip.index[i] & 0x4000) != 0)
							clockwise = true;
					}
					
					// Three vertices per face give independent triangles, and four give triangle
					// strips split at 0x8000. Any other value leaves ga null, and the strip is
					// skipped.
					if (strip.nVerticesPerFace == 3) {	// Treated as normal triangle array
							if (shader.isTextured()) {
								int[] texCoordSet = { 0 };
								ga = new IndexedTriangleArray(strip.coordinate.length, GeometryArray.COORDINATES | GeometryArray.NORMALS | GeometryArray.TEXTURE_COORDINATE_2,
									1, texCoordSet, index_strip.length);
								ga.setTextureCoordinates(0, 0, strip.texCoord);
								ga.setTextureCoordinateIndices(0, 0, index_strip);
							} else {
								ga = new IndexedTriangleArray(strip.coordinate.length, GeometryArray.COORDINATES | GeometryArray.NORMALS, index_strip.length);
							}
					} else {
						if (strip.nVerticesPerFace == 4) {
							// Each index adds to the current run, and an index carrying 0x8000
							// closes it. For example, six indices flagged at positions 2 and 5
							// give runs {3, 3}.
							int[] stripCounts_4 = new int[nVertexInStrip];
							int stripCount = 0;
							for (int i = 0; i < stripCountsTotal; i++) {
								stripCounts_4[stripCount]++;
								if ((strip.index[i] & 0x8000) != 0)
									stripCount++;
							}
							
							if (shader.isTextured()) {
								int[] texCoordSet = { 0 };
								ga = new IndexedTriangleStripArray(strip.coordinate.length, GeometryArray.COORDINATES | GeometryArray.NORMALS | GeometryArray.TEXTURE_COORDINATE_2,
									1, texCoordSet, index_strip.length, stripCounts_4);
								ga.setTextureCoordinates(0, 0, strip.texCoord);
								ga.setTextureCoordinateIndices(0, 0, index_strip);
							} else {
								ga = new IndexedTriangleStripArray(strip.coordinate.length, GeometryArray.COORDINATES | GeometryArray.NORMALS, index_strip.length, stripCounts_4);
							}
						}
					}
					
					if (ga == null) {
						Config.debug("Ignored strip, unknown type.\n");
					} else {
						/* Add coordinates and normals */
						ga.setCoordinates(0, strip.coordinate);
						ga.setNormals(0, strip.normal);
	
						/* Set indices */
						ga.setCoordinateIndices(0, index_strip);
						ga.setNormalIndices(0, index_strip);
						
						/* Add as a shape */
						Shape3D shape = new Shape3D(ga);
	
						/* Set shader */
						Appearance appearance = shaderSet.getAppearance(s.shaderOffset, paintJob, textureStore, searchPath);
						// Shapes using the same shader offset and paint job share one cached
						// Appearance.
						shape.setAppearance(appearance);
						
						/* Add */
						sg.addChild(shape);
					}
				}
			}
		}
		return sg;
	}
	
	public int countPaintJobs() {
		return shaderSet.nPaintJobs();
	}
	
	/**
	 * Returns if this PKG has any model for the given LOD.
	 */
	public boolean hasLOD(int lod) {
		return model[lod].size() != 0;
	}
	
	/**
	 * Gets a LOD code from its name. Example: "VL" would return PKG.LOD_VL.
	 */
	public static int getLODByName(String name) {
		// Matching is case-sensitive; an unknown name returns -1.
		int i;
		for (i = 0; i < lodNames.length; i++)
			if (lodNames[i].equals(name))
				break;
		if (i < lodNames.length)
			return i;
		else
			return -1;
	}
	
	/**
	 * Gets the name of a LOD, for example "VL" for PKG.LOD_VL.
	 */
	public static String getLODName(int lod) {
		// A lod outside 0..3 throws ArrayIndexOutOfBoundsException.
		return lodNames[lod];
	}

}
