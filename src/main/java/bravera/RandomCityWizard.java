/*
 * Two-page wizard that, on finish, builds a grid city and makes it the current one in Config. The
 * first page takes the grid size and seed, the second the block size, street width and highest
 * building. finish validates these, lays out a vertex grid, then builds one block per grid cell
 * with texture and geometry attributes. It then replaces every city list in Config and hands the
 * new blocks to the terrain.
 */
package bravera;

import java.awt.GridLayout;
import java.util.Random;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Builds a random city on a grid: square blocks of ground, some with a building of random height,
 * separated by straight roads that meet in crossings. Every perimeter links to the blocks beside
 * it, and the same seed gives the same city.
 */
public class RandomCityWizard extends Wizard {
	/**
	 * Parent of the dialogs, and asked to autoDimension after the city is installed.
	 */
	protected MainWindow mainWindow;
	protected IntField blocksX = new IntField();
	protected IntField blocksZ = new IntField();
	protected IntField seed = new IntField();
	protected FloatField blockSize = new FloatField();
	protected FloatField streetWidth = new FloatField();
	protected FloatField maxHeight = new FloatField();

	/** Texture indices of the names the city uses. */
	protected static final int GROUND = 0, ROAD = 1, FACADE = 2, ROOF = 3;
	/**
	 * Listed in the order of the index constants, so the texture list built from it puts "ground"
	 * at GROUND.
	 */
	protected static final String[] TEXTURES = {"ground", "road", "facade", "roof"};

	public RandomCityWizard(MainWindow mainWindow) {
		super(mainWindow, "Random city");
		this.mainWindow = mainWindow;
		blocksX.setValue(4);
		blocksZ.setValue(4);
		seed.setValue(1);
		blockSize.setValue(40);
		streetWidth.setValue(12);
		maxHeight.setValue(30);
		addStep(new Step("City size", new String[] {"Blocks across", "Blocks deep", "Random seed"},
			new java.awt.Component[] {blocksX, blocksZ, seed}));
		addStep(new Step("Blocks", new String[] {"Block size (m)", "Street width (m)", "Highest building (m)"},
			new java.awt.Component[] {blockSize, streetWidth, maxHeight}));
		addNavigation();
		getContentPane().add(getStep(0));
		setSize();
		setLocationRelativeTo(mainWindow);
	}

	protected void finish() {
		int nx = blocksX.getValue();
		int nz = blocksZ.getValue();
		float size = blockSize.getValue();
		float street = streetWidth.getValue();
		// A highest building of 0 is allowed and simply yields no buildings, since heights under 1
		// are skipped.
		if (nx <= 0 || nz <= 0 || size <= 0 || street <= 0 || maxHeight.getValue() < 0) {
			JOptionPane.showMessageDialog(this, "Sizes must be greater than zero.", "Random city", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Random random = new Random(seed.getValue());

		// Grid lines alternate block and street spans; cell (k, m) lies between lines k, k+1 and
		// m, m+1, and is ground when both are even, a crossing when both are odd, else a road.
		int lines = 2 * nx, rows = 2 * nz, cellsX = lines - 1, cellsZ = rows - 1;
		// Vertices are stored row by row at k + m * lines. With size 40 and street 12, the x
		// coordinates of columns 0 to 3 are 0, 40, 52 and 92. nx = 4 gives 8 columns and 7 cells
		// across.
		VertexList vertices = new VertexList();
		for (int m = 0; m < rows; m++)
			for (int k = 0; k < lines; k++)
				vertices.add(new Vertex3D(k / 2 * (size + street) + k % 2 * size, 0, m / 2 * (size + street) + m % 2 * size));
		HeightList heights = new HeightList();
		// Index 0 is ground level, used as the bottom of every facade.
		heights.add(new Height(0));
		TextureList textures = new TextureList();
		for (int i = 0; i < TEXTURES.length; i++)
			textures.add(new TextureMap(TEXTURES[i], Config.texturePath));

		BlockList blocks = new BlockList();
		for (int m = 0; m < cellsZ; m++) {
			for (int k = 0; k < cellsX; k++) {
				Block block = new Block();
				// Corners counterclockwise seen from above; each perimeter point links to the
				// block across the edge that starts at it.
				int[] corner = {k + m * lines, k + (m + 1) * lines, k + 1 + (m + 1) * lines, k + 1 + m * lines};
				int[] across = {k > 0 ? k - 1 + m * cellsX : -1, m < cellsZ - 1 ? k + (m + 1) * cellsX : -1,
					k < cellsX - 1 ? k + 1 + m * cellsX : -1, m > 0 ? k + (m - 1) * cellsX : -1};
				for (int i = 0; i < 4; i++)
					block.addVertex(new PerimeterVertex((char) corner[i], across[i] < 0 ? '\uffff' : (char) across[i]));
				boolean ground = k % 2 == 0 && m % 2 == 0;
				block.addAttribute(texture(ground ? GROUND : ROAD, vertices, heights, textures));
				// Ground and crossing cells get ATTRIBUTE_0030 over their four corners; all other
				// cells are roads.
				if (ground || (k % 2 == 1 && m % 2 == 1)) {
					block.setType(ground ? Block.TYPE_PLAIN : Block.TYPE_CROSSING);
					block.addAttribute(refs(BlockAttribute.ATTRIBUTE_0030, corner, vertices, heights, textures));
				} else {
					// Two cross sections across the road, one at each end.
					block.setType(Block.TYPE_ROAD);
					// When k is odd, the road runs along z, so its sections pair the corners at z
					// row m and at row m + 1. Otherwise they pair the corners at column k and at
					// column k + 1.
					int[] sections = k % 2 == 1 ? new int[] {corner[0], corner[3], corner[1], corner[2]}
						: new int[] {corner[1], corner[0], corner[2], corner[3]};
					block.addAttribute(refs(BlockAttribute.ATTRIBUTE_0010, sections, vertices, heights, textures));
				}
				// A value is drawn for every cell, roads included, so the whole layout depends on
				// cell order. Height lies in [0, maxHeight): with maxHeight 30, a draw of 0.02
				// gives 0.6, so no building.
				float height = random.nextFloat() * maxHeight.getValue();
				if (ground && height >= 1) {
					heights.add(new Height(height));
					HeightRef top = new HeightRef((char) (heights.size() - 1));
					block.addAttribute(texture(FACADE, vertices, heights, textures));
					for (int i = 0; i < 4; i++) {
						// Wall i runs from corner i to corner i + 1, wrapping back to corner 0
						// after corner 3.
						Attribute005e facade = (Attribute005e) refs(BlockAttribute.ATTRIBUTE_005e, new int[] {corner[i], corner[(i + 1) % 4]}, vertices, heights, textures);
						facade.bottom = new HeightRef((char) 0);
						facade.top = top;
						block.addAttribute(facade);
					}
					block.addAttribute(texture(ROOF, vertices, heights, textures));
					Attribute0060 roof = (Attribute0060) refs(BlockAttribute.ATTRIBUTE_0060, corner, vertices, heights, textures);
					roof.height = top;
					block.addAttribute(roof);
				}
				// Every block has at least its texture attribute, so the index here is never
				// negative.
				block.getAttributes().attributeAt(block.getAttributes().size() - 1).setLast(true);
				blocks.add(block);
			}
		}

		// The new lists replace the whole current city, and autoDimension runs only after all of
		// them are set.
		Config.setBlockList(blocks);
		Config.setVertexList(vertices);
		Config.setTextureList(textures);
		Config.setHeightList(heights);
		Config.setDimensions(new Dimensions());
		Config.setRoadList(new RoadList());
		Config.unknown3 = 0;
		mainWindow.autoDimension();
		Config.setTerrainBlocks(vertices, heights, textures, blocks, null);
		Config.getTerrain().clearMarkers();
	}

	protected void close() {
	}

	protected static BlockAttribute texture(int index, VertexList vl, HeightList hl, TextureList tl) {
		TextureAttribute attribute = (TextureAttribute) BlockAttribute.getInstance(BlockAttribute.TEXTURE_ATTRIBUTE, vl, hl, tl);
		attribute.ref = new TextureMapRef(index, tl);
		return attribute;
	}

	/**
	 * Adds the references in the given order. Callers cast the result, so id must give the
	 * matching subclass.
	 */
	protected static BlockAttribute refs(char id, int[] vertices, VertexList vl, HeightList hl, TextureList tl) {
		VertexListAttribute attribute = (VertexListAttribute) BlockAttribute.getInstance(id, vl, hl, tl);
		for (int i = 0; i < vertices.length; i++)
			attribute.getVertexRefs().add(new VertexRef((char) vertices[i]));
		return attribute;
	}

	/**
	 * A page of labelled fields.
	 */
	protected static class Step extends WizardStep {
		protected Step(String title, String[] labels, java.awt.Component[] fields) {
			super(title, null);
			// Two columns, label beside field. fields needs at least as many entries as labels.
			content.setLayout(new GridLayout(0, 2, 4, 4));
			for (int i = 0; i < labels.length; i++) {
				content.add(new JLabel(labels[i]));
				content.add(fields[i]);
			}
		}

		/**
		 * No per-page work: every value is read in finish.
		 */
		public void next() {
		}

		public void prev() {
		}
	}
}
