/*
 * Tests the options dialog against a temporary options file. Each test points
 * Config.optionsFilename at a new temp file and opens one block list frame, so there is a view to
 * save. restore puts back the default file name, disposes the block list frames, empties the
 * texture path and turns INST rendering off. OK writes the file and Config.readOptions rebuilds
 * the views from it, while Cancel and a bound that is no number leave both the file and the open
 * views as they were.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * File > Options... and the options file read at the next start.
 */
public class OptionsTest {
	MainWindow window;
	File options;

	@Before
	public void useTemporaryOptions() throws Exception {
		window = Dialogs.mainWindow();
		options = File.createTempFile("options", ".xml");
		// Writes go to the temp file instead of options.xml in the working directory.
		Config.optionsFilename = options.getPath();
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_BLOCK_LIST));
	}

	@After
	public void restore() {
		Config.optionsFilename = "options.xml";
		while (!Config.blockListViews.isEmpty())
			((ListViewFrame) Config.blockListViews.firstElement()).dispose();
		Config.texturePath = new Vector();
		Config.getTerrain().setShowINST(false);
	}

	static void press(OptionDialog dialog, String button) {
		dialog.actionPerformed(new ActionEvent(dialog, 0, button));
	}

	@Test
	public void okSavesOptionsThatTheNextStartRestores() throws Exception {
		OptionDialog dialog = new OptionDialog(window);
		((FileOptionTab) dialog.tabs[0]).textureModel.addElement("/data/textures");
		((TerrainOptionTab) dialog.tabs[1]).showINST.setSelected(true);
		press(dialog, "OK");
		String saved = new String(Files.readAllBytes(options.toPath()));
		// The saved text is the failure message, so a failed check shows the whole file.
		assertTrue(saved, saved.contains("<TEXTURE>/data/textures</TEXTURE>"));
		assertTrue(saved, saved.contains("<RENDER_INST>Yes</RENDER_INST>"));
		assertTrue(saved, saved.contains("<BLOCK_LIST_VIEW"));

		// The next start, from nothing.
		String title = ((ListViewFrame) Config.blockListViews.firstElement()).getTitle();
		// restore clears the state a new start would not have and resets the file name, so the
		// name is set again before reading.
		restore();
		Config.optionsFilename = options.getPath();
		Config.readOptions();
		assertEquals("[/data/textures]", Config.texturePath.toString());
		assertTrue(Config.getTerrain().getShowINST());
		assertEquals(1, Config.blockListViews.size());
		ListViewFrame frame = (ListViewFrame) Config.blockListViews.firstElement();
		assertEquals(title, frame.getTitle());
		assertTrue(frame.getView() instanceof BlockListView);
	}

	@Test
	public void aRenamedTerrainViewIsSavedUnderItsNewName() throws Exception {
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_TERRAIN_VIEW));
		TerrainView view = (TerrainView) Config.terrainViews.lastElement();
		OptionDialog dialog = new OptionDialog(window);
		((ViewOptionPanel) ((ViewOptionTab) dialog.tabs[2]).viewOptions.lastElement()).name.setText("Terrain main");
		press(dialog, "OK");
		// The view is closed before the file is read, and the file must still name it as renamed.
		view.windowClosing(null);
		String saved = new String(Files.readAllBytes(options.toPath()));
		assertTrue(saved, saved.contains("NAME=\"Terrain main\""));
	}

	@Test
	public void cancelAndBadBoundsLeaveTheOptionsAsTheyWere() throws Exception {
		// Known content, so any write of the options file would show.
		Files.write(options.toPath(), "<BraveRa/>".getBytes());
		OptionDialog dialog = new OptionDialog(window);
		((TerrainOptionTab) dialog.tabs[1]).showINST.setSelected(true);
		press(dialog, "Cancel");
		assertEquals(false, Config.getTerrain().getShowINST());

		dialog = new OptionDialog(window);
		ViewOptionPanel bounds = (ViewOptionPanel) ((ViewOptionTab) dialog.tabs[2]).viewOptions.firstElement();
		String title = ((ListViewFrame) Config.blockListViews.firstElement()).getTitle();
		bounds.name.setText("Renamed");
		bounds.width.setText("wide");
		Dialogs dialogs = Dialogs.watch();
		press(dialog, "OK");
		// The error dialog's message names the bad width. The file keeps its known content and the
		// frame keeps its title, so the valid new name was not applied either.
		assertTrue(dialogs.finish().toString().contains("wide"));
		assertArrayEquals("<BraveRa/>".getBytes(), Files.readAllBytes(options.toPath()));
		assertEquals(title, ((ListViewFrame) Config.blockListViews.firstElement()).getTitle());

		// The same for a terrain view.
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_TERRAIN_VIEW));
		TerrainView view = (TerrainView) Config.terrainViews.lastElement();
		title = view.getTitle();
		dialog = new OptionDialog(window);
		bounds = (ViewOptionPanel) ((ViewOptionTab) dialog.tabs[2]).viewOptions.lastElement();
		bounds.name.setText("Renamed");
		bounds.height.setText("high");
		dialogs = Dialogs.watch();
		press(dialog, "OK");
		dialogs.finish();
		view.windowClosing(null);
		assertEquals(title, view.getTitle());
	}

	@Test
	public void choosingAnotherViewShowsItsPanel() throws Exception {
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_BLOCK_LIST));
		final ViewOptionTab tab = (ViewOptionTab) new OptionDialog(window).tabs[2];
		JFrame frame = new JFrame();
		frame.add(tab);
		frame.pack();
		frame.setVisible(true);
		SwingUtilities.invokeAndWait(new Runnable() {
			// The selection changes on the event thread, as it would from a user's click.
			public void run() { tab.viewList.setSelectedIndex(1); }
		});
		// The layout the change asks for runs on the event thread after it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {}
		});
		assertTrue(tab.optionView.getWidth() > 0);
		frame.dispose();
	}
}
