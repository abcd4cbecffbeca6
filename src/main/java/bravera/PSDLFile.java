package bravera;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * A PSDL city: vertices, heights, texture names, blocks, dimensions and roads. Counts are ULongs
 * and words UShorts, both least significant byte first; floats are CFloats. The file holds, in
 * order:
 * <ul>
 * <li>"PSD0" and the version, 2;</li>
 * <li>the vertices: count, then x, y, z of each;</li>
 * <li>the heights: count, then one float each;</li>
 * <li>the texture names: count, then for each a length byte that counts the trailing zero, the
 * characters and the zero;</li>
 * <li>the blocks: count, then for each its perimeter point count, its attribute area size in
 * words, the perimeter points (vertex, connecting block + 1 with 0 for none), the attribute
 * words, its type byte and its four byte unknown (prop rule);</li>
 * <li>unknown3;</li>
 * <li>the dimensions: min, max and center (x, y, z each) and the radius;</li>
 * <li>the roads: count, then for each the words u0, u1, the forward lanes (count, words), the
 * backward lanes (count, words), u2, the start and end vertices (count, vertex words each) and
 * the blocks (count, block + 1 words).</li>
 * </ul>
 */
public class PSDLFile {
	protected static final byte[] MAGIC = {'P', 'S', 'D', '0'};
	protected static final long VERSION = 2;

	protected BlockList blocks = new BlockList();
	protected VertexList vertices = new VertexList();
	protected TextureList textures = new TextureList();
	protected HeightList heights = new HeightList();
	protected Dimensions dimensions = new Dimensions();
	protected RoadList roads = new RoadList();
	protected long unknown3;

	public PSDLFile() {
	}

	/**
	 * Reads a file. With mc true the dimensions and roads at its end are not read.
	 */
	public PSDLFile(boolean mc, String filename, Vector texturePath, ProgressWindow monitor) throws IOException {
		read(filename, mc, texturePath, monitor);
	}

	/**
	 * Reads another file behind the current lists; its references are shifted by the current
	 * counts. The dimensions stay those of the current city.
	 */
	public void append(String filename, Vector texturePath) throws IOException {
		read(filename, false, texturePath, null);
	}

	protected void read(String filename, boolean mc, Vector texturePath, ProgressWindow monitor) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(filename));
		try {
			int vertexOffset = vertices.size();
			int heightOffset = heights.size();
			int textureOffset = textures.size();
			int blockOffset = blocks.size();
			boolean shift = vertexOffset + heightOffset + textureOffset + blockOffset > 0;

			byte[] magic = new byte[4];
			in.read(magic);
			if (!new String(magic).equals(new String(MAGIC)))
				throw new IOException("Not a PSDL file: " + filename);
			ULong.parseULong(in);

			long n = ULong.parseULong(in);
			note(monitor, "Reading vertices", n);
			for (int i = 0; i < n; i++) {
				float x = CFloat.parseCFloat(in);
				float y = CFloat.parseCFloat(in);
				float z = CFloat.parseCFloat(in);
				vertices.add(new Vertex3D(x, y, z));
			}
			n = ULong.parseULong(in);
			for (int i = 0; i < n; i++)
				heights.add(new Height(CFloat.parseCFloat(in)));
			n = ULong.parseULong(in);
			note(monitor, "Reading textures", n);
			for (int i = 0; i < n; i++) {
				int length = in.read();
				byte[] name = new byte[Math.max(length - 1, 0)];
				in.read(name);
				if (length > 0)
					in.read();
				textures.add(new TextureMap(new String(name), texturePath));
				progress(monitor, i);
			}

			n = ULong.parseULong(in);
			note(monitor, "Reading blocks", n);
			for (int i = 0; i < n; i++) {
				Block block = new Block();
				long nPerimeter = ULong.parseULong(in);
				long nWords = ULong.parseULong(in);
				for (int j = 0; j < nPerimeter; j++) {
					char vertex = (char) (UShort.parseUShort(in).getCharValue() + vertexOffset);
					char neighbour = UShort.parseUShort(in).getCharValue();
					// One-based on disk with 0 for none; zero-based in memory with 0xffff for none.
					neighbour = neighbour == 0 ? '\uffff' : (char) (neighbour - 1 + blockOffset);
					block.addVertex(new PerimeterVertex(vertex, neighbour));
				}
				long wordsRead = 0;
				while (wordsRead < nWords) {
					char id = UShort.parseUShort(in).getCharValue();
					wordsRead++;
					BlockAttribute attribute = BlockAttribute.getInstance(id, vertices, heights, textures);
					wordsRead += attribute.read(in, nWords - wordsRead);
					if (shift)
						attribute.addOffsets(vertexOffset, heightOffset, textureOffset, 0);
					block.addAttribute(attribute);
				}
				block.setType(in.read());
				block.setUnknown((int) ULong.parseULong(in));
				blocks.add(block);
				progress(monitor, i);
			}
			unknown3 = ULong.parseULong(in);
			if (mc)
				return;

			if (!shift) {
				dimensions.min = readVertex(in);
				dimensions.max = readVertex(in);
				dimensions.center = readVertex(in);
				dimensions.radius = CFloat.parseCFloat(in);
			} else
				in.skip(10 * 4);

			n = ULong.parseULong(in);
			note(monitor, "Reading roads", n);
			for (int i = 0; i < n; i++) {
				roads.add(readRoad(in, vertexOffset, blockOffset));
				progress(monitor, i);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Writes the whole city. Every attribute is checked by its length first, so an invalid one
	 * stops the write with a PSDLWriteException.
	 */
	public void write(File file, ProgressWindow monitor) throws IOException, PSDLWriteException {
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			out.write(MAGIC);
			ULong.write(VERSION, out);
			ULong.write(vertices.size(), out);
			for (int i = 0; i < vertices.size(); i++)
				writeVertex(vertices.vertexAt(i), out);
			ULong.write(heights.size(), out);
			for (int i = 0; i < heights.size(); i++)
				CFloat.write(heights.heightAt(i).getHeight(), out);
			ULong.write(textures.size(), out);
			for (int i = 0; i < textures.size(); i++) {
				byte[] name = textures.textureAt(i).getName().getBytes();
				out.write(name.length + 1);
				out.write(name);
				out.write(0);
			}

			ULong.write(blocks.size(), out);
			note(monitor, "Writing blocks", blocks.size());
			for (int i = 0; i < blocks.size(); i++) {
				Block block = blocks.blockAt(i);
				PerimeterList perimeter = block.getPerimeter();
				BlockAttributeList attributes = block.getAttributes();
				long nWords = 0;
				for (int j = 0; j < attributes.size(); j++) {
					long length = attributes.attributeAt(j).getLength();
					if (length == 0)
						throw new PSDLWriteException("Invalid attribute " + attributes.attributeAt(j)
							+ " in block " + Integer.toHexString(i));
					nWords += length;
				}
				ULong.write(perimeter.size(), out);
				ULong.write(nWords, out);
				for (int j = 0; j < perimeter.size(); j++) {
					PerimeterVertex pv = perimeter.perimeterAt(j);
					UShort.write(pv.getIndex(), out);
					char neighbour = pv.getConnectingBlock();
					UShort.write(neighbour == '\uffff' ? 0 : (char) (neighbour + 1), out);
				}
				for (int j = 0; j < attributes.size(); j++)
					attributes.attributeAt(j).write(out);
				out.write(block.getType());
				ULong.write(block.getUnknown(), out);
				progress(monitor, i);
			}
			ULong.write(unknown3, out);

			writeVertex(dimensions.min, out);
			writeVertex(dimensions.max, out);
			writeVertex(dimensions.center, out);
			CFloat.write(dimensions.radius, out);

			ULong.write(roads.size(), out);
			for (int i = 0; i < roads.size(); i++)
				writeRoad(roads.roadAt(i), out);
			out.flush();
		} finally {
			out.close();
		}
	}

	/**
	 * Reads one road; its vertices and blocks are shifted by the offsets.
	 */
	static Road readRoad(InputStream in, int vertexOffset, int blockOffset) throws IOException {
		Road road = new Road();
		road.setU0(UShort.parseUShort(in));
		road.setU1(UShort.parseUShort(in));
		readWords(in, road.getForwardLanes());
		readWords(in, road.getBackwardLanes());
		road.setU2(UShort.parseUShort(in));
		int count = UShort.parseUShort(in).getCharValue();
		for (int j = 0; j < count; j++)
			road.getStartVertices().add(new VertexRef((char) (UShort.parseUShort(in).getCharValue() + vertexOffset)));
		count = UShort.parseUShort(in).getCharValue();
		for (int j = 0; j < count; j++)
			road.getEndVertices().add(new VertexRef((char) (UShort.parseUShort(in).getCharValue() + vertexOffset)));
		count = UShort.parseUShort(in).getCharValue();
		for (int j = 0; j < count; j++) {
			char block = UShort.parseUShort(in).getCharValue();
			road.getBlockRefs().add(new BlockRef(block == 0 ? '\uffff' : (char) (block - 1 + blockOffset)));
		}
		return road;
	}

	static void writeRoad(Road road, OutputStream out) throws IOException {
		road.getU0().write(out);
		road.getU1().write(out);
		writeWords(road.getForwardLanes(), out);
		writeWords(road.getBackwardLanes(), out);
		road.getU2().write(out);
		UShort.write((char) road.getStartVertices().size(), out);
		for (int j = 0; j < road.getStartVertices().size(); j++)
			road.getStartVertices().referenceAt(j).write(out);
		UShort.write((char) road.getEndVertices().size(), out);
		for (int j = 0; j < road.getEndVertices().size(); j++)
			road.getEndVertices().referenceAt(j).write(out);
		BlockRefList blockRefs = road.getBlockRefs();
		UShort.write((char) blockRefs.size(), out);
		for (int j = 0; j < blockRefs.size(); j++) {
			char block = blockRefs.referenceAt(j).getIndex();
			UShort.write(block == '\uffff' ? 0 : (char) (block + 1), out);
		}
	}

	protected static Vertex3D readVertex(InputStream in) throws IOException {
		float x = CFloat.parseCFloat(in);
		float y = CFloat.parseCFloat(in);
		return new Vertex3D(x, y, CFloat.parseCFloat(in));
	}

	protected static void writeVertex(Vertex3D v, OutputStream out) throws IOException {
		CFloat.write(v.x, out);
		CFloat.write(v.y, out);
		CFloat.write(v.z, out);
	}

	protected static void readWords(InputStream in, Vector words) throws IOException {
		int count = UShort.parseUShort(in).getCharValue();
		for (int i = 0; i < count; i++)
			words.add(UShort.parseUShort(in));
	}

	protected static void writeWords(Vector words, OutputStream out) throws IOException {
		UShort.write((char) words.size(), out);
		for (int i = 0; i < words.size(); i++)
			((UShort) words.elementAt(i)).write(out);
	}

	protected static void note(ProgressWindow monitor, String note, long maximum) {
		if (monitor != null) {
			monitor.setNote(note);
			monitor.setMinimum(0);
			monitor.setMaximum((int) maximum);
		}
	}

	protected static void progress(ProgressWindow monitor, int value) {
		if (monitor != null)
			monitor.setProgress(value);
	}

	public BlockList getBlocks() { return blocks; }
	public void setBlocks(BlockList blocks) { this.blocks = blocks; }
	public VertexList getVertices() { return vertices; }
	public void setVertices(VertexList vertices) { this.vertices = vertices; }
	public TextureList getTextures() { return textures; }
	public void setTextures(TextureList textures) { this.textures = textures; }
	public HeightList getHeights() { return heights; }
	public void setHeights(HeightList heights) { this.heights = heights; }
	public Dimensions getDimensions() { return dimensions; }
	public void setDimensions(Dimensions dimensions) { this.dimensions = dimensions; }
	public RoadList getRoads() { return roads; }
	public void setRoads(RoadList roads) { this.roads = roads; }
	public long getUnknown3() { return unknown3; }
	public void setUnknown3(long unknown3) { this.unknown3 = unknown3; }
}
