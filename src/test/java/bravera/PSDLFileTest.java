/*
 * Builds a city with two linked blocks in memory, writes it to a temporary PSDL file and reads it
 * back, comparing lists by their text and each block attribute by the bytes it writes. The same
 * saved file is also opened with reading stopped before the dimensions, and appended onto itself
 * to check that every appended reference is offset by the current list sizes. An attribute that
 * write refuses makes PSDLFile.write throw PSDLWriteException, and the Save thread then leaves an
 * existing target file as it was. city() also seeds the list-view tests through Dialogs.install.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

/**
 * Save then Open, Open without the trailing sections, Append, and a refused Save.
 */
public class PSDLFileTest {

	/** A city with two linked blocks holding one attribute of every family, a road and dimensions. */
	static PSDLFile city() {
		PSDLFile psdl = new PSDLFile();
		VertexList vl = psdl.getVertices();
		// Vertex i is (10i, i % 3, -7.5i), so vertex 11 is (110, 2, -82.5), which gives the
		// corners used by the dimensions below.
		for (int i = 0; i < 12; i++)
			vl.add(new Vertex3D(i * 10, i % 3, -i * 7.5f));
		psdl.getHeights().add(new Height(0));
		psdl.getHeights().add(new Height(12.5f));
		psdl.getHeights().add(new Height(30));
		// Attribute 0x51 counts from texture 256.
		String[] names = {"grass", "road", "road_side"};
		// 258 textures, so that indices 256 and 257 exist.
		for (int i = 0; i < 258; i++)
			psdl.getTextures().add(new TextureMap(i < names.length ? names[i] : "t" + i, new Vector()));

		Block a = new Block();
		a.addVertex(new PerimeterVertex((char) 0, (char) 1));
		a.addVertex(new PerimeterVertex((char) 1, '\uffff'));
		a.addVertex(new PerimeterVertex((char) 2, '\uffff'));
		a.setType(Block.TYPE_ROAD);
		a.setUnknown(0x12345);
		a.addAttribute(texture(psdl, 0x50, 1));
		a.addAttribute(attribute(psdl, 0x00, 0, 1, 2, 3, 4, 5, 6, 7));
		a.addAttribute(attribute(psdl, 0x08, 0, 1, 2, 3));
		a.addAttribute(attribute(psdl, 0x28, 3, 4, 5));
		a.addAttribute(attribute(psdl, 0x24, 8, 9, 10, 11));
		Attribute0040 divided = (Attribute0040) attribute(psdl, 0x40, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		divided.setType(Attribute0040.TYPE_WEDGE);
		divided.setFlags(Attribute0040.CLOSE_END);
		divided.setHeight(1.5f);
		divided.setTextureMap(new TextureMapRef(2, psdl.getTextures()));
		// Block a's attributes are now a texture, 0x00, 0x08, 0x28, 0x24 and this one at index 5,
		// which the reading test looks up there.
		a.addAttribute(divided);
		Attribute0048 walls = (Attribute0048) attribute(psdl, 0x48);
		walls.flags = (char) Attribute0048.WALL;
		walls.nWalls = 20;
		for (int i = 0; i < 20; i++)
			walls.walls.add(Boolean.valueOf(i % 3 == 0));
		a.addAttribute(walls);
		Attribute004b railing = (Attribute004b) attribute(psdl, 0x4b);
		railing.setLeftHeight(2);
		a.addAttribute(railing);
		a.addAttribute(texture(psdl, 0x50, 2));
		// Marks the block's final attribute; assertSameBlocks compares this flag too.
		a.getAttributes().attributeAt(a.getAttributes().size() - 1).setLast(true);

		Block b = new Block();
		b.addVertex(new PerimeterVertex((char) 2, (char) 0));
		b.addVertex(new PerimeterVertex((char) 3, '\uffff'));
		b.addVertex(new PerimeterVertex((char) 4, '\uffff'));
		b.addAttribute(texture(psdl, 0x50, 0));
		b.addAttribute(attribute(psdl, 0x30, 2, 3, 4, 5));
		Attribute005e facade = (Attribute005e) attribute(psdl, 0x5e, 2, 3);
		facade.bottom = new HeightRef((char) 0);
		facade.top = new HeightRef((char) 1);
		facade.xRepeat = 3;
		b.addAttribute(facade);
		Attribute0060 roof = (Attribute0060) attribute(psdl, 0x60, 2, 3, 4);
		roof.height = new HeightRef((char) 2);
		b.addAttribute(roof);
		Attribute001c sliver = (Attribute001c) attribute(psdl, 0x1c, 4, 5);
		sliver.top = new HeightRef((char) 1);
		sliver.unknown = 9;
		b.addAttribute(sliver);
		b.addAttribute(texture(psdl, 0x51, 256));
		b.getAttributes().attributeAt(b.getAttributes().size() - 1).setLast(true);
		psdl.getBlocks().add(a);
		psdl.getBlocks().add(b);

		psdl.getDimensions().min = new Vertex3D(0, 0, -82.5f);
		psdl.getDimensions().max = new Vertex3D(110, 2, 0);
		psdl.getDimensions().radius = 70.25f;
		Road road = new Road();
		road.setU1(new UShort((char) 0xbeef));
		road.getForwardLanes().add(new UShort((char) 2));
		road.getStartVertices().add(new VertexRef((char) 6));
		road.getEndVertices().add(new VertexRef((char) 7));
		road.getBlockRefs().add(new BlockRef((char) 1));
		road.getBlockRefs().add(new BlockRef('\uffff'));
		psdl.getRoads().add(road);
		psdl.setUnknown3(0xfffffff0L);
		return psdl;
	}

	static BlockAttribute attribute(PSDLFile p, int id, int... refs) {
		BlockAttribute attribute = BlockAttribute.getInstance((char) id, p.getVertices(), p.getHeights(), p.getTextures());
		for (int i = 0; i < refs.length; i++)
			((VertexListAttribute) attribute).getVertexRefs().add(new VertexRef((char) refs[i]));
		return attribute;
	}

	static BlockAttribute texture(PSDLFile p, int id, int index) {
		TextureAttribute attribute = (TextureAttribute) attribute(p, id);
		// The ref holds the texture list, so it resolves against this city's textures.
		attribute.ref = new TextureMapRef(index, p.getTextures());
		return attribute;
	}

	static byte[] bytes(BlockAttribute attribute) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Attributes are compared by the bytes they would write, so two attributes match when a
		// save could not tell them apart.
		attribute.write(out);
		return out.toByteArray();
	}

	static File save(PSDLFile psdl) throws Exception {
		File file = File.createTempFile("city", ".psdl");
		psdl.write(file, null);
		return file;
	}

	/** Every block, perimeter point and attribute of the two lists are alike. */
	static void assertSameBlocks(BlockList expected, BlockList actual) throws Exception {
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++) {
			Block e = expected.blockAt(i), a = actual.blockAt(i);
			assertEquals(e.getType(), a.getType());
			assertEquals(e.getUnknown(), a.getUnknown());
			assertEquals(e.getPerimeter().toString(), a.getPerimeter().toString());
			assertEquals(e.getAttributes().size(), a.getAttributes().size());
			for (int j = 0; j < e.getAttributes().size(); j++) {
				BlockAttribute ea = e.getAttributes().attributeAt(j), aa = a.getAttributes().attributeAt(j);
				assertSame(ea.getClass(), aa.getClass());
				assertEquals(ea.isLast(), aa.isLast());
				assertArrayEquals(bytes(ea), bytes(aa));
			}
		}
	}

	@Test
	public void savedCityOpensWithTheSameContent() throws Exception {
		PSDLFile city = city();
		File file = save(city);
		// false reads every section, dimensions and roads included; the test below passes true to
		// stop before them.
		PSDLFile read = new PSDLFile(false, file.getPath(), new Vector(), null);

		assertEquals(city.getVertices().toString(), read.getVertices().toString());
		assertEquals(city.getHeights().toString(), read.getHeights().toString());
		assertEquals(city.getTextures().toString(), read.getTextures().toString());
		assertSameBlocks(city.getBlocks(), read.getBlocks());
		// Index 5 is the 0x40 attribute; its texture ref must point into the list just read, not
		// into the built city's list.
		Attribute0040 divided = (Attribute0040) read.getBlocks().blockAt(0).getAttributes().attributeAt(5);
		assertSame(read.getTextures(), divided.getTextureMap().getList());
		assertEquals(2, divided.getTextureMap().getIndex());
		// 20 walls take two mask words of 16 flags.
		assertEquals(32, ((Attribute0048) read.getBlocks().blockAt(0).getAttributes().attributeAt(6)).walls.size());
		assertEquals(0xfffffff0L, read.getUnknown3());
		assertEquals("0.0, 0.0, -82.5", read.getDimensions().min.toString());
		assertEquals(70.25f, read.getDimensions().radius, 0);
		Road road = read.getRoads().roadAt(0);
		assertEquals(0xbeef, road.getU1().getCharValue());
		assertEquals("[0002]", road.getForwardLanes().toString());
		assertEquals("[6]", road.getStartVertices().toString());
		assertEquals("[1, ffff]", road.getBlockRefs().toString());

		// Saving the read city must reproduce the first file byte for byte.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(save(read).toPath()));
	}

	@Test
	public void openingWithoutDimensionsStopsBeforeThem() throws Exception {
		// true stops before the dimensions: the blocks still match, but no roads are read and the
		// radius stays zero.
		PSDLFile read = new PSDLFile(true, save(city()).getPath(), new Vector(), null);
		assertSameBlocks(city().getBlocks(), read.getBlocks());
		assertEquals(0, read.getRoads().size());
		assertEquals(0, read.getDimensions().radius, 0);
	}

	@Test
	public void appendedReferencesPointIntoTheAppendedPart() throws Exception {
		File file = save(city());
		PSDLFile psdl = new PSDLFile(false, file.getPath(), new Vector(), null);
		// The same file is appended, so each reference in the appended copy must be offset by the
		// current list's size: 12 vertices, 3 heights, 258 textures and 2 blocks.
		psdl.append(file.getPath(), new Vector());
		assertEquals(24, psdl.getVertices().size());
		assertEquals(6, psdl.getHeights().size());
		assertEquals(516, psdl.getTextures().size());
		assertEquals(4, psdl.getBlocks().size());
		assertEquals(2, psdl.getRoads().size());

		// Block a's first point (vertex 0, link 1) becomes vertex 12 = 0x000c with link 1 + 2 = 3;
		// block b's point (2, 0) becomes 0x000e and 2.
		assertEquals("000c, 0003", psdl.getBlocks().blockAt(2).getPerimeter().perimeterAt(0).toString());
		assertEquals("000e, 0002", psdl.getBlocks().blockAt(3).getPerimeter().perimeterAt(0).toString());
		BlockAttributeList a = psdl.getBlocks().blockAt(2).getAttributes();
		// Texture 1 + 258 = 259, vertex refs 0..7 + 12 = 0xc..0x13, and the 0x40 attribute's
		// texture 2 + 258 = 260.
		assertEquals(259, ((TextureAttribute) a.attributeAt(0)).ref.getIndex());
		assertEquals("[c, d, e, f, 10, 11, 12, 13]", ((VertexListAttribute) a.attributeAt(1)).getVertexRefs().toString());
		assertEquals(260, ((Attribute0040) a.attributeAt(5)).getTextureMap().getIndex());
		assertEquals(12, ((Attribute0040) a.attributeAt(5)).getVertexRefs().referenceAt(0).getIndex());
		BlockAttributeList b = psdl.getBlocks().blockAt(3).getAttributes();
		assertEquals(258, ((TextureAttribute) b.attributeAt(0)).ref.getIndex());
		// Height refs move by three: bottom 0 becomes 3, top 1 becomes 4 and roof 2 becomes 5.
		assertEquals(3, ((Attribute005e) b.attributeAt(2)).bottom.getIndex());
		assertEquals(4, ((Attribute005e) b.attributeAt(2)).top.getIndex());
		assertEquals(5, ((Attribute0060) b.attributeAt(3)).height.getIndex());
		assertEquals(4, ((Attribute001c) b.attributeAt(4)).top.getIndex());
		// Road start vertex 6 + 12 = 18, shown in hex as 12; block ref 1 + 2 = 3, while ffff stays
		// none.
		assertEquals("[12]", psdl.getRoads().roadAt(1).getStartVertices().toString());
		assertEquals("[3, ffff]", psdl.getRoads().roadAt(1).getBlockRefs().toString());
		// The current part keeps its order and references.
		assertSameBlocks(city().getBlocks(), new BlockList() {{ add(psdl.getBlocks().blockAt(0)); add(psdl.getBlocks().blockAt(1)); }});
	}

	@Test
	public void invalidAttributeIsRefusedAndSaveKeepsTheTarget() throws Exception {
		PSDLFile city = city();
		// A 0x30 attribute with only two vertex refs, which write must refuse with
		// PSDLWriteException.
		city.getBlocks().blockAt(1).addAttribute(attribute(city, 0x30, 1, 2));
		try {
			save(city);
			fail("a fan of two vertices was written");
		} catch (PSDLWriteException e) {
		}

		MainWindow window = Dialogs.mainWindow();
		Dialogs dialogs = Dialogs.watch();
		Dialogs.install(city);
		File target = File.createTempFile("city", ".psdl");
		// The target holds known text, so any write to it, partial or empty, would show.
		Files.write(target.toPath(), "previous".getBytes());
		// run is called directly rather than start, so the save ends on this thread before the
		// checks. Its failure appears as a dialog, which the watcher records.
		new MainWindow.SavePSDLThread(target.getPath(), window).run();
		Vector messages = dialogs.finish();
		assertEquals("previous", new String(Files.readAllBytes(target.toPath())));
		assertTrue(messages.toString(), messages.toString().contains("PSDLWriteException"));
		// Resets the city installed for this test.
		window.newPSDL();
	}
}
