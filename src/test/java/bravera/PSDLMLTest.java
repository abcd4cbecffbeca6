/*
 * Checks that a city exported to PSDL-ML XML reads back into the same binary PSDL, that reading
 * with a weld distance merges near vertices and renumbers every reference to them, and that
 * malformed files are refused. PSDLFileTest supplies the sample city and the binary saver. Dialogs
 * supplies the main window and a watcher of shown messages. Cities are compared by their saved
 * bytes, so any difference in the written binary fails a test.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.FileDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JMenu;

import org.junit.Test;

/**
 * Export PSDL-ML, and File > Open of a PSDL-ML file.
 */
public class PSDLMLTest {

	/**
	 * Saves the city through PSDLFileTest.save and returns the file's bytes, so two cities can be
	 * compared byte for byte.
	 */
	static byte[] binary(PSDLFile psdl) throws Exception {
		return Files.readAllBytes(PSDLFileTest.save(psdl).toPath());
	}

	@Test
	public void exportedCityOpensAgainAsItWas() throws Exception {
		MainWindow window = Dialogs.mainWindow();
		Dialogs dialogs = Dialogs.watch();
		PSDLFile city = PSDLFileTest.city();
		Dialogs.install(city);
		final File xml = File.createTempFile("city", ".xml");
		// The stub does not block in show and names the temp file, appending a separator to the
		// parent directory.
		window.saveFileChooser = new FileDialog(window) {
			public void show() {}
			public String getFile() { return xml.getName(); }
			public String getDirectory() { return xml.getParent() + File.separator; }
		};
		JMenu file = window.getJMenuBar().getMenu(0);
		// Finds the item by its label, not its position. If no item has that text, nothing is
		// exported and the read below fails.
		for (int i = 0; i < file.getItemCount(); i++)
			if (file.getItem(i) != null && "Export PSDL-ML".equals(file.getItem(i).getText()))
				file.getItem(i).doClick();
		// Clears the installed city, so the comparison below sees only what the XML load produced.
		window.newPSDL();

		// Calling run directly loads on the test's thread, so the result is ready on the next
		// line.
		new MainWindow.OpenPSDLMLThread(xml.getPath(), 0, window).run();
		assertArrayEquals(binary(city), binary(Dialogs.current()));
		// An empty list means no message was shown during export or load.
		assertEquals("[]", dialogs.finish().toString());
		window.newPSDL();
	}

	@Test
	public void closeVerticesAreWeldedAndReferencesRenumbered() throws Exception {
		PSDLFile city = PSDLFileTest.city();
		// The sample city has 12 vertices, so this one becomes index 12 and the far one index 13.
		city.getVertices().add(new Vertex3D(0.03f, 0, 0.04f));	// 0.05 from vertex 0
		city.getVertices().add(new Vertex3D(500, 0, 0));
		city.getBlocks().blockAt(1).getPerimeter().perimeterAt(1).setIndex((char) 12);
		((VertexListAttribute) city.getBlocks().blockAt(1).getAttributes().attributeAt(1)).getVertexRefs().add(new VertexRef((char) 13));
		city.getRoads().roadAt(0).getEndVertices().add(new VertexRef((char) 12));
		File xml = File.createTempFile("city", ".xml");
		new PSDLML(city).write(xml.getPath());

		// A distance of 0 keeps all 14 vertices, the near pair included.
		PSDLFile kept = new PSDLML(xml.getPath(), new Vector(), 0, null).getPSDLFile();
		assertEquals(14, kept.getVertices().size());
		// At 0.1, vertex 12 merges into vertex 0, and vertex 13 moves down to index 12. References
		// to 12 become 0 and references to 13 become c.
		PSDLFile welded = new PSDLML(xml.getPath(), new Vector(), 0.1f, null).getPSDLFile();
		assertEquals(13, welded.getVertices().size());
		assertEquals(0, welded.getBlocks().blockAt(1).getPerimeter().perimeterAt(1).getIndex());
		assertEquals("[2, 3, 4, 5, c]", ((VertexListAttribute) welded.getBlocks().blockAt(1).getAttributes().attributeAt(1)).getVertexRefs().toString());
		assertEquals("[7, 0]", welded.getRoads().roadAt(0).getEndVertices().toString());
		assertEquals("500.0, 0.0, 0.0", welded.getVertices().vertexAt(12).toString());
	}

	@Test
	public void malformedFilesAreRefused() throws Exception {
		// A vertex with two coordinates, a block with a non-numeric type, text that is not XML,
		// and a root other than PSDL.
		String[] texts = {"<PSDL><VERTEX>1, 2</VERTEX></PSDL>", "<PSDL><BLOCK TYPE='x'/></PSDL>", "PSDL", "<CITY/>"};
		for (int i = 0; i < texts.length; i++) {
			File xml = File.createTempFile("city", ".xml");
			Files.write(xml.toPath(), texts[i].getBytes());
			try {
				new PSDLML(xml.getPath(), new Vector(), 0, null);
				// fail throws an AssertionError, which the catch of Exception below does not
				// swallow.
				fail("read " + texts[i]);
			} catch (Exception e) {
			}
		}
	}
}
