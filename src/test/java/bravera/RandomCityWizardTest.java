/*
 * Drives the random city wizard through its next and finish steps and checks the city it builds.
 * The checks cover block and vertex counts, neighbour links that are matched in both directions, a
 * last attribute on every block, and identical bytes for a repeated seed. The test also checks how
 * typed numbers are read, and that a zero size is refused with a message while the current city
 * stays in place.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Tools > Random terrain.
 */
public class RandomCityWizardTest {

	/**
	 * Sets the grid size and seed, presses next then finish as the wizard's buttons would, and
	 * returns the saved bytes of the resulting current city.
	 */
	static byte[] generate(int across, int deep, int seed) throws Exception {
		RandomCityWizard wizard = new RandomCityWizard(Dialogs.mainWindow());
		wizard.blocksX.setValue(across);
		wizard.blocksZ.setValue(deep);
		wizard.seed.setValue(seed);
		wizard.actionPerformed(new ActionEvent(wizard, 0, "next"));
		wizard.actionPerformed(new ActionEvent(wizard, 0, "finish"));
		return Files.readAllBytes(PSDLFileTest.save(Dialogs.current()).toPath());
	}

	@Test
	public void finishBuildsALinkedCityTheSeedRepeats() throws Exception {
		Dialogs dialogs = Dialogs.watch();
		byte[] city = generate(2, 3, 7);
		BlockList blocks = Config.getBlockList();
		// 2 x 3 blocks with the roads and crossings between them.
		assertEquals(3 * 5, blocks.size());
		// A grid of 3 x 5 cells has 4 x 6 corners.
		assertEquals(4 * 6, Config.getVertexList().size());
		int links = 0;
		for (int i = 0; i < blocks.size(); i++) {
			PerimeterList perimeter = blocks.blockAt(i).getPerimeter();
			for (int j = 0; j < perimeter.size(); j++) {
				char neighbour = perimeter.perimeterAt(j).getConnectingBlock();
				if (neighbour == '\uffff')
					continue;
				links++;
				// The neighbour's perimeter must list this block's index in hex, so every link has
				// a link back.
				assertTrue(blocks.blockAt(neighbour).getPerimeter().toString().contains(", " + UShort.toHexString((char) i)));
			}
			BlockAttributeList attributes = blocks.blockAt(i).getAttributes();
			assertTrue(attributes.attributeAt(attributes.size() - 1).isLast());
		}
		// The 3 x 5 grid has 2 x 5 shared vertical edges and 3 x 4 horizontal ones, giving 22.
		// Each is counted once from either side.
		assertEquals(2 * (2 * 5 + 3 * 4), links);
		assertArrayEquals(city, generate(2, 3, 7));
		// Typed numbers: spaces around them are ignored, and a lone '-' reads as 0.
		RandomCityWizard wizard = new RandomCityWizard(Dialogs.mainWindow());
		wizard.seed.setText(" 7 ");
		assertEquals(7, wizard.seed.getValue());
		wizard.seed.setText("-");
		assertEquals(0, wizard.seed.getValue());
		wizard.dispose();

		BlockList before = Config.getBlockList();
		generate(0, 3, 7);
		// The same list object means a width of 0 did not replace the city.
		assertSame(before, Config.getBlockList());
		assertTrue(dialogs.finish().toString().contains("greater than zero"));
		Dialogs.mainWindow().newPSDL();
	}
}
