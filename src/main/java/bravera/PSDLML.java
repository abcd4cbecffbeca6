/*
 * Converts a PSDLFile to and from XML. The parsing constructor checks the root, then reads
 * vertices, heights, textures, blocks, dimensions and roads in that order, and welds close
 * vertices last. write builds the same tree from the held psdl and saves it indented. Attribute
 * and road payloads travel as space-separated hex words; the two words helpers turn them into byte
 * streams and back, so the binary readers and writers of BlockAttribute and PSDLFile can handle
 * them. Both constructors leave psdl set, and weld and write work on that same object.
 */
package bravera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The XML form of a PSDL city ("PSDL-ML"):
 * <pre>
 * &lt;PSDL UNKNOWN3="0"&gt;
 *   &lt;VERTEX&gt;x, y, z&lt;/VERTEX&gt; ...
 *   &lt;HEIGHT&gt;h&lt;/HEIGHT&gt; ...
 *   &lt;TEXTURE NAME="name"/&gt; ...
 *   &lt;BLOCK TYPE="4" UNKNOWN="0"&gt;
 *     &lt;PERIMETER VERTEX="0" BLOCK="1"/&gt; ...     (no BLOCK when there is no neighbour)
 *     &lt;ATTRIBUTE&gt;0050 0001&lt;/ATTRIBUTE&gt; ...   (the words as in a PSDL file, id first)
 *   &lt;/BLOCK&gt; ...
 *   &lt;DIMENSIONS MIN="x, y, z" MAX="x, y, z" CENTER="x, y, z" RADIUS="r"/&gt;
 *   &lt;ROAD&gt;0000 0000 ...&lt;/ROAD&gt; ...              (the words as in a PSDL file)
 * &lt;/PSDL&gt;
 * </pre>
 * Indices count from 0. On import, vertices closer than the welding range to an earlier kept
 * vertex are merged into it and every reference to them is renumbered.
 */
public class PSDLML {
	/**
	 * The city that weld, getPSDLFile and write all work on.
	 */
	protected PSDLFile psdl;

	/**
	 * Keeps the given reference, so changes made to psdl later show up in write.
	 */
	public PSDLML(PSDLFile psdl) {
		this.psdl = psdl;
	}

	/**
	 * Blocks are read only after the vertex, height and texture lists are filled, because those
	 * lists are what each attribute receives from getInstance. monitor may be null, and
	 * texturePath is handed to every TextureMap.
	 */
	public PSDLML(String filename, Vector texturePath, float weldRange, ProgressWindow monitor) throws Exception {
		psdl = new PSDLFile();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Element root = dbf.newDocumentBuilder().parse(new File(filename)).getDocumentElement();
		// Any other root name fails here, before anything has been added to psdl.
		if (!"PSDL".equals(root.getNodeName()))
			throw new IOException("Not a PSDL-ML file: " + filename);
		String unknown3 = root.getAttribute("UNKNOWN3");
		// A missing UNKNOWN3 gives an empty string under DOM rules, so it reads as 0. Any other
		// non-numeric text throws NumberFormatException.
		psdl.setUnknown3(unknown3.length() == 0 ? 0 : Long.parseLong(unknown3));

		// getElementsByTagName searches all descendants in document order, so a VERTEX's position
		// in this list is its vertex index.
		NodeList nl = root.getElementsByTagName("VERTEX");
		for (int i = 0; i < nl.getLength(); i++)
			psdl.getVertices().add(new Vertex3D(text(nl.item(i))));
		nl = root.getElementsByTagName("HEIGHT");
		for (int i = 0; i < nl.getLength(); i++)
			psdl.getHeights().add(new Height(Float.parseFloat(text(nl.item(i)))));
		nl = root.getElementsByTagName("TEXTURE");
		for (int i = 0; i < nl.getLength(); i++)
			psdl.getTextures().add(new TextureMap(((Element) nl.item(i)).getAttribute("NAME"), texturePath));

		// The progress range is 0 to the block count, and setProgress(i) reports after each block,
		// so the last value reported is count - 1.
		nl = root.getElementsByTagName("BLOCK");
		if (monitor != null) {
			monitor.setNote("Reading blocks");
			monitor.setMinimum(0);
			monitor.setMaximum(nl.getLength());
		}
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			Block block = new Block();
			// TYPE and UNKNOWN are required, since an absent attribute parses as an empty string
			// and throws NumberFormatException.
			block.setType(Integer.parseInt(e.getAttribute("TYPE")));
			block.setUnknown(Integer.parseInt(e.getAttribute("UNKNOWN")));
			NodeList points = e.getElementsByTagName("PERIMETER");
			for (int j = 0; j < points.getLength(); j++) {
				Element p = (Element) points.item(j);
				String neighbour = p.getAttribute("BLOCK");
				block.addVertex(new PerimeterVertex((char) Integer.parseInt(p.getAttribute("VERTEX")),
					neighbour.length() == 0 ? '\uffff' : (char) Integer.parseInt(neighbour)));
			}
			NodeList attributes = e.getElementsByTagName("ATTRIBUTE");
			for (int j = 0; j < attributes.getLength(); j++) {
				InputStream in = words(text(attributes.item(j)));
				// Each word is two bytes, and length counts the words after the id. For example,
				// "0050 0001" decodes to 4 bytes, and 4 / 2 - 1 = 1.
				long length = in.available() / 2 - 1;
				// The id word is read from the stream here, before read receives the rest of the
				// stream with the word count.
				BlockAttribute attribute = BlockAttribute.getInstance(UShort.parseUShort(in).getCharValue(),
					psdl.getVertices(), psdl.getHeights(), psdl.getTextures());
				attribute.read(in, length);
				block.addAttribute(attribute);
			}
			psdl.getBlocks().add(block);
			if (monitor != null)
				monitor.setProgress(i);
		}

		// Only the first DIMENSIONS is used. Without one, the dimensions psdl already holds are
		// left unchanged.
		nl = root.getElementsByTagName("DIMENSIONS");
		if (nl.getLength() != 0) {
			Element e = (Element) nl.item(0);
			Dimensions d = psdl.getDimensions();
			d.min = new Vertex3D(e.getAttribute("MIN"));
			d.max = new Vertex3D(e.getAttribute("MAX"));
			d.center = new Vertex3D(e.getAttribute("CENTER"));
			d.radius = Float.parseFloat(e.getAttribute("RADIUS"));
		}
		nl = root.getElementsByTagName("ROAD");
		for (int i = 0; i < nl.getLength(); i++)
			psdl.getRoads().add(PSDLFile.readRoad(words(text(nl.item(i))), 0, 0));

		// Welding comes last so that every perimeter, attribute and road reference has been read
		// and can be renumbered.
		weld(weldRange);
	}

	public PSDLFile getPSDLFile() {
		return psdl;
	}

	/**
	 * Merges each vertex closer than range to an earlier kept one into it, and renumbers the
	 * perimeters, the attributes' vertex references and the roads' start and end vertices.
	 */
	protected void weld(float range) {
		VertexList vertices = psdl.getVertices();
		// map[i] becomes the new index of old vertex i.
		int[] map = new int[vertices.size()];
		VertexList kept = new VertexList();
		for (int i = 0; i < vertices.size(); i++) {
			Vertex3D v = vertices.vertexAt(i);
			map[i] = -1;
			// Only kept vertices are compared, and the first one within range wins. With range 1
			// and points at x = 0, 0.5 and 1.2, the second maps to 0, but the third stays as index
			// 1: it is 1.2 from the kept vertex, even though it is only 0.7 from the merged one.
			for (int j = 0; j < kept.size() && map[i] == -1; j++) {
				Vertex3D k = kept.vertexAt(j);
				float dx = v.x - k.x, dy = v.y - k.y, dz = v.z - k.z;
				// The test is strict, so a range of 0 or less merges nothing and the method
				// returns early.
				if (Math.sqrt(dx * dx + dy * dy + dz * dz) < range)
					map[i] = j;
			}
			if (map[i] == -1) {
				map[i] = kept.size();
				kept.add(v);
			}
		}
		// With no merges, every reference is already valid.
		if (kept.size() == vertices.size())
			return;
		// The list is refilled in place, so the VertexList object that psdl holds stays the same
		// one.
		vertices.clear();
		vertices.addAll(kept);
		BlockList blocks = psdl.getBlocks();
		for (int i = 0; i < blocks.size(); i++) {
			// Only VertexListAttribute references are renumbered here. Height and texture lists
			// are not touched.
			renumber(blocks.blockAt(i).getPerimeter(), map);
			BlockAttributeList attributes = blocks.blockAt(i).getAttributes();
			for (int j = 0; j < attributes.size(); j++)
				if (attributes.attributeAt(j) instanceof VertexListAttribute)
					renumber(((VertexListAttribute) attributes.attributeAt(j)).getVertexRefs(), map);
		}
		RoadList roads = psdl.getRoads();
		for (int i = 0; i < roads.size(); i++) {
			renumber(roads.roadAt(i).getStartVertices(), map);
			renumber(roads.roadAt(i).getEndVertices(), map);
		}
	}

	protected static void renumber(VertexRefList refs, int[] map) {
		for (int i = 0; i < refs.size(); i++)
			refs.referenceAt(i).setIndex((char) map[refs.referenceAt(i).getIndex()]);
	}

	/**
	 * IOExceptions pass through unchanged. Any other failure, whether from the parser, an
	 * attribute's write or the transformer, is wrapped in an IOException that keeps the cause.
	 */
	public void write(String filename) throws IOException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("PSDL");
			root.setAttribute("UNKNOWN3", "" + psdl.getUnknown3());
			doc.appendChild(root);
			VertexList vertices = psdl.getVertices();
			for (int i = 0; i < vertices.size(); i++)
				root.appendChild(element(doc, "VERTEX", vertices.vertexAt(i).toString()));
			HeightList heights = psdl.getHeights();
			for (int i = 0; i < heights.size(); i++)
				root.appendChild(element(doc, "HEIGHT", "" + heights.heightAt(i).getHeight()));
			TextureList textures = psdl.getTextures();
			for (int i = 0; i < textures.size(); i++) {
				Element e = doc.createElement("TEXTURE");
				e.setAttribute("NAME", textures.textureAt(i).getName());
				root.appendChild(e);
			}
			BlockList blocks = psdl.getBlocks();
			for (int i = 0; i < blocks.size(); i++) {
				Block block = blocks.blockAt(i);
				Element e = doc.createElement("BLOCK");
				e.setAttribute("TYPE", "" + block.getType());
				e.setAttribute("UNKNOWN", "" + block.getUnknown());
				PerimeterList perimeter = block.getPerimeter();
				for (int j = 0; j < perimeter.size(); j++) {
					Element p = doc.createElement("PERIMETER");
					// The char is widened to int so the index is written as a decimal number,
					// which is what Integer.parseInt expects on import.
					p.setAttribute("VERTEX", "" + (int) perimeter.perimeterAt(j).getIndex());
					if (perimeter.perimeterAt(j).getConnectingBlock() != '\uffff')
						p.setAttribute("BLOCK", "" + (int) perimeter.perimeterAt(j).getConnectingBlock());
					e.appendChild(p);
				}
				BlockAttributeList attributes = block.getAttributes();
				for (int j = 0; j < attributes.size(); j++) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The attribute writes its binary form with its id word first, which matches
					// the id-first order the constructor reads.
					attributes.attributeAt(j).write(out);
					e.appendChild(element(doc, "ATTRIBUTE", words(out.toByteArray())));
				}
				root.appendChild(e);
			}
			// DIMENSIONS is always written, so min, max and center must be set; a null one makes
			// toString fail, and that ends up as an IOException.
			Dimensions d = psdl.getDimensions();
			Element e = doc.createElement("DIMENSIONS");
			e.setAttribute("MIN", d.min.toString());
			e.setAttribute("MAX", d.max.toString());
			e.setAttribute("CENTER", d.center.toString());
			e.setAttribute("RADIUS", "" + d.radius);
			root.appendChild(e);
			RoadList roads = psdl.getRoads();
			for (int i = 0; i < roads.size(); i++) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				PSDLFile.writeRoad(roads.roadAt(i), out);
				root.appendChild(element(doc, "ROAD", words(out.toByteArray())));
			}

			// An identity transform with indentation serializes the DOM tree straight to the file.
			Transformer trans = TransformerFactory.newInstance().newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			trans.transform(new DOMSource(doc), new StreamResult(new File(filename)));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.toString(), e);
		}
	}

	protected static Element element(Document doc, String name, String text) {
		Element e = doc.createElement(name);
		e.appendChild(doc.createTextNode(text));
		return e;
	}

	protected static String text(org.w3c.dom.Node node) {
		// Trimming drops whitespace around the text, including the indentation write adds.
		return node.getTextContent().trim();
	}

	/** Little-endian bytes as hex words, e.g. 50 00 01 00 gives "0050 0001". */
	protected static String words(byte[] bytes) {
		StringBuffer s = new StringBuffer();
		// An odd trailing byte is dropped because the loop needs both bytes. Three bytes give one
		// word.
		for (int i = 0; i + 1 < bytes.length; i += 2)
			s.append(i == 0 ? "" : " ").append(UShort.toHexString((char) ((bytes[i] & 0xff) | (bytes[i + 1] & 0xff) << 8)));
		return s.toString();
	}

	/**
	 * Inverse of the byte version: each hex token yields its low byte and then its high byte, so
	 * "1234" gives 0x34, 0x12. A token above ffff loses its top bits ("12345" gives 0x45, 0x23),
	 * and a non-hex token throws NumberFormatException.
	 */
	protected static InputStream words(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringTokenizer tok = new StringTokenizer(text);
		while (tok.hasMoreTokens()) {
			int word = Integer.parseInt(tok.nextToken(), 16);
			out.write(word & 0xff);
			out.write(word >> 8);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}
}
