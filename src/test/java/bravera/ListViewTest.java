/*
 * Each test opens a View menu window by sending its menu id to MainWindow.actionPerformed, then
 * drives it through table selections, cell editors and command labels, and checks the city held in
 * Config. Before each test the shared main window is fetched, a Dialogs watcher is started and
 * PSDLFileTest.city() is installed. Afterwards every list frame in Config's view vectors is
 * disposed, the city is reset and the watcher is stopped. Answers for a dialog that a command
 * opens must be queued with answer before the command runs.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bravera.bai.BAIFile;
import bravera.bai.Route;
import bravera.bai.RouteSelectionListener;

/**
 * The View menu's list windows, opened as the menu opens them.
 */
public class ListViewTest {
	MainWindow window;
	PSDLFile city;
	Dialogs dialogs;

	@Before
	public void openCity() {
		window = Dialogs.mainWindow();
		dialogs = Dialogs.watch();
		// A fresh city for each test, so edits made by one test never reach the next.
		city = PSDLFileTest.city();
		Dialogs.install(city);
	}

	@After
	public void closeCity() {
		Vector[] views = {Config.blockListViews, Config.vertexListViews, Config.textureListViews, Config.heightListViews,
			Config.roadListViews, Config.instComponentListViews, Config.routeListViews, Config.pathsetListViews};
		// Each loop runs until its vector is empty, so disposing a frame must remove it from its
		// vector.
		for (int i = 0; i < views.length; i++)
			while (!views[i].isEmpty())
				((ListViewFrame) views[i].firstElement()).dispose();
		// Resets the city before the next test installs its own; finish then stops the watcher and
		// waits for its thread.
		window.newPSDL();
		dialogs.finish();
	}

	/** Chooses a View menu item and returns the view of the frame it opened. */
	ListView open(int menuItem, Vector frames) {
		// The menu id goes in as decimal text in the action command.
		window.actionPerformed(new ActionEvent(window, 0, "" + menuItem));
		// The frame just opened is taken as the last one in its vector.
		return ((ListViewFrame) frames.lastElement()).getView();
	}

	static void command(ListView view, String label) {
		view.actionPerformed(new ActionEvent(view, 0, label));
	}

	@Test
	public void blockListSelectsAndRenumbersLinks() {
		ListView view = open(MainWindow.MENU_BLOCK_LIST, Config.blockListViews);
		final Object[][] selected = new Object[1][];
		// A one-element array lets the anonymous listener hand the selection back to the test.
		Config.getBlockList().addBlockSelectionListener(new BlockSelectionListener() {
			public void blocksSelected(Object[] blocks) { selected[0] = blocks; }
		});
		view.jTable.setRowSelectionInterval(1, 1);
		assertSame(city.getBlocks().blockAt(1), selected[0][0]);
		assertSame(city.getBlocks().blockAt(1).getPerimeter(), ((BlockListView) view).perimeter.getList());

		view.jTable.setRowSelectionInterval(0, 0);
		// The city starts as a (linking to 1) and b (linking to 0). A new block before row 0 moves
		// them to rows 1 and 2, so their links must become 2 and 1.
		command(view, "Add before");
		assertEquals(3, city.getBlocks().size());
		assertEquals(2, city.getBlocks().blockAt(1).getPerimeter().perimeterAt(0).getConnectingBlock());
		assertEquals(1, city.getBlocks().blockAt(2).getPerimeter().perimeterAt(0).getConnectingBlock());
		view.jTable.setRowSelectionInterval(0, 0);
		// Removing the new row 0 moves a and b back up, and their links back to 1 and 0.
		command(view, "Remove");
		assertEquals(1, city.getBlocks().blockAt(0).getPerimeter().perimeterAt(0).getConnectingBlock());
		assertEquals(0, city.getBlocks().blockAt(1).getPerimeter().perimeterAt(0).getConnectingBlock());
	}

	@Test
	public void attributeListKeepsItsDividerWhenTheSelectionChanges() {
		BlockListView blocks = (BlockListView) open(MainWindow.MENU_BLOCK_LIST, Config.blockListViews);
		blocks.jTable.setRowSelectionInterval(0, 0);
		ListView view = blocks.attributes;
		view.setSize(200, 400);
		view.doLayout();
		view.jTable.setRowSelectionInterval(0, 0);
		view.doLayout();
		int divider = view.getDividerLocation();
		// With the view 200 wide and 400 high, the divider must land within one divider width of
		// 200; the third argument is that tolerance.
		assertEquals(200, divider, view.getDividerSize());
		view.jTable.setRowSelectionInterval(1, 1);
		view.doLayout();
		// Choosing another attribute row must leave the divider where it was.
		assertEquals(divider, view.getDividerLocation());
	}

	@Test
	public void blockEditorKeepsItsBlockWhileOtherRowsPaint() {
		ListView view = open(MainWindow.MENU_BLOCK_LIST, Config.blockListViews);
		city.getBlocks().blockAt(1).setUnknown(0xbeef);
		view.jTable.editCellAt(0, 1);
		((BlockCellRenderer) view.jTable.getEditorComponent()).bit[0].setSelected(true);
		// Row 1, whose block has a different unknown, is prepared for painting while row 0 is
		// being edited. Stopping the edit must still store block 0's own unknown 0x12345, with bit
		// 0 added to its type.
		view.jTable.prepareRenderer(view.jTable.getCellRenderer(1, 1), 1, 1);
		view.jTable.getCellEditor().stopCellEditing();
		assertEquals(Block.TYPE_ROAD | 1, city.getBlocks().blockAt(0).getType());
		assertEquals(0x12345, city.getBlocks().blockAt(0).getUnknown());
	}

	@Test
	public void propRulesWithTheTopBitReadBackAsShown() {
		ListView view = open(MainWindow.MENU_BLOCK_LIST, Config.blockListViews);
		// 0x9abc0002 is negative as a Java int; opening and stopping the edit without a change
		// must store the same value.
		city.getBlocks().blockAt(1).setUnknown(0x9abc0002);
		view.jTable.editCellAt(1, 1);
		view.jTable.getCellEditor().stopCellEditing();
		assertEquals(0x9abc0002, city.getBlocks().blockAt(1).getUnknown());
	}

	@Test
	public void facadeBoundShowsAndReadsTheSameBase() {
		Attribute003c bound = (Attribute003c) PSDLFileTest.attribute(city, 0x3c, 2, 3);
		bound.shade = 0x20;
		bound.top = new HeightRef((char) 1);
		// Placed at attribute row 0 of block 1, so selecting that row below opens its editor.
		city.getBlocks().blockAt(1).getAttributes().add(0, bound);
		BlockListView view = (BlockListView) open(MainWindow.MENU_BLOCK_LIST, Config.blockListViews);
		view.jTable.setRowSelectionInterval(1, 1);
		view.attributes.jTable.setRowSelectionInterval(0, 0);
		Attribute003cView editor = (Attribute003cView) view.attributes.getDataView();
		// Posting an action on each field commits the text it shows, so shade and top must come
		// back as 0x20 and 1.
		editor.shade.postActionEvent();
		editor.top.postActionEvent();
		assertEquals(0x20, bound.shade);
		assertEquals(1, bound.top.getIndex());
	}

	@Test
	public void rowsAreAddedWhereAskedAndRemovedTogether() {
		ListView view = open(MainWindow.MENU_BLOCK_LIST, Config.blockListViews);
		Block a = city.getBlocks().blockAt(0), b = city.getBlocks().blockAt(1);
		view.jTable.setRowSelectionInterval(1, 1);
		command(view, "Add after");
		command(view, "Add last");
		view.jTable.setRowSelectionInterval(1, 1);
		command(view, "Add before");
		// Starting from [a, b]: Add after row 1 gives [a, b, n1], Add last gives [a, b, n1, n2],
		// and Add before row 1 gives [a, n3, b, n1, n2].
		assertEquals(5, city.getBlocks().size());
		assertSame(a, city.getBlocks().blockAt(0));
		assertSame(b, city.getBlocks().blockAt(2));
		view.jTable.setRowSelectionInterval(1, 1);
		view.jTable.addRowSelectionInterval(3, 4);
		// Rows 1, 3 and 4 are removed by one command, leaving [a, b], with a's link pointing at b
		// again.
		command(view, "Remove");
		assertEquals(2, city.getBlocks().size());
		assertSame(b, city.getBlocks().blockAt(1));
		assertEquals(1, a.getPerimeter().perimeterAt(0).getConnectingBlock());
	}

	@Test
	public void emptyListHasTwoColumnsAndNoSelection() {
		ListView view = new VertexRefListView("Empty");
		view.setList(new VertexRefList());
		assertEquals(2, view.jTable.getColumnCount());
		assertSame(Object.class, view.model.getColumnClass(1));
		assertEquals(0, view.getSelectedValues().length);
		// A divider placed before the view has a size takes effect once it has one.
		view.setDividerLocation(1.0);
		view.setSize(100, 200);
		view.doLayout();
		assertEquals(200 - view.getDividerSize(), view.getDividerLocation());
	}

	@Test
	public void vertexListTranslatesSelectedVertices() {
		ListView view = open(MainWindow.MENU_VERTEX_LIST, Config.vertexListViews);
		view.jTable.setRowSelectionInterval(1, 2);
		// The three fields get 1, -2 and 0.5. Vertex 1 (10, 1, -7.5) becomes (11, -1, -7) and
		// vertex 2 (20, 2, -15) becomes (21, 0, -14.5); vertex 0 is not selected.
		dialogs.answer("1", "-2", "0.5", "OK");
		command(view, "Translate...");
		assertEquals("11.0, -1.0, -7.0", city.getVertices().vertexAt(1).toString());
		assertEquals("21.0, 0.0, -14.5", city.getVertices().vertexAt(2).toString());
		assertEquals("0.0, 0.0, 0.0", city.getVertices().vertexAt(0).toString());

		// A reference past the last vertex selects nothing; the others are still selected.
		city.getVertices().vertexRefsSelected(new Object[] {new VertexRef((char) 40), new VertexRef((char) 3)});
		assertArrayEquals(new int[] {3}, view.jTable.getSelectedRows());

		// Two numbers are no vertex: the cell stays in edit, and the vertex as it was.
		view.jTable.editCellAt(0, 1);
		((JTextField) view.jTable.getEditorComponent()).setText("1, 2");
		assertFalse(view.jTable.getCellEditor().stopCellEditing());
		// Cancel ends the edit that the refused stop left open.
		view.jTable.getCellEditor().cancelCellEditing();
		assertEquals("0.0, 0.0, 0.0", city.getVertices().vertexAt(0).toString());
	}

	@Test
	public void textureListShowsTheSelectedBlocksTexture() {
		ListView textures = open(MainWindow.MENU_TEXTURE_LIST, Config.textureListViews);
		ListView blocks = open(MainWindow.MENU_BLOCK_LIST, Config.blockListViews);
		blocks.jTable.setRowSelectionInterval(0, 0);
		// Block a carries 0x50 textures 1 and 2, so rows 1 and 2 are selected and the texture view
		// shows two images.
		assertArrayEquals(new int[] {1, 2}, textures.jTable.getSelectedRows());
		assertEquals(2, ((TextureView) textures.getDataView()).imagePanel.getComponentCount());

		// A texture past the end of the list selects no row.
		city.getBlocks().blockAt(1).getAttributes().add(0, PSDLFileTest.texture(city, 0x50, 300));
		blocks.jTable.setRowSelectionInterval(1, 1);
		// Block b now has 0x50 textures 300 and 0 and the 0x51 texture 256. With 258 textures, 300
		// is past the end, which leaves rows 0 and 256.
		assertArrayEquals(new int[] {0, 256}, textures.jTable.getSelectedRows());
	}

	@Test
	public void heightListAdjustsSelectedHeights() {
		ListView view = open(MainWindow.MENU_HEIGHT_LIST, Config.heightListViews);
		view.jTable.setRowSelectionInterval(1, 1);
		dialogs.answer("0.5", "OK");
		command(view, "Adjust...");
		// Height 1 was 12.5; adjusting it by 0.5 gives 13.
		assertEquals(13f, city.getHeights().heightAt(1).getHeight(), 0);
		assertEquals(0f, city.getHeights().heightAt(0).getHeight(), 0);

		// A typed height keeps its sign, and text that is no number leaves the cell being edited.
		view.jTable.editCellAt(2, 1);
		((JTextField) view.jTable.getEditorComponent()).setText("-2.5m");
		// The text "-2.5m" is accepted as -2.5, so a trailing m after the number is allowed.
		assertTrue(view.jTable.getCellEditor().stopCellEditing());
		assertEquals(-2.5f, city.getHeights().heightAt(2).getHeight(), 0);
		view.jTable.editCellAt(2, 1);
		((JTextField) view.jTable.getEditorComponent()).setText("");
		assertFalse(view.jTable.getCellEditor().stopCellEditing());
		assertEquals(-2.5f, city.getHeights().heightAt(2).getHeight(), 0);
		view.jTable.getCellEditor().cancelCellEditing();
	}

	@Test
	public void tableShowsRowsAddedToItsColumn() throws Exception {
		final TableView table = new TableView("Lanes");
		Vector column = new Vector();
		column.add("a");
		table.addColumn("Vertex 0", column);
		JFrame frame = new JFrame();
		frame.add(table);
		frame.pack();
		// Added after the table was built; dataChanged, run on the event thread, must make the
		// table grow to two rows.
		column.add("b");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { table.dataChanged(); }
		});
		frame.validate();
		assertEquals(2 * table.jTable.getRowHeight(), table.jTable.getHeight());
		frame.dispose();
	}

	@Test
	public void roadListEditsTheSelectedRoad() {
		ListView view = open(MainWindow.MENU_ROAD_LIST, Config.roadListViews);
		view.jTable.setRowSelectionInterval(0, 0);
		RoadView roadView = (RoadView) view.getDataView();
		// The road's u1 of 0xbeef shows as hex text, and u0 text is read as hex, so 1f is stored
		// as 0x1f.
		assertEquals("beef", roadView.u1.getText());
		roadView.u0.setText("1f");
		roadView.u0.postActionEvent();
		assertEquals(0x1f, city.getRoads().roadAt(0).getU0().getCharValue());
		command(view, "Add last");
		assertEquals(2, city.getRoads().size());
	}

	@Test
	public void instListEditsTheBlockOfAComponent() {
		// An empty component gives the list one row to edit; the list is cleared at the end so
		// that later tests start without it.
		Config.instFile.getComponents().add(new INSTSimpleComponent());
		ListView view = open(MainWindow.MENU_INST_LIST, Config.instComponentListViews);
		view.jTable.editCellAt(0, 1);
		((JTextField) view.jTable.getEditorComponent()).setText("1a");
		// The block cell reads 1a as hex and stores 0x1a.
		view.jTable.getCellEditor().stopCellEditing();
		assertEquals(0x1a, Config.instFile.getComponents().componentAt(0).getBlockID());
		Config.instFile.getComponents().clear();
	}

	@Test
	public void routeListSelectionReachesRouteListeners() throws Exception {
		Config.setBAIFile(new BAIFile(FileFormatsTest.baiFile().getPath(), null));
		ListView view = open(MainWindow.MENU_ROUTE_LIST, Config.routeListViews);
		// The city is reset after the route view opens and before a row is chosen, and the
		// selection must still reach the route list's listeners.
		window.newPSDL();
		final Object[][] selected = new Object[1][];
		Config.baiFile.getRoutes().addRouteSelectionListener(new RouteSelectionListener() {
			public void routesSelected(Object[] routes) { selected[0] = routes; }
		});
		view.jTable.setRowSelectionInterval(1, 1);
		assertSame(Config.baiFile.getRoutes().routeAt(1), selected[0][0]);
		window.newBAI();
	}

	@Test
	public void pathsetListSavesWhatItOpened() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Pathset bytes are written one field at a time; opened and then saved again, the file
		// must come back as these exact bytes.
		out.write("PTH1".getBytes());
		ULong.write(1, out);
		ULong.write(0x77, out);
		out.write("sp_lamp".getBytes());
		// "sp_lamp" is seven bytes, padded with zeros to 32.
		out.write(new byte[32 - 7]);
		ULong.write(2, out);
		ULong.write(0xfffffffbL, out);
		for (int i = 0; i < 2; i++) {
			ULong.write(i, out);
			CFloat.write(i * 10, out);
			CFloat.write(1.5f, out);
			CFloat.write(-i, out);
		}
		out.write(2);
		out.write(4);
		UShort.write((char) 0x1234, out);
		File file = File.createTempFile("city", ".pathset");
		Files.write(file.toPath(), out.toByteArray());

		PathsetListView view = (PathsetListView) open(MainWindow.MENU_PATHSET_LIST, Config.pathsetListViews);
		view.openPathsetFile(file.getPath());
		view.jTable.setRowSelectionInterval(0, 0);
		((ListViewFrame) Config.pathsetListViews.lastElement()).validate();
		assertTrue(view.getDataView().getComponent().getHeight() > 0);
		PathListView paths = ((PathsetView) view.getDataView()).pathListView;
		paths.jTable.setRowSelectionInterval(0, 0);
		PathView pathView = (PathView) paths.getDataView();
		assertEquals("sp_lamp", pathView.name.getText());
		pathView.unknown1.postActionEvent();
		pathView.type.setSelectedIndex(1);
		pathView.unknown3.setText("4321");
		// The unknown3 text is read as hex: 4321 is stored as 0x4321.
		pathView.unknown3.postActionEvent();
		Path path = ((Pathset) view.getSelectedValues()[0]).getPaths().pathAt(0);
		assertEquals(1, path.getType());
		assertEquals(0x4321, path.getUnknown3());
		pathView.type.setSelectedIndex(2);
		pathView.unknown3.setText("1234");
		// Type index 2 and 1234 are set before saving, so the saved file can match the bytes that
		// were opened.
		pathView.unknown3.postActionEvent();
		final File saved = File.createTempFile("city", ".pathset");
		// A dialog that never shows and names the temp file, so Save runs without a user; the
		// directory carries a trailing separator.
		view.saveFileChooser = new FileDialog(window) {
			public void show() {}
			public String getFile() { return saved.getName(); }
			public String getDirectory() { return saved.getParent() + File.separator; }
		};
		command(view, "Save pathset...");
		assertArrayEquals(out.toByteArray(), Files.readAllBytes(saved.toPath()));
		// Empties the pathset list so that later tests start with none.
		Config.getPathsetList().clear();
	}
}
