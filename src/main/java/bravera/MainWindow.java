/*
 * Builds the editor's main frame: a desktop pane that covers the screen, with File, View, Tools
 * and Help menus. Each menu item carries a numeric action command that actionPerformed parses and
 * dispatches. The city data lives in static Config state rather than in this window. newPSDL and
 * newBAI seed that state with empty documents at construction, and the loaders, savers and tools
 * read and replace it. Most long operations run on Thread subclasses that open a ProgressWindow,
 * write their results into Config and close the monitor. Saving PSDL writes to a temporary file,
 * which moveFile then copies over the chosen name.
 */
package bravera;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import bravera.bai.BAIFile;
import bravera.bai.RouteListView;

/**
* Main window for the viewer
*/
public class MainWindow extends JFrame implements WindowListener, ActionListener {

	/**
	 * Each menu item stores its code as a decimal string via setActionCommand, and actionPerformed
	 * turns it back into an int with Integer.parseInt. Every code must therefore be unique and
	 * must have a matching case in the switch, or the item silently does nothing.
	 */
	protected static final int MENU_OPEN			= 0;
	protected static final int MENU_SAVE			= 1;
	protected static final int MENU_OPEN_INST		= 2;
	protected static final int MENU_SAVE_INST		= 3;
	protected static final int MENU_OPEN_BAI		= 4;
	protected static final int MENU_SAVE_BAI		= 5;
	protected static final int MENU_OPTIONS			= 6;
	protected static final int MENU_EXIT			= 7;
	protected static final int MENU_IMPORT_VERTICES	= 8;
	protected static final int MENU_EXPORT_PSDLML	= 9;
	protected static final int MENU_BLOCK_LIST		= 101;
	protected static final int MENU_VERTEX_LIST		= 102;
	protected static final int MENU_TEXTURE_LIST	= 103;
	protected static final int MENU_TERRAIN_VIEW	= 104;
	protected static final int MENU_HEIGHT_LIST		= 105;
	protected static final int MENU_ROAD_LIST		= 106;
	protected static final int MENU_INST_LIST		= 107;
	protected static final int MENU_ROUTE_LIST		= 108;
	protected static final int MENU_PATHSET_LIST	= 109;
	protected static final int MENU_REFRESH_BLOCKS	= 201;
	protected static final int MENU_ABOUT			= 202;
	protected static final int MENU_APPEND_PSDL		= 203;
	protected static final int MENU_NEW				= 204;
	protected static final int MENU_LIST_ATTRIBUTES	= 205;
	protected static final int MENU_TOOLS_AUTO_NEIGHBOUR	= 301;
	protected static final int MENU_TOOLS_AUTO_LASTATTR		= 302;
	protected static final int MENU_TOOLS_AUTO_BLOCKTYPE	= 303;
	protected static final int MENU_TOOLS_AUTO_BLOCKSORT	= 304;
	protected static final int MENU_TOOLS_AUTO_DIMENSIONS	= 305;
	protected static final int MENU_TOOLS_RANDOM_TERRAIN	= 306;

	/**
	 * Both dialogs are shared by every open and save action. Most callers reset the title and
	 * directory before show(), but importVertices, appendPSDL and exportPSDLML keep whatever title
	 * the last caller left.
	 */
	protected FileDialog openFileChooser;
	protected FileDialog saveFileChooser;
	/**
	 * Passed by appendPSDL to Config.setTerrainBlocks as the progress monitor for the terrain
	 * rebuild.
	 */
	ProgressWindow monitor;

	/**
	 * Config is populated by newPSDL and newBAI before the menus exist, so every View item already
	 * finds empty lists and an empty BAI file to show. The frame takes the full bounds of its
	 * graphics configuration, origin included, so it fills the screen it belongs to. setVisible
	 * comes last, after the menu bar and content pane are in place.
	 */
	public MainWindow () {
		super("PSDL Viewer");
		openFileChooser = new FileDialog(this, "Load PSDL file", FileDialog.LOAD);
		saveFileChooser = new FileDialog(this, "Save PSDL file", FileDialog.SAVE);
		newPSDL();
		newBAI();
		addWindowListener(this);
		addMenu();
		setContentPane(new JDesktopPane());
		// The bounds are in virtual-screen coordinates, so x and y are not always 0; using them as
		// the location keeps the frame on its own screen.
		Rectangle screenSize = getGraphicsConfiguration().getBounds();
		setLocation(screenSize.x, screenSize.y);
		setSize(screenSize.width, screenSize.height);
		setVisible(true);
	}

	/**
	 * Each item gets its code string as action command and this window as listener, so all menu
	 * clicks go to actionPerformed. The brace blocks only scope the repeated setup, and the single
	 * menuItem variable is reused for every item. Accelerators use the Alt modifier, except About,
	 * which uses plain F1.
	 */
	protected void addMenu () {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu;
		JMenuItem menuItem;
		menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		{
			menuItem = new JMenuItem("New");
			menuItem.setActionCommand(""+MENU_NEW);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_N);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Create a new PSDL file");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Open");
			menuItem.setActionCommand(""+MENU_OPEN);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_O);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Open a PSDL file");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Save");
			menuItem.setActionCommand(""+MENU_SAVE);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_S);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Save a PSDL file");
			menu.add(menuItem);
		}
		menu.addSeparator();
		{
			menuItem = new JMenuItem("Open INST");
			menuItem.setActionCommand(""+MENU_OPEN_INST);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Open an INST file");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Save INST");
			menuItem.setActionCommand(""+MENU_SAVE_INST);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Save an INST file");
			menu.add(menuItem);
		}
		menu.addSeparator();
		{
			menuItem = new JMenuItem("Open BAI");
			menuItem.setActionCommand(""+MENU_OPEN_BAI);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Open a BAI file");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Save BAI");
			menuItem.setActionCommand(""+MENU_SAVE_BAI);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Save a BAI file");
			// The Save BAI item is created disabled, so its code can reach actionPerformed only if
			// something re-enables the item.
			menuItem.setEnabled(false);
			menu.add(menuItem);
		}
		menu.addSeparator();
		{
			menuItem = new JMenuItem("Import vertices");
			menuItem.setActionCommand(""+MENU_IMPORT_VERTICES);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_V);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Import vertices from text file");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Export PSDL-ML");
			menuItem.setActionCommand(""+MENU_EXPORT_PSDLML);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Export the city as a PSDL-ML file");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Append PSDL file");
			menuItem.setActionCommand(""+MENU_APPEND_PSDL);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_A);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Append an entire PSDL file to the current one");
			menu.add(menuItem);
		}
		menu.addSeparator();
		{
			menuItem = new JMenuItem("Options...");
			menuItem.setActionCommand(""+MENU_OPTIONS);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_P);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Open options dialog");
			menu.add(menuItem);
		}
		menu.addSeparator();
		{
			menuItem = new JMenuItem("Exit");
			menuItem.setActionCommand(""+MENU_EXIT);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_X);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Exit PSDL Viewer");
			menu.add(menuItem);
		}
		menuBar.add(menu);
		menu = new JMenu("View");
		menu.setMnemonic(KeyEvent.VK_V);
		{
			// Each View item opens a new view instance each time it is chosen, so several views of
			// the same list can be open at once.
			JMenu submenu = new JMenu("Views");
			submenu.setMnemonic(KeyEvent.VK_V);
			{
				menuItem = new JMenuItem("Block list");
				menuItem.setActionCommand(""+MENU_BLOCK_LIST);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_B);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new block list");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("Vertex list");
				menuItem.setActionCommand(""+MENU_VERTEX_LIST);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_V);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new vertex list");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("Texture list");
				menuItem.setActionCommand(""+MENU_TEXTURE_LIST);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_T);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new texture list");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("Height list");
				menuItem.setActionCommand(""+MENU_HEIGHT_LIST);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_F);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new height list");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("Road list");
				menuItem.setActionCommand(""+MENU_ROAD_LIST);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_U);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new road list");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("INST list");
				menuItem.setActionCommand(""+MENU_INST_LIST);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_I);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new INST list");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("BAI Route list");
				menuItem.setActionCommand(""+MENU_ROUTE_LIST);
				menuItem.addActionListener(this);
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new BAI Route list");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("Terrain view");
				menuItem.setActionCommand(""+MENU_TERRAIN_VIEW);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_N);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new terrain view");
				submenu.add(menuItem);
			}
			{
				menuItem = new JMenuItem("Pathset list");
				menuItem.setActionCommand(""+MENU_PATHSET_LIST);
				menuItem.addActionListener(this);
				menuItem.setMnemonic(KeyEvent.VK_P);
				menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,ActionEvent.ALT_MASK));
				menuItem.getAccessibleContext().setAccessibleDescription("Open a new pathset list");
				submenu.add(menuItem);
			}
			menu.add(submenu);
		}
		{
			// Rebuilds the terrain from the lists currently held in Config; see the
			// MENU_REFRESH_BLOCKS case.
			menuItem = new JMenuItem("Refresh blocks");
			menuItem.setActionCommand(""+MENU_REFRESH_BLOCKS);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_R);
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,ActionEvent.ALT_MASK));
			menuItem.getAccessibleContext().setAccessibleDescription("Redraw all city blocks");
			menu.add(menuItem);
		}
		menu.addSeparator();
		menuBar.add(menu);
		menu = new JMenu("Tools");
		menu.setMnemonic(KeyEvent.VK_T);
		{
			// Four of these items start a background task. Auto dimension and Random terrain run
			// on the event thread, the first computing directly and the second opening a wizard.
			menuItem = new JMenuItem("Auto neighbours");
			menuItem.setActionCommand(""+MENU_TOOLS_AUTO_NEIGHBOUR);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets up all neighbour references of all block perimeters");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Auto last attribute");
			menuItem.setActionCommand(""+MENU_TOOLS_AUTO_LASTATTR);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets up the last attribute flag in all block attributes");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Auto block type");
			menuItem.setActionCommand(""+MENU_TOOLS_AUTO_BLOCKTYPE);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets up all block types based on contained block attributes");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Auto block sort");
			menuItem.setActionCommand(""+MENU_TOOLS_AUTO_BLOCKSORT);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Automatically sorts all blocks according to block type");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Auto dimension");
			menuItem.setActionCommand(""+MENU_TOOLS_AUTO_DIMENSIONS);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Automatically sets the min and max vectors");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("Random terrain");
			menuItem.setActionCommand(""+MENU_TOOLS_RANDOM_TERRAIN);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Generate a random city");
			menu.add(menuItem);
		}
		menuBar.add(menu);
		menu = new JMenu("Help");
		menu.setMnemonic(KeyEvent.VK_H);
		{
			menuItem = new JMenuItem("List block attributes...");
			menuItem.setActionCommand(""+MENU_LIST_ATTRIBUTES);
			menuItem.addActionListener(this);
			menuItem.getAccessibleContext().setAccessibleDescription("Shows a list of all known attributes");
			menu.add(menuItem);
		}
		{
			menuItem = new JMenuItem("About...");
			menuItem.setActionCommand(""+MENU_ABOUT);
			menuItem.addActionListener(this);
			menuItem.setMnemonic(KeyEvent.VK_A);
			// Passing 0 as modifiers makes F1 alone trigger About.
			menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0));
			menuItem.getAccessibleContext().setAccessibleDescription("Shows info about this program");
			menu.add(menuItem);
		}
		menuBar.add(menu);
		// The bar is installed only after all four menus have been added to it.
		setJMenuBar(menuBar);
	}

	/**
	 * Dispatches each menu command by its code. File and tool commands go to the protected helpers
	 * below, while view commands build their view inline and register it through Config.addView. A
	 * code with no case falls out of the switch with no effect.
	 */
	public void actionPerformed (ActionEvent e) {
		// Only items built in addMenu register this listener, and each has a numeric command; any
		// other action command would make parseInt throw NumberFormatException.
		switch (Integer.parseInt(e.getActionCommand())) {
			case MENU_NEW:
				newPSDL();
				break;
			case MENU_OPEN:
				openFile();
				break;
			case MENU_SAVE:
				saveFile();
				break;
			case MENU_OPEN_INST:
				openINSTFile();
				break;
			case MENU_SAVE_INST:
				saveINSTFile();
				break;
			case MENU_OPEN_BAI:
				openBAIFile();
				break;
			case MENU_SAVE_BAI:
				saveBAIFile();
				break;
			case MENU_OPTIONS:
				showOptions();
				break;
			case MENU_EXIT:
				exit();
				break;
			case MENU_IMPORT_VERTICES:
				importVertices();
				break;
			case MENU_APPEND_PSDL:
				appendPSDL();
				break;
			case MENU_EXPORT_PSDLML:
				exportPSDLML();
				break;
			case MENU_BLOCK_LIST:
				// View titles are numbered from the count of views of that kind already tracked by
				// Config. For example, with two block lists registered the new one is titled
				// "Blocks.3". The view is given the current Config list before it is added with a
				// 200 by 400 starting rectangle.
				BlockListView blv = new BlockListView("Blocks."+(Config.blockListViews.size()+1));
				blv.setList(Config.getBlockList());
				Config.addView(blv, new Rectangle(0,0,200,400));
				break;
			case MENU_VERTEX_LIST:
				VertexListView vlv = new VertexListView("Vertices."+(Config.vertexListViews.size()+1));
				vlv.setList(Config.getVertexList());
				Config.addView(vlv, new Rectangle(0,0,200,400));
				break;
			case MENU_TEXTURE_LIST:
				TextureListView tlv = new TextureListView("Textures."+(Config.textureListViews.size()+1));
				tlv.setList(Config.getTextureList());
				Config.addView(tlv, new Rectangle(0,0,200,400));
				break;
			case MENU_HEIGHT_LIST:
				HeightListView hlv = new HeightListView("Heights."+(Config.heightListViews.size()+1));
				hlv.setList(Config.getHeightList());
				Config.addView(hlv, new Rectangle(0,0,200,400));
				break;
			case MENU_ROAD_LIST:
				RoadListView rlv = new RoadListView("Roads."+(Config.roadListViews.size()+1));
				rlv.setList(Config.getRoadList());
				Config.addView(rlv, new Rectangle(0,0,200,400));
				break;
			case MENU_INST_LIST:
				INSTComponentListView ilv = new INSTComponentListView("INST."+(Config.instComponentListViews.size()+1));
				// The INST and route views read the Config.instFile and Config.baiFile fields
				// directly instead of going through a getter. They therefore show whatever file
				// was last stored there.
				ilv.setList(Config.instFile.getComponents());
				Config.addView(ilv, new Rectangle(0,0,200,400));
				break;
			case MENU_ROUTE_LIST:
				RouteListView xlv = new RouteListView("Routes."+(Config.routeListViews.size()+1));
				xlv.setList(Config.baiFile.getRoutes());
				// The route list starts at 500 by 500, larger than the other list views.
				Config.addView(xlv, new Rectangle(0,0,500,500));
				break;
			case MENU_PATHSET_LIST:
				PathsetListView plv = new PathsetListView("Pathsets."+(Config.pathsetListViews.size()+1));
				plv.setList(Config.getPathsetList());
				Config.addView(plv, new Rectangle(0,0,200,400));
				break;
			case MENU_TERRAIN_VIEW:
				// The terrain view is given no list here; only its numbered title and starting
				// rectangle are passed.
				Config.addView(new TerrainView("Terrain."+(Config.terrainViews.size()+1)), new Rectangle(0,0,200,400));
				break;
			case MENU_REFRESH_BLOCKS:
				// Runs synchronously on the event thread with a null monitor, so no progress
				// window appears while the blocks are rebuilt.
				Config.setTerrainBlocks(Config.getVertexList(), Config.getHeightList(), Config.getTextureList(), Config.getBlockList(), null);
				break;
			case MENU_TOOLS_AUTO_NEIGHBOUR:
				autoNeighbour();
				break;
			case MENU_TOOLS_AUTO_LASTATTR:
				autoLastAttr();
				break;
			case MENU_TOOLS_AUTO_BLOCKTYPE:
				autoBlockType();
				break;
			case MENU_TOOLS_AUTO_BLOCKSORT:
				autoBlockSort();
				break;
			case MENU_TOOLS_AUTO_DIMENSIONS:
				autoDimension();
				break;
			case MENU_TOOLS_RANDOM_TERRAIN:
				randomCity();
				break;
			case MENU_ABOUT:
				String text =
					"PSDL Viewer\n\n"+
					"Experimental analyzer/editor for PSDL files.\n"+
					"PSDL files define terrain, roads and simple\n"+
					"buildings for a city in the Microsoft game \n"+
					"Midtown Madness 2.\n\n"+
					"PSDL Viewer was created by Jane Doe,\n"+
					"a.k.a. jdoe. For more information about \n"+
					"Midtown Madness, check out\n"+
					"http://www.community.example/";
				// The icon is looked up as a classpath resource through the system class loader,
				// so icons/about_icon.gif must be on the application classpath.
				ClassLoader cl = ClassLoader.getSystemClassLoader();
				JOptionPane.showMessageDialog(
					this,
					text,
					"About PSDL Viewer",
					JOptionPane.INFORMATION_MESSAGE,
					new ImageIcon(cl.getResource("icons/about_icon.gif"))
				);
				break;
			case MENU_LIST_ATTRIBUTES:
				// The attribute name text goes into a read-only text area inside a 256 by 200
				// scroll pane, so a long list scrolls instead of growing the dialog.
				JTextArea attrPanel = new JTextArea(BlockAttribute.getAttributeNames());
				attrPanel.setEditable(false);
				JScrollPane attrPane = new JScrollPane(attrPanel);
				attrPane.setPreferredSize(new Dimension(256,200));
				JOptionPane.showMessageDialog(
					this,
					attrPane,
					"Known block attributes",
					JOptionPane.INFORMATION_MESSAGE
				);
				break;
		}
	}

	public void itemStateChanged (ItemEvent e) {
		// Only prints the event to standard error.
		System.err.println("MainWindow.itemStateChanged: "+e);
	}

	public void windowActivated (WindowEvent e) {
	}

	public void windowClosed (WindowEvent e) {
	}

	/**
	 * Closing the frame ends the whole program through exit(). The remaining window callbacks are
	 * empty.
	 */
	public void windowClosing (WindowEvent e) {
		exit();
	}

	public void windowDeactivated (WindowEvent e) {
	}

	public void windowDeiconified (WindowEvent e) {
	}

	public void windowIconified (WindowEvent e) {
	}

	public void windowOpened (WindowEvent e) {
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	public void newPSDL () {
		// Replaces every PSDL list in Config, plus the dimensions, with the empty contents of a
		// fresh PSDLFile. The terrain is then rebuilt from those same lists with a null monitor.
		PSDLFile psdlNew = new PSDLFile();
		Config.setBlockList(psdlNew.getBlocks());
		Config.setVertexList(psdlNew.getVertices());
		Config.setTextureList(psdlNew.getTextures());
		Config.setHeightList(psdlNew.getHeights());
		Config.setDimensions(psdlNew.getDimensions());
		Config.setRoadList(psdlNew.getRoads());
		// unknown3 is reset here because the savers copy it into the file they write.
		Config.unknown3 = 0;
		Config.setTerrainBlocks(psdlNew.getVertices(), psdlNew.getHeights(), psdlNew.getTextures(), psdlNew.getBlocks(), null);
		// Markers placed on the previous city's terrain are cleared so none carry over to the new
		// one.
		Config.getTerrain().clearMarkers();
	}

	public void newBAI () {
		// Replaces the BAI data in Config with an empty BAIFile; the route list views read from
		// this.
		Config.setBAIFile(new BAIFile());
	}

	/**
	 * Shows the modal load dialog, then hands the absolute path to openFile(String). The chosen
	 * directory is kept in Config.openPath so the next open dialog starts there.
	 */
	protected void openFile () {
		// Get file
		openFileChooser.setTitle("Open PSDL file");
		openFileChooser.setDirectory(Config.openPath);
		openFileChooser.show();
		String filename = openFileChooser.getFile();
		// FileDialog.getFile returns null when the user cancels, and then nothing changes.
		if (filename==null) return;
		// The path is built by plain concatenation of getDirectory and getFile, with no separator
		// added.
		Config.openPath = openFileChooser.getDirectory();
		openFile(Config.openPath+filename);
	}

	protected void openFile (String filename) {
		// Both overloads end in openFile(File), which picks the format and starts the loader
		// thread.
		openFile(new File(filename));
	}

	protected void openFile (File file) {
		try {
			// The existence check comes before any prompt, so a missing file is reported without
			// asking for weld range or dimensions.
			if (!file.exists()) { // file not found
				throw new FileNotFoundException(file.getAbsolutePath());
			}
			// The extension test is case-sensitive: "city.xml" is read as PSDL-ML, while
			// "CITY.XML" or any other name goes to the binary PSDL loader.
			if (file.getName().endsWith(".xml")) {
				// The welding range is parsed from the input dialog text, which defaults to "0.1".
				// Cancelling returns null, which makes parseFloat throw, as does non-numeric text.
				// Either way the generic handler shows an "OpenPSDL:" message and no thread
				// starts.
				float weldRange = Float.parseFloat(
					(String)JOptionPane.showInputDialog(this, "Welding range (metres)",
					"Import psdl-ml",
					JOptionPane.QUESTION_MESSAGE, null, null, "0.1")
				);
				// Open PSDL-ML
				(new OpenPSDLMLThread(file.getAbsolutePath(), weldRange, this)).start();
			}
			else {
				// Only YES_OPTION asks the loader to read dimensions and props. No, or closing the
				// dialog (CLOSED_OPTION), passes true as the mc flag to OpenPSDLThread.
				int answer = JOptionPane.showConfirmDialog(this,
					"Read dimensions and roadside props?\n(To load Manhattan of MC, just say no)",
					"Open PSDL",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE
				);
				// Open PSDL
				(new OpenPSDLThread((answer!=JOptionPane.YES_OPTION), file.getAbsolutePath(), this)).start();
			}
		} catch (FileNotFoundException e) {
			// Reached from the explicit existence check; the message carries the absolute path.
			JOptionPane.showMessageDialog(this, "File not found. ("+e.getMessage()+")");
		} catch (Exception e) {
			// This catches only failures before the thread starts; errors during the load itself
			// are reported by the thread.
			JOptionPane.showMessageDialog(this, "OpenPSDL: "+e.getMessage());
		}
	}

	/**
	 * No existence check is made, because the target may be new. The thread writes to a temporary
	 * name and then moves the result over the chosen file. The chosen directory is remembered in
	 * Config.savePath.
	 */
	protected void saveFile () {
		// Get file
		saveFileChooser.setTitle("Save PSDL file");
		saveFileChooser.setDirectory(Config.savePath);
		saveFileChooser.show();
		String filename = saveFileChooser.getFile();
		if (filename==null) return;
		Config.savePath = saveFileChooser.getDirectory();
		// Save PSDL
		SavePSDLThread thread = new SavePSDLThread(Config.savePath+filename, this);
		// start() returns at once; the write, its progress window and any error dialog all happen
		// on the new thread.
		thread.start();
	}

	/**
	 * Follows the same dialog, remembered-directory and existence-check sequence as openFile. The
	 * actual load and the INST rendering run on an OpenINSTThread.
	 */
	protected void openINSTFile () {
		try {
			// Get file
			openFileChooser.setTitle("Open INST file");
			openFileChooser.setDirectory(Config.openPath);
			openFileChooser.show();
			String filename = openFileChooser.getFile();
			if (filename==null) return;
			Config.openPath = openFileChooser.getDirectory();
			File file = new File(Config.openPath+filename);
			if (!file.exists()) {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
			// Open INST
			OpenINSTThread thread = new OpenINSTThread(file.getAbsolutePath(), this);
			thread.start();
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File not found. ("+e.getMessage()+")");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "OpenINST: "+e);
		}
	}

	protected void saveINSTFile () {
		try {
			// Get file
			saveFileChooser.setTitle("Save INST file");
			saveFileChooser.setDirectory(Config.savePath);
			saveFileChooser.show();
			String filename = saveFileChooser.getFile();
			if (filename==null) return;
			Config.savePath = saveFileChooser.getDirectory();
			// Save INST
			Config.instFile.write(Config.savePath+filename);
			// The INST write runs synchronously on the event thread before this confirmation. If
			// write throws an IOException, the confirmation is skipped and the catch shows the
			// error instead.
			JOptionPane.showMessageDialog(this, "Wrote file \""+Config.savePath+filename+"\"");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "saveINSTFile: "+e);
		}
	}

	/**
	 * Uses the same dialog and existence check as the other openers. The BAI parsing runs on an
	 * OpenBAIThread, which stores the result in Config.
	 */
	protected void openBAIFile () {
		try {
			// Get file
			openFileChooser.setTitle("Open BAI file");
			openFileChooser.setDirectory(Config.openPath);
			openFileChooser.show();
			String filename = openFileChooser.getFile();
			if (filename==null) return;
			Config.openPath = openFileChooser.getDirectory();
			File file = new File(Config.openPath+filename);
			if (!file.exists()) {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
			OpenBAIThread thread = new OpenBAIThread(file.getAbsolutePath(), this);
			thread.start();
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File not found. ("+e.getMessage()+")");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "OpenBAI: "+e);
		}
	}

	protected void saveBAIFile () {
		// Writing BAI files is not implemented; only the chosen directory is remembered
		saveFileChooser.setTitle("Save BAI file");
		saveFileChooser.setDirectory(Config.savePath);
		saveFileChooser.show();
		if (saveFileChooser.getFile()==null) return;
		Config.savePath = saveFileChooser.getDirectory();
	}

	/**
	 * Reads a text file with one "x,y,z" triple per line and appends a Vertex3D for each line to
	 * the vertex list already in Config. For example, the line "1.5,2,-3" adds the vertex (1.5, 2,
	 * -3). Tokens after the third are ignored. The terrain is not rebuilt here.
	 */
	protected void importVertices () {
		try {
			// Get file
			openFileChooser.show();
			String filename = openFileChooser.getFile();
			if (filename==null) return;
			Config.openPath = openFileChooser.getDirectory();
			File file = new File(Config.openPath+filename);
			if (!file.exists()) {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
			// Open vertices, one "x,y,z" per line
			VertexList vertices = Config.getVertexList();
			BufferedReader in = new BufferedReader(new FileReader(file));
			float x, y, z;
			boolean eof = false;
			while (!eof) {
				String line = in.readLine();
				if (line==null) eof = true;
				else {
					// A blank line or a line with fewer than three comma-separated fields makes
					// nextToken throw NoSuchElementException. A non-numeric field makes parseFloat
					// throw NumberFormatException. Either ends the import in the generic handler.
					StringTokenizer tok = new StringTokenizer(line, ",");
					x = Float.parseFloat(tok.nextToken());
					y = Float.parseFloat(tok.nextToken());
					z = Float.parseFloat(tok.nextToken());
					// Vertices are added straight into Config's own list. Lines read before a
					// failing line therefore remain in the list.
					vertices.add(new Vertex3D(x, y, z));
				}
			}
			// The same list object that was extended is passed back to Config.
			Config.setVertexList(vertices);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File not found. ("+e.getMessage()+")");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "importVertices: "+e);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "importVertices: "+e);
		}
	}

	/**
	 * Wraps the current Config lists and dimensions in a PSDLFile and lets append merge the chosen
	 * file into them. Every list is then written back to Config, and the terrain is rebuilt from
	 * the result. All of this runs on the event thread.
	 */
	protected void appendPSDL () {
		try {
			openFileChooser.setDirectory(Config.openPath);
			openFileChooser.show();
			String filename = openFileChooser.getFile();
			if (filename==null) return;
			Config.openPath = openFileChooser.getDirectory();
			File file = new File(Config.openPath+filename);
			if (!file.exists()) {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
			// Append PSDL
			PSDLFile psdl = new PSDLFile();
			// The PSDLFile is built around the lists Config already holds, so append works on the
			// current city rather than an empty one.
			psdl.setBlocks(Config.getBlockList());
			psdl.setVertices(Config.getVertexList());
			psdl.setTextures(Config.getTextureList());
			psdl.setHeights(Config.getHeightList());
			psdl.setDimensions(Config.getDimensions());
			psdl.setRoads(Config.getRoadList());
			// The texture path from Config is passed along for resolving the appended file's
			// textures.
			psdl.append(file.getAbsolutePath(), Config.texturePath);
			Config.setBlockList(psdl.getBlocks());
			Config.setVertexList(psdl.getVertices());
			Config.setHeightList(psdl.getHeights());
			Config.setTextureList(psdl.getTextures());
			Config.setDimensions(psdl.getDimensions());
			Config.setRoadList(psdl.getRoads());
			// The rebuild uses this window's monitor field as its progress monitor.
			Config.setTerrainBlocks(psdl.getVertices(), psdl.getHeights(), psdl.getTextures(), psdl.getBlocks(), monitor);
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "File not found. ("+e.getMessage()+")");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "appendPSDL: "+e);
		}
	}

	/**
	 * Assembles a PSDLFile from the current Config state and writes it through PSDLML on the event
	 * thread. Only IOException is caught here.
	 */
	protected void exportPSDLML () {
		try {
			// Get file
			saveFileChooser.setDirectory(Config.savePath);
			saveFileChooser.show();
			String filename = saveFileChooser.getFile();
			if (filename==null) return;
			Config.savePath = saveFileChooser.getDirectory();
			// Save PSDL
			PSDLFile psdl = new PSDLFile();
			psdl.setBlocks(Config.getBlockList());
			psdl.setVertices(Config.getVertexList());
			psdl.setTextures(Config.getTextureList());
			psdl.setHeights(Config.getHeightList());
			psdl.setDimensions(Config.getDimensions());
			psdl.setRoads(Config.getRoadList());
			// unknown3 is copied so the PSDL-ML output carries the value last read or reset.
			psdl.setUnknown3(Config.unknown3);
			PSDLML psdlml = new PSDLML(psdl);
			psdlml.write(Config.savePath+filename);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "exportPSDLML: "+e);
		}
	}

	/**
	 * Opens the options dialog, passing this window as the dialog's parent.
	 */
	protected void showOptions () {
		OptionDialog options = new OptionDialog(this);
		options.show();
	}

	protected void exit () {
		// Ends the program immediately with status 0; nothing asks about unsaved data.
		System.exit(0);
	}

 	protected void autoNeighbour () {
 		// Each task opens its ProgressWindow in its constructor, on the calling event thread,
 		// before start() begins the work on a new thread.
 		AutoNeighbourTask task = new AutoNeighbourTask(this);
 		task.start();
	}

	protected void autoLastAttr () {
 		AutoLastAttrTask task = new AutoLastAttrTask(this);
 		task.start();
	}

	protected void autoBlockType () {
 		AutoBlockTypeTask task = new AutoBlockTypeTask(this);
 		task.start();
	}

	protected void autoBlockSort () {
		AutoBlockSortTask task = new AutoBlockSortTask(this);
 		task.start();
	}

	protected void autoDimension () {
		// Recomputes the Config dimensions in place from every vertex: the per-axis min and max,
		// the midpoint as center, and the distance from center to the max corner as radius.
		Dimensions dim = Config.getDimensions();
		// Starting min at Float.MAX_VALUE and max at -Float.MAX_VALUE lets the first vertex
		// replace both. With no vertices, center comes out as 0 and the float products in the
		// radius overflow to infinity.
		dim.min.x = dim.min.y = dim.min.z = Float.MAX_VALUE;
		dim.max.x = dim.max.y = dim.max.z = -Float.MAX_VALUE;
		VertexList vertices = Config.getVertexList();
		Vertex3D vert;
		for (int i=0; i<vertices.size(); i++) {
			vert = vertices.vertexAt(i);
			if (vert.x < dim.min.x) dim.min.x = vert.x;
			if (vert.y < dim.min.y) dim.min.y = vert.y;
			if (vert.z < dim.min.z) dim.min.z = vert.z;
			if (vert.x > dim.max.x) dim.max.x = vert.x;
			if (vert.y > dim.max.y) dim.max.y = vert.y;
			if (vert.z > dim.max.z) dim.max.z = vert.z;
		}
		// Worked example: vertices (0,0,0) and (2,4,4) give min (0,0,0), max (2,4,4) and center
		// (1,2,2).
		dim.center.x = (dim.min.x + dim.max.x)/2;
		dim.center.y = (dim.min.y + dim.max.y)/2;
		dim.center.z = (dim.min.z + dim.max.z)/2;
		// Continuing the example, the radius is sqrt(1*1 + 2*2 + 2*2) = sqrt(9) = 3, half the box
		// diagonal.
		dim.radius = (float)Math.abs(
			Math.sqrt(
				(dim.max.x - dim.center.x)*(dim.max.x - dim.center.x)+
				(dim.max.y - dim.center.y)*(dim.max.y - dim.center.y)+
				(dim.max.z - dim.center.z)*(dim.max.z - dim.center.z)
			)
		);
	}

	protected void randomCity () {
		// The wizard is only made visible here; whatever it generates happens inside it.
		RandomCityWizard wizard = new RandomCityWizard(this);
		wizard.setVisible(true);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	protected void exportVRML () {
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	protected static class OpenPSDLThread extends Thread {
		/**
		 * mc is true when the user declined to read dimensions and roadside props; it is passed
		 * unchanged to the PSDLFile constructor.
		 */
		boolean mc = false;
		String filename;
		ProgressWindow monitor;
		MainWindow mainWindow;
		public OpenPSDLThread (boolean mc, String filename, MainWindow mainWindow) {
			this.mc = mc;
			this.filename = filename;
			this.mainWindow = mainWindow;
		}
		/**
		 * Loads the file off the event thread, then replaces each Config list, the dimensions and
		 * unknown3. The terrain is rebuilt with progress reported to the same monitor, and old
		 * markers are cleared. Any exception shows a dialog, and the monitor is closed in both
		 * outcomes.
		 */
		public void run () {
			try {
				monitor = new ProgressWindow(mainWindow, "Opening PSDL file");
				monitor.open();
				// The PSDLFile constructor reads the whole file, resolving textures against
				// Config.texturePath and reporting progress to the monitor.
				PSDLFile psdlOpen = new PSDLFile(mc, filename, Config.texturePath, monitor);
				Config.setBlockList(psdlOpen.getBlocks());
				Config.setVertexList(psdlOpen.getVertices());
				Config.setHeightList(psdlOpen.getHeights());
				Config.setTextureList(psdlOpen.getTextures());
				Config.setDimensions(psdlOpen.getDimensions());
				Config.setRoadList(psdlOpen.getRoads());
				// Keeping unknown3 from the file lets a later save write back the value that was
				// read.
				Config.unknown3 = psdlOpen.getUnknown3();
				Config.setTerrainBlocks(psdlOpen.getVertices(), psdlOpen.getHeights(), psdlOpen.getTextures(), psdlOpen.getBlocks(), monitor);
				Config.getTerrain().clearMarkers();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(mainWindow, "openPSDL: "+e);
			}
			// This sits outside the try, so the progress window closes after a failed load as
			// well.
			monitor.close();
		}
	}

	protected static class OpenPSDLMLThread extends Thread {
		String filename;
		ProgressWindow monitor;
		MainWindow mainWindow;
		/**
		 * Welding range in metres, as typed into the prompt in openFile.
		 */
		float weldRange;
		public OpenPSDLMLThread (String filename, float weldRange, MainWindow mainWindow) {
			this.filename = filename;
			this.weldRange = weldRange;
			this.mainWindow = mainWindow;
		}
		/**
		 * Follows the same sequence as OpenPSDLThread. The difference is that a PSDLML reader
		 * parses the XML and welds within weldRange before handing back a PSDLFile.
		 */
		public void run () {
			try {
				monitor = new ProgressWindow(mainWindow, "Opening PSDL-ML file");
				monitor.open();
				PSDLFile psdl = (new PSDLML(filename, Config.texturePath, weldRange, monitor)).getPSDLFile();
				Config.setBlockList(psdl.getBlocks());
				Config.setVertexList(psdl.getVertices());
				Config.setHeightList(psdl.getHeights());
				Config.setTextureList(psdl.getTextures());
				Config.setDimensions(psdl.getDimensions());
				Config.setRoadList(psdl.getRoads());
				Config.unknown3 = psdl.getUnknown3();
				Config.setTerrainBlocks(psdl.getVertices(), psdl.getHeights(), psdl.getTextures(), psdl.getBlocks(), monitor);
				Config.getTerrain().clearMarkers();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(mainWindow, "openPSDLML: "+e);
			}
			monitor.close();
		}
	}

	protected static class SavePSDLThread extends Thread {
		String filename;
		ProgressWindow monitor;
		MainWindow mainWindow;
		public SavePSDLThread (String filename, MainWindow mainWindow) {
			this.filename = filename;
			this.mainWindow = mainWindow;
		}
		/**
		 * Snapshots Config into a new PSDLFile and writes it to a temporary file beside the
		 * target. moveFile then copies that file over the target and deletes the temporary.
		 */
		public void run () {
			try {
				monitor = new ProgressWindow(mainWindow, "Saving PSDL file");
				monitor.open();
				// Write to a temporary file first, then move it into place
				File file = new File(filename+"#");
				PSDLFile psdl = new PSDLFile();
				psdl.setBlocks(Config.getBlockList());
				psdl.setVertices(Config.getVertexList());
				psdl.setTextures(Config.getTextureList());
				psdl.setHeights(Config.getHeightList());
				psdl.setDimensions(Config.getDimensions());
				psdl.setRoads(Config.getRoadList());
				psdl.setUnknown3(Config.unknown3);
				psdl.write(file, monitor);
				// If write throws, this line is skipped, so an existing target file is left as it
				// was and the "#" file may remain.
				mainWindow.moveFile(file, new File(filename));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(mainWindow, "savePSDL: "+e);
			}
			monitor.close();
		}
	}

	protected static class OpenINSTThread extends Thread {
		String filename;
		ProgressWindow monitor;
		MainWindow mainWindow;
		public OpenINSTThread (String filename, MainWindow mainWindow) {
			this.filename = filename;
			this.mainWindow = mainWindow;
		}
		public void run () {
			try {
				monitor = new ProgressWindow(mainWindow, "Opening INST file");
				monitor.open();
				// The INST file is parsed and stored in Config before rendering starts.
				Config.setINSTFile(new INSTFile(filename, monitor));
				// INST rendering uses the PSDL lists currently in Config, so its output reflects
				// whichever city is loaded at that moment.
				Config.getTerrain().renderINST(
					Config.getVertexList(),
					Config.getHeightList(),
					Config.getTextureList(),
					Config.getBlockList(),
					monitor
				);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(mainWindow, "openINST: "+e);
			}
			monitor.close();
		}
	}

	protected static class OpenBAIThread extends Thread {
		String filename;
		ProgressWindow monitor;
		MainWindow mainWindow;
		public OpenBAIThread (String filename, MainWindow mainWindow) {
			this.filename = filename;
			this.mainWindow = mainWindow;
		}
		public void run () {
			try {
				monitor = new ProgressWindow(mainWindow, "Opening BAI file");
				monitor.open();
				// A new BAIFile parsed from the file replaces the one in Config; open route list
				// views are not given the new routes here.
				Config.setBAIFile(new BAIFile(filename, monitor));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(mainWindow, "openBAI: "+e);
			}
			monitor.close();
		}
	}

	protected static class AutoNeighbourTask extends Thread {
		ProgressWindow monitor;
		MainWindow mainWindow;
		/**
		 * The monitor is opened here on the constructing thread, so it is already visible when run
		 * starts.
		 */
		public AutoNeighbourTask (MainWindow mainWindow) {
			this.mainWindow = mainWindow;
			monitor = new ProgressWindow(this.mainWindow, "Computing perimeters");
			monitor.open();
		}
		/**
		 * For every block, walks its perimeter and, for each new perimeter vertex, searches every
		 * other block's perimeter for the same vertex index. The first block found is stored as
		 * that vertex's connecting block. Each further block found gets its own extra perimeter
		 * entry for the same vertex. Consecutive repeats of a vertex are then dropped, so
		 * rerunning the task rebuilds the entries instead of piling them up.
		 */
		public void run () {
			BlockList blocks = Config.getBlockList();
			PerimeterList blockPerimeterList, neighbourPerimeterList;
			PerimeterVertex blockVertex, neighbourVertex;
			int neighbourIndex, neighbour, neighbourVertexIndex, previousNeighbourVertex;
			boolean firstMissing;
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			for (int blockIndex=0; blockIndex<blocks.size(); blockIndex++) {
				monitor.setNote("Block "+blockIndex);
				monitor.setProgress(blockIndex);
				// The perimeter list is edited in place while it is being iterated, so the loop
				// index is adjusted after each insert or remove.
				blockPerimeterList = blocks.blockAt(blockIndex).getPerimeter(); // for each block
				// neighbour holds the vertex index handled last; -1 matches no real index, so the
				// first perimeter vertex is always processed.
				neighbour = -1;
				for (int blockPerimeterIndex=0; blockPerimeterIndex<blockPerimeterList.size(); blockPerimeterIndex++) { // for all block perimeter vertices
					firstMissing = true;
					blockVertex = blockPerimeterList.perimeterAt(blockPerimeterIndex);
					// A vertex equal to the previous one is an entry from an earlier run or an
					// original duplicate. It is removed, and the index is stepped back so the next
					// element is not skipped.
					if (blockVertex.getIndex()!=neighbour) { // we're interested in new neighbours only
						neighbour = blockVertex.getIndex();
						// Find perimeter vertices which are neighbouring the original one
						neighbourIndex = 0;
						// Each perimeter vertex scans every other block's whole perimeter, so the
						// work grows with the number of blocks squared.
						while (neighbourIndex<blocks.size()) {
							if (blockIndex!=neighbourIndex) {
								neighbourPerimeterList = blocks.blockAt(neighbourIndex).getPerimeter();
								neighbourVertexIndex = 0;
								// previousNeighbourVertex makes a run of identical entries in the
								// other block count as a single match for that block.
								previousNeighbourVertex = -1;
								while (neighbourVertexIndex<neighbourPerimeterList.size()) { // for each perimeter vertex
									neighbourVertex = neighbourPerimeterList.perimeterAt(neighbourVertexIndex);
									if (neighbourVertex.getIndex()!=previousNeighbourVertex) { // skip repeated vertices
										previousNeighbourVertex = neighbourVertex.getIndex();
										if (neighbourVertex.getIndex()==neighbour) {
											// Neighbour reference
											if (!firstMissing) {
												// add inserts before the current vertex and the
												// index is stepped past it, so the loop lands back
												// on the original vertex. For example, if vertex 5
												// is shared with blocks 2 and 3, block 2 is set on
												// the original entry and (5,3) is inserted before
												// it. The following duplicate 5 is then removed by
												// the else branch.
												blockPerimeterList.add(blockPerimeterIndex++, new PerimeterVertex((char)neighbour, (char)neighbourIndex));
											}
											else {
												firstMissing = false;
												// The (char) casts keep only the low 16 bits, so
												// block and vertex indices must stay within 0 to
												// 65535.
												blockVertex.setConnectingBlock((char)neighbourIndex);
											}
										}
									}
									neighbourVertexIndex++;
								}
							}
							neighbourIndex++;
						}
					}
					else {
						// Remove redundant vertex
						blockPerimeterList.remove(blockPerimeterIndex--);
					}
				}
			}
			monitor.close();
		}
	}

	protected static class AutoLastAttrTask extends Thread {
		ProgressWindow monitor;
		MainWindow mainWindow;
		/**
		 * Opens the progress window on the constructing thread before the work starts.
		 */
		public AutoLastAttrTask (MainWindow mainWindow) {
			this.mainWindow = mainWindow;
			monitor = new ProgressWindow(this.mainWindow, "Computing last attribute flags");
			monitor.open();
		}
		/**
		 * Sets the last flag on every attribute of every block: true only for the final attribute
		 * in each list. For example, three attributes get false, false, true. A block with no
		 * attributes is left unchanged.
		 */
		public void run () {
			BlockList blocks = Config.getBlockList();
			BlockAttributeList attributeList;
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			for (int blockIndex=0; blockIndex<blocks.size(); blockIndex++) {
				monitor.setNote("Block "+blockIndex);
				monitor.setProgress(blockIndex);
				attributeList = blocks.blockAt(blockIndex).getAttributes();
				for (int i=0; i<attributeList.size(); i++) {
					attributeList.attributeAt(i).setLast(i==attributeList.size()-1);
				}
			}
			monitor.close();
		}
	}

	protected static class AutoBlockTypeTask extends Thread {
		ProgressWindow monitor;
		MainWindow mainWindow;
		public AutoBlockTypeTask (MainWindow mainWindow) {
			this.mainWindow = mainWindow;
			monitor = new ProgressWindow(this.mainWindow, "Computing block types");
			monitor.open();
		}
		/**
		 * Derives two type flags per block from its attribute IDs. Any attribute from the first
		 * group sets TYPE_ROAD, and any from the second group sets TYPE_CROSSING. A block can get
		 * both, and other IDs affect neither flag.
		 */
		public void run () {
			BlockList blocks = Config.getBlockList();
			BlockAttributeList attributeList;
			BlockAttribute attribute;
			boolean type8, type16;
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			for (int blockIndex=0; blockIndex<blocks.size(); blockIndex++) {
				monitor.setNote("Block "+blockIndex);
				monitor.setProgress(blockIndex);
				Block block = blocks.blockAt(blockIndex);
				type8 = false;
				type16 = false;
				attributeList = block.getAttributes();
				for (int i=0; i<attributeList.size(); i++) {
					attribute = attributeList.attributeAt(i);
					// Attribute IDs not listed fall through the switch without changing either
					// flag.
					switch (attribute.getID()) {
						case BlockAttribute.ATTRIBUTE_0000:
						case BlockAttribute.ATTRIBUTE_0002:
						case BlockAttribute.ATTRIBUTE_0003:
						case BlockAttribute.ATTRIBUTE_0004:
						case BlockAttribute.ATTRIBUTE_0005:
						case BlockAttribute.ATTRIBUTE_0006:
						case BlockAttribute.ATTRIBUTE_0007:
						case BlockAttribute.ATTRIBUTE_0010:
						case BlockAttribute.ATTRIBUTE_0012:
						case BlockAttribute.ATTRIBUTE_0013:
						case BlockAttribute.ATTRIBUTE_0014:
						case BlockAttribute.ATTRIBUTE_0015:
						case BlockAttribute.ATTRIBUTE_0016:
						case BlockAttribute.ATTRIBUTE_0017:
						case BlockAttribute.ATTRIBUTE_0040:
						case BlockAttribute.ATTRIBUTE_0042:
						case BlockAttribute.ATTRIBUTE_0043:
						case BlockAttribute.ATTRIBUTE_0044:
						case BlockAttribute.ATTRIBUTE_0045:
						case BlockAttribute.ATTRIBUTE_0046:
						case BlockAttribute.ATTRIBUTE_0047:
							type8 = true;
							break;
						case BlockAttribute.ATTRIBUTE_0008:
						case BlockAttribute.ATTRIBUTE_000a:
						case BlockAttribute.ATTRIBUTE_000b:
						case BlockAttribute.ATTRIBUTE_000c:
						case BlockAttribute.ATTRIBUTE_000d:
						case BlockAttribute.ATTRIBUTE_000e:
						case BlockAttribute.ATTRIBUTE_000f:
							type16 = true;
							break;
					}
				}
				// Both flags are always written, so a flag found missing is cleared even if it was
				// set before.
				block.setType(Block.TYPE_ROAD, type8);
				block.setType(Block.TYPE_CROSSING, type16);
			}
			monitor.close();
		}
	}

	protected static class AutoBlockSortTask extends Thread {
		ProgressWindow monitor;
		MainWindow mainWindow;
		public AutoBlockSortTask (MainWindow mainWindow) {
			this.mainWindow = mainWindow;
			monitor = new ProgressWindow(this.mainWindow, "Sorting blocks");
			monitor.open();
		}
		/**
		 * Reorders the block list in one pass into plain blocks, then road blocks, then crossing
		 * blocks, with all remaining blocks after them. Three insertion points mark the current
		 * end of the plain, road and crossing sections.
		 */
		public void run () {
			// Each insertion point is at most blockIndex, so every move goes to an earlier
			// position. The element that lands at blockIndex has already been visited.
			int type4Position = 0;
			int type8Position = 0;
			int type16Position = 0;
			BlockList blocks = Config.getBlockList();
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			for (int blockIndex=0; blockIndex<blocks.size(); blockIndex++) {
				monitor.setNote("Block "+blockIndex);
				monitor.setProgress(blockIndex);
				Block block = blocks.blockAt(blockIndex);
				// Crossing is tested first, so a block flagged both crossing and road goes to the
				// crossing section.
				if (block.isType(Block.TYPE_CROSSING)) {
					if (blockIndex!=type16Position) {
						// Example with [road, plain, crossing, plain]: the road block stays at 0
						// and the first plain block moves to 0. The crossing block stays at 2, and
						// the last plain block moves to 1, giving [plain, plain, road, crossing].
						blocks.move(blockIndex, type16Position, true);
					}
					type16Position++;
				} else if (block.isType(Block.TYPE_ROAD)) {
					if (blockIndex!=type8Position) {
						blocks.move(blockIndex, type8Position, true);
					}
					type8Position++;
					// Inserting at the end of the road section shifts the crossing section right
					// by one, so its end moves too.
					type16Position++;
				} else if (block.isType(Block.TYPE_PLAIN)) {
					if (blockIndex!=type4Position) {
						blocks.move(blockIndex, type4Position, true);
					}
					type4Position++;
					// Inserting at the end of the plain section shifts both later sections, so all
					// three insertion points advance.
					type8Position++;
					type16Position++;
				}
			}
			monitor.close();
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	public void moveFile (File fileIn, File fileOut) {
		// Copies fileIn to fileOut and then deletes fileIn. FileOutputStream creates fileOut or
		// truncates an existing one. On an exception the source is left in place, and the message
		// is shown with this window as parent.
		try {
			FileInputStream fileInStream = new FileInputStream(fileIn);
			FileOutputStream fileOutStream = new FileOutputStream(fileOut);
			// The buffer is sized from available() and filled by one read call, so the copy holds
			// the bytes that call returns.
			byte[] buffer = new byte[fileInStream.available()];
			fileInStream.read(buffer);
			fileOutStream.write(buffer);
			fileOutStream.close();
			fileInStream.close();
			// The source is deleted only after both streams have been closed.
			fileIn.delete();
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(this, "MainWindow.moveFile: File not found. ("+e.getMessage()+")");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "MainWindow.moveFile: "+e.getMessage());
		}
	}

}
