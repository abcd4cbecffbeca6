/*
 * Exercises the main window's automatic tools on small hand-built cities: neighbour linking,
 * last-attribute and block-type setting, block sorting and bounds. It also covers vertex import
 * and the Help menu. Each test starts from a new empty city with a dialog watcher and ends by
 * finishing the watcher and clearing the city, so blocks added by one test do not reach the next.
 * Tasks are called through run on the test thread, so their effects can be checked right after.
 */
package bravera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Tools menu's tasks, File > Import vertices and the Help menu.
 */
public class ToolsTest {
	MainWindow window;
	Dialogs dialogs;

	/**
	 * Runs before each test, so blocks added by the helper below start at index 0.
	 */
	@Before
	public void newCity() {
		window = Dialogs.mainWindow();
		dialogs = Dialogs.watch();
		window.newPSDL();
	}

	@After
	public void done() {
		// The shown messages are not checked here. Tests that expect one read dialogs.messages
		// themselves.
		dialogs.finish();
		window.newPSDL();
	}

	/** A block of the given perimeter vertices and attribute ids. */
	static Block block(int[] perimeter, int... attributes) {
		// Adds the block to the current city, so block indices follow the order of calls. Every
		// perimeter vertex starts with no neighbour, and attributes are made from their ids alone.
		Block block = new Block();
		for (int i = 0; i < perimeter.length; i++)
			block.addVertex(new PerimeterVertex((char) perimeter[i], '\uffff'));
		for (int i = 0; i < attributes.length; i++)
			block.addAttribute(BlockAttribute.getInstance((char) attributes[i], null, null, null));
		Config.getBlockList().add(block);
		return block;
	}

	@Test
	public void autoNeighboursLinksBlocksSharingVertices() {
		// a and b share the edge 1-2, a and c share 2-3, and b and c share 2-5.
		Block a = block(new int[] {0, 1, 2, 3});
		Block b = block(new int[] {1, 4, 5, 2});
		Block c = block(new int[] {3, 2, 5, 6});
		new MainWindow.AutoNeighbourTask(window).run();
		assertEquals("[0000, -, 0001, 0001, 0002, 0002, 0002, 0001, 0003, 0002]", a.getPerimeter().toString());
		assertEquals("[0001, 0000, 0004, -, 0005, 0002, 0002, 0002, 0002, 0000]", b.getPerimeter().toString());
		assertEquals("[0003, 0000, 0002, 0001, 0002, 0000, 0005, 0001, 0006, -]", c.getPerimeter().toString());
	}

	@Test
	public void autoLastAttributeAndBlockTypeFollowTheAttributes() {
		Block road = block(new int[] {}, 0x50, 0x00, 0x30);
		Block sidewalk = block(new int[] {}, 0x08);
		// Sets a wrong flag first, so the task must clear it as well as set the one on the final
		// attribute.
		road.getAttributes().attributeAt(0).setLast(true);
		new MainWindow.AutoLastAttrTask(window).run();
		assertEquals(false, road.getAttributes().attributeAt(0).isLast());
		assertEquals(true, road.getAttributes().attributeAt(2).isLast());
		assertEquals(true, sidewalk.getAttributes().attributeAt(0).isLast());
		new MainWindow.AutoBlockTypeTask(window).run();
		assertEquals(Block.TYPE_PLAIN | 8, road.getType());
		assertEquals(Block.TYPE_PLAIN | 16, sidewalk.getType());
	}

	@Test
	public void autoBlockSortKeepsLinksAndInstComponents() {
		// The sort puts these in the reverse order, with type 4 first and type 0 last.
		int[] types = {0, 16, 8, 4};
		Block[] blocks = new Block[types.length];
		for (int i = 0; i < types.length; i++) {
			// Each block's first entry links to the next block in a ring, with block 3 linking to
			// 0, so the sort must rewrite every link.
			blocks[i] = block(new int[] {i, (i + 1) % 4});
			blocks[i].setType(types[i]);
			blocks[i].getPerimeter().perimeterAt(0).setConnectingBlock((char) ((i + 1) % 4));
		}
		Config.setINSTFile(new INSTFile());
		for (int i = 0; i < types.length; i++)
			Config.instFile.getComponents().add(new INSTSimpleComponent(i, types[i], "", 1, 0, new Vertex3D()));
		new MainWindow.AutoBlockSortTask(window).run();
		BlockList list = Config.getBlockList();
		for (int i = 0; i < types.length; i++) {
			Block block = blocks[i];
			int index = list.indexOf(block);
			assertSame(blocks[(i + 1) % 4], list.blockAt(block.getPerimeter().perimeterAt(0).getConnectingBlock()));
			INSTComponent component = Config.instFile.getComponents().componentAt(i);
			assertEquals(types[i], list.blockAt(component.getBlockID()).getType());
			assertEquals(index, component.getBlockID());
		}
		assertEquals(4, list.blockAt(0).getType());
		assertEquals(0, list.blockAt(3).getType());
		Config.setINSTFile(new INSTFile());
	}

	@Test
	public void autoDimensionBoundsTheVertices() {
		// The box from (0, 0, 0) to (2, 4, 4) has centre (1, 2, 2) and half-diagonal sqrt(1 + 4 +
		// 4) = 3.
		Config.getVertexList().add(new Vertex3D(0, 0, 0));
		Config.getVertexList().add(new Vertex3D(2, 4, 4));
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_TOOLS_AUTO_DIMENSIONS));
		assertEquals("1.0, 2.0, 2.0", Config.getDimensions().center.toString());
		assertEquals(3f, Config.getDimensions().radius, 1e-6);
	}

	@Test
	public void importVerticesReadsLinesAndReportsAMalformedOne() throws Exception {
		final File file = File.createTempFile("vertices", ".txt");
		// The stub returns from show at once and names the temp file.
		window.openFileChooser = new FileDialog(window) {
			public void show() {}
			public String getFile() { return file.getName(); }
			public String getDirectory() { return file.getParent() + File.separator; }
		};
		// Each line holds x, y and z separated by commas. Spaces and exponent notation are
		// accepted, giving -4.5 and 5000.
		Files.write(file.toPath(), "1,2,3\n -4.5 , 5e3, 6\n".getBytes());
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_IMPORT_VERTICES));
		assertEquals("[1.0, 2.0, 3.0, -4.5, 5000.0, 6.0]", Config.getVertexList().toString());
		// The second line has only two numbers, so the message shown must name importVertices.
		Files.write(file.toPath(), "7,8,9\n7,8\n".getBytes());
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_IMPORT_VERTICES));
		assertTrue(dialogs.messages.toString().contains("importVertices"));
	}

	@Test
	public void helpListsEveryAttributeOnceAndShowsAbout() {
		String names = BlockAttribute.getAttributeNames();
		assertTrue(names.contains("0028 Road triangle fan\n"));
		// The first and last positions are equal only if the entry appears once.
		assertEquals(names.indexOf("0030 Triangle fan"), names.lastIndexOf("0030 Triangle fan"));
		// One line for each attribute name.
		assertEquals(59, names.split("\n").length);
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_ABOUT));
		assertTrue(dialogs.messages.toString().contains("Experimental analyzer/editor for PSDL files."));
	}
}
