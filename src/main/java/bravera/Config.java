package bravera;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import bravera.bai.BAIFile;
import bravera.bai.RouteListView;

/**
 * This class holds program-wide state in static fields: the loaded lists, the files, the open
 * views and the options kept in optionsFilename. Views are kept per type so each setter can pass a
 * new list to every open view of that type.
 */
public class Config {
	public static String optionsFilename = "options.xml";
	public static String openPath = "..\\..\\..\\mm2\\city";
	public static String savePath = "..\\..\\..\\mm2\\city";
	public static Vector texturePath = new Vector();
	public static Vector geometryPath = new Vector();
	public static MainWindow mainWindow;

	public static BlockList blockList;
	public static VertexList vertexList;
	public static TextureList textureList;
	public static HeightList heightList;
	public static Dimensions dimensions;
	public static RoadList roadList;
	public static long unknown3;
	public static PathsetList pathsetList = new PathsetList();

	// The "list" of routes is in a BAI file
	protected static BAIFile baiFile;
	protected static INSTFile instFile = new INSTFile();

	public static Terrain terrain = new Terrain();

	/**
	 * These vectors hold the ListViewFrame around each view, while terrainViews holds TerrainView
	 * objects directly. writeOptions saves exactly what they contain.
	 */
	public static Vector blockListViews = new Vector();
	public static Vector vertexListViews = new Vector();
	public static Vector textureListViews = new Vector();
	public static Vector terrainViews = new Vector();
	public static Vector heightListViews = new Vector();
	public static Vector roadListViews = new Vector();
	public static Vector instComponentListViews = new Vector();
	public static Vector routeListViews = new Vector();
	public static Vector pathsetListViews = new Vector();

	/**
	 * This reads optionsFilename from the working directory and restores window bounds, paths,
	 * terrain options and views, in that order.
	 */
	public static void readOptions() {
		try {
			// Load the DocumentBuilderFactory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Next create the builder and parse the file
			Document doc = dbf.newDocumentBuilder().parse(new File(optionsFilename));
			Element root = doc.getDocumentElement();
			// Any other root element stops here, before the window, paths, terrain or views are
			// touched.
			if (!"BraveRa".equals(root.getNodeName())) {
				System.err.println("Not an options file.");
				return;
			}
			// The main window bounds are set before any view is created, and each addView puts its
			// frame into mainWindow's content pane.
			setupMainWindowOptions(root.getElementsByTagName("MAIN_WINDOW"));
			setupFileOptions(root.getElementsByTagName("FILE"));
			setupTerrainOptions(root.getElementsByTagName("TERRAIN"));

			setupViews(root.getElementsByTagName("BLOCK_LIST_VIEW"), BlockListView.class, blockListViews);
			setupViews(root.getElementsByTagName("VERTEX_LIST_VIEW"), VertexListView.class, vertexListViews);
			setupViews(root.getElementsByTagName("TEXTURE_LIST_VIEW"), TextureListView.class, textureListViews);
			setupViews(root.getElementsByTagName("HEIGHT_LIST_VIEW"), HeightListView.class, heightListViews);
			setupViews(root.getElementsByTagName("ROAD_LIST_VIEW"), RoadListView.class, roadListViews);
			setupViews(root.getElementsByTagName("INST_LIST_VIEW"), INSTComponentListView.class, instComponentListViews);
			setupViews(root.getElementsByTagName("ROUTE_LIST_VIEW"), RouteListView.class, routeListViews);
			setupViews(root.getElementsByTagName("TERRAIN_VIEW"), TerrainView.class, terrainViews);
			setupViews(root.getElementsByTagName("PATHSET_LIST_VIEW"), PathsetListView.class, pathsetListViews);
		}
		catch (ParserConfigurationException pce) {
			String message = "* Parser Configuration error\n  " + pce.getMessage();
			JOptionPane.showMessageDialog(mainWindow, message);
			System.out.println(message);
		}
		catch (SAXException se) {
			JOptionPane.showMessageDialog(mainWindow, se);
			System.out.println("  " + se);
		}
		catch (IOException ioe) {
			JOptionPane.showMessageDialog(mainWindow, ioe);
			System.out.println("  " + ioe);
		}
	}

	/**
	 * Only the first MAIN_WINDOW element is read, and the file must contain one. mainWindow must
	 * already be assigned.
	 */
	protected static void setupMainWindowOptions(NodeList nl) {
		// There should only be one main window tag and I
		// only need the first one.
		Element e = (Element) nl.item(0);
		// Missing attributes default to 0, 0, 100, 100. For example, LEFT="20" alone gives x=20,
		// y=0, width=100, height=100.
		Rectangle r = new Rectangle();
		String s;
		s = e.getAttribute("LEFT");
		r.x = (s.length() != 0) ? Integer.parseInt(s) : 0;
		s = e.getAttribute("TOP");
		r.y = (s.length() != 0) ? Integer.parseInt(s) : 0;
		s = e.getAttribute("WIDTH");
		r.width = (s.length() != 0) ? Integer.parseInt(s) : 100;
		s = e.getAttribute("HEIGHT");
		r.height = (s.length() != 0) ? Integer.parseInt(s) : 100;
		mainWindow.setBounds(r);
	}

	protected static void setupFileOptions(NodeList nl) {
		Element e;
		String s;
		// getElementsByTagName matches descendants at any depth. With several FILE elements the
		// last one's OPEN and SAVE win, while the TEXTURE and GEOMETRY entries from all of them
		// are appended.
		for (int i = 0; i < nl.getLength(); i++) {
			e = (Element) nl.item(i);
			s = e.getAttribute("OPEN");
			if (s != null)
				openPath = s;
			s = e.getAttribute("SAVE");
			if (s != null)
				savePath = s;
			// If I have more than one texture path then I should have more
			// than one TEXTURE option node.
			NodeList textNodes = e.getElementsByTagName("TEXTURE");
			// Each TEXTURE element contributes the value of its first child. Entries are appended
			// to texturePath and never replace it, so reading the options twice lists each path
			// twice.
			for (int j = 0; j < textNodes.getLength(); j++) {
				s = ((Element) textNodes.item(j)).getFirstChild().getNodeValue();
				if (s != null)
					texturePath.add(s);
			}
			textNodes = e.getElementsByTagName("GEOMETRY");
			for (int j = 0; j < textNodes.getLength(); j++) {
				s = ((Element) textNodes.item(j)).getFirstChild().getNodeValue();
				if (s != null)
					geometryPath.add(s);
			}
		}
	}

	protected static void setupTerrainOptions(NodeList nl) {
		// Without a TERRAIN element the terrain keeps its current settings. Only the first TERRAIN
		// element is used.
		if (nl.getLength() == 0)
			return;
		Element e = (Element) nl.item(0);
		terrain.setOptions(e);
	}

	/**
	 * Creates a ListViewFrame and adds it to Config's views Vector.
	 * The ListViewFrame will have a title associated with it.
	 * Mostly used when reading the contents of an options file.
	 */
	public static void addView(BlockListView view, Rectangle position) {
		// The name set by setupViews moves to the frame title, and the view's own name becomes a
		// single space. Adding the frame to blockListViews is what lets writeOptions save it and
		// removeListView drop it.
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		blockListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Bring the new frame to the top.
		viewFrame.moveToFront();
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
	}

	/**
	 * Unlike the block list variant, this does not bring the frame to the front. It registers the
	 * view for vertex reference selections on the current vertexList, which must be non-null here.
	 */
	public static void addView(VertexListView view, Rectangle position) {
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		vertexListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
		vertexList.addVertexRefSelectionListener(view);
	}

	/**
	 * The view is registered as a block selection listener on the current blockList, which must be
	 * non-null here.
	 */
	public static void addView(TextureListView view, Rectangle position) {
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		textureListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
		blockList.addBlockSelectionListener(view);
	}

	/**
	 * Only position, size and tracking are set. The view is not added to mainWindow's content pane
	 * here.
	 */
	public static void addView(TerrainView view, Rectangle position) {
		// A TerrainView is not wrapped in a ListViewFrame.
		view.setLocation(position.x, position.y);
		view.setSize(position.width, position.height);
		terrainViews.add(view);
	}

	public static void addView(HeightListView view, Rectangle position) {
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		heightListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Bring the new frame to the top.
		viewFrame.moveToFront();
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
	}

	public static void addView(RoadListView view, Rectangle position) {
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		roadListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Bring the new frame to the top.
		viewFrame.moveToFront();
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
	}

	/**
	 * The view shows the components of the current instFile. instFile is created when the class
	 * loads, so this works before setINSTFile has been called.
	 */
	public static void addView(INSTComponentListView view, Rectangle position) {
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		instComponentListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Bring the new frame to the top.
		viewFrame.moveToFront();
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
		view.setList(instFile.getComponents());
	}

	public static void addView(RouteListView view, Rectangle position) {
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		routeListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Bring the new frame to the top.
		viewFrame.moveToFront();
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
	}

	public static void addView(PathsetListView view, Rectangle position) {
		ListViewFrame viewFrame = new ListViewFrame(view);
		viewFrame.setTitle(view.getName());
		view.setName(" ");
		viewFrame.setLocation(position.x, position.y);
		viewFrame.setSize(position.width, position.height);
		// The view gets pathsetList before the frame is shown. pathsetList starts as a new
		// PathsetList.
		view.setList(pathsetList);
		pathsetListViews.add(viewFrame);
		mainWindow.getContentPane().add(viewFrame);
		// Bring the new frame to the top.
		viewFrame.moveToFront();
		// Set the divider's proportional location.
		if (view.getDataView() != null) {
			view.setDividerLocation(.5);
		}
		else {
			// Without a data view the divider is moved to the far end.
			view.setDividerLocation(1.0);
		}
	}

	/**
	 * Removes a ListViewFrame from Config's views Vector.
	 */
	public static void removeListView(ListViewFrame lvf) {
		// The frame is removed from every vector so the caller need not know its type. Removing an
		// element that is absent changes nothing.
		blockListViews.remove(lvf);
		vertexListViews.remove(lvf);
		textureListViews.remove(lvf);
		heightListViews.remove(lvf);
		roadListViews.remove(lvf);
		instComponentListViews.remove(lvf);
		routeListViews.remove(lvf);
		pathsetListViews.remove(lvf);
	}

	/**
	 * Removes the TerrainView from Config.
	 */
	public static void removeTerrainView(TerrainView view) {
		terrainViews.remove(view);
	}

	/**
	 * Creates a view for each element in the list through the view class's
	 * public constructor taking a single org.w3c.dom.Element, and adds it
	 * through the matching addView method.
	 */
	protected static void setupViews(NodeList nl, Class viewFactoryClass, Vector destList) {
		Object view = null;
		Element e;
		Constructor constructor;
		String s;
		Rectangle r;
		try {
			// This is looked up once per list. A view class without a public (Element) constructor
			// raises NoSuchMethodException, and no view of that type is created.
			constructor = viewFactoryClass.getConstructor(Element.class);
			// Any exception ends this loop. Views after a failing element in the same list are not
			// created, while the ones already added stay.
			for (int i = 0; i < nl.getLength(); i++) {
				e = (Element) nl.item(i);
				view = constructor.newInstance(e);
				// This uses the same defaults as the main window. For example, only WIDTH="300"
				// gives x=0, y=0, width=300, height=100.
				r = new Rectangle();
				s = e.getAttribute("LEFT");
				r.x = (s.length() != 0) ? Integer.parseInt(s) : 0;
				s = e.getAttribute("TOP");
				r.y = (s.length() != 0) ? Integer.parseInt(s) : 0;
				s = e.getAttribute("WIDTH");
				r.width = (s.length() != 0) ? Integer.parseInt(s) : 100;
				s = e.getAttribute("HEIGHT");
				r.height = (s.length() != 0) ? Integer.parseInt(s) : 100;
				s = e.getAttribute("NAME");
				// The name is set on the ListView here; addView then moves
				// it to the title of the surrounding ListViewFrame.
				if (viewFactoryClass == TerrainView.class) {
					addView((TerrainView) view, r);
				}
				else {
					((ListView) view).setName(s);
					// Since the method calls need to be resolved at compile
					// time, we can't really call them using the reflection API.
					// However, for each view, we know its class, and since
					// we have a specific addView method for each type of class,
					// we can test of object's class and then call the correct
					// addView method.
					if (viewFactoryClass == BlockListView.class) {
						addView((BlockListView) view, r);
					}
					else if (viewFactoryClass == VertexListView.class) {
						addView((VertexListView) view, r);
					}
					else if (viewFactoryClass == TextureListView.class) {
						addView((TextureListView) view, r);
					}
					else if (viewFactoryClass == HeightListView.class) {
						addView((HeightListView) view, r);
					}
					else if (viewFactoryClass == RoadListView.class) {
						addView((RoadListView) view, r);
					}
					else if (viewFactoryClass == INSTComponentListView.class) {
						addView((INSTComponentListView) view, r);
					}
					else if (viewFactoryClass == RouteListView.class) {
						addView((RouteListView) view, r);
					}
					else if (viewFactoryClass == PathsetListView.class) {
						addView((PathsetListView) view, r);
					}
				}
			}
		}
		catch (NoSuchMethodException e1) {
			JOptionPane.showMessageDialog(mainWindow, e1);
			System.err.println("Config.setupViews: " + e1);
			e1.printStackTrace(System.err);
		}
		catch (InstantiationException e2) {
			JOptionPane.showMessageDialog(mainWindow, e2);
			System.err.println("Config.setupViews: " + e2);
			e2.printStackTrace(System.err);
		}
		catch (IllegalAccessException e3) {
			JOptionPane.showMessageDialog(mainWindow, e3);
			System.err.println("Config.setupViews: " + e3);
			e3.printStackTrace(System.err);
		}
		catch (InvocationTargetException e4) {
			// The reflective call wraps whatever the constructor threw. That cause is printed and
			// shown, with the wrapper used only if there is none.
			Throwable thrown = e4.getTargetException();
			if (thrown == null) {
				thrown = e4;
			}
			System.err.println("Config.setupViews: " + e4);
			thrown.printStackTrace(System.err);
			JOptionPane.showMessageDialog(mainWindow, thrown);
		}
	}

	/**
	 * This rebuilds the whole options file from the current state: main window bounds, file paths,
	 * terrain options, then every open view grouped by type.
	 */
	public static void writeOptions() {
		try {
			// Load the DocumentBuilderFactory
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// Next create the builder and a new document
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();

			// The root and section tag names must match those readOptions searches for, or the
			// saved settings are skipped on the next start.
			Element root = doc.createElement("BraveRa");
			doc.appendChild(root);
			// Main window
			Element mainw = doc.createElement("MAIN_WINDOW");
			Rectangle r = mainWindow.getBounds();
			mainw.setAttribute("LEFT", "" + r.x);
			mainw.setAttribute("TOP", "" + r.y);
			mainw.setAttribute("WIDTH", "" + r.width);
			mainw.setAttribute("HEIGHT", "" + r.height);
			root.appendChild(mainw);
			
			// File options
			Element file = doc.createElement("FILE");
			file.setAttribute("OPEN", openPath);
			file.setAttribute("SAVE", savePath);
			Element child;
			for (int i = 0; i < texturePath.size(); i++) {
				child = doc.createElement("TEXTURE");
				child.appendChild(doc.createTextNode((String) texturePath.elementAt(i)));
				file.appendChild(child);
			}
			for (int i = 0; i < geometryPath.size(); i++) {
				child = doc.createElement("GEOMETRY");
				child.appendChild(doc.createTextNode((String) geometryPath.elementAt(i)));
				file.appendChild(child);
			}
			root.appendChild(file);
			
			// Terrain options
			root.appendChild(terrain.getOptions(doc));
			
			// Block list views
			Element view;
			ListViewFrame lvf;
			for (int i = 0; i < blockListViews.size(); i++) {
				lvf = (ListViewFrame) blockListViews.elementAt(i);
				// Bounds and NAME come from the surrounding frame, not the inner view, and the
				// title is saved as NAME so setupViews can restore it. The element's tag comes
				// from getOptions and must be one that readOptions looks up, such as
				// BLOCK_LIST_VIEW, or the view is not restored.
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}
			
			// Vertex list views
			for (int i = 0; i < vertexListViews.size(); i++) {
				lvf = (ListViewFrame) vertexListViews.elementAt(i);
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}
			
			// Texture list views
			for (int i = 0; i < textureListViews.size(); i++) {
				lvf = (ListViewFrame) textureListViews.elementAt(i);
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}
			
			// Height list views
			for (int i = 0; i < heightListViews.size(); i++) {
				lvf = (ListViewFrame) heightListViews.elementAt(i);
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}
			
			// Road list views
			for (int i = 0; i < roadListViews.size(); i++) {
				lvf = (ListViewFrame) roadListViews.elementAt(i);
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}
			
			// inst component list views
			for (int i = 0; i < instComponentListViews.size(); i++) {
				lvf = (ListViewFrame) instComponentListViews.elementAt(i);
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}

			// route list views
			for (int i = 0; i < routeListViews.size(); i++) {
				lvf = (ListViewFrame) routeListViews.elementAt(i);
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}
			
			// terrain views
			for (int i = 0; i < terrainViews.size(); i++) {
				// Terrain views are not framed, so their bounds come from the view itself and no
				// NAME is written.
				TerrainView tview = (TerrainView) terrainViews.elementAt(i);
				view = tview.getOptions(doc);
				r = tview.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}

			// pathset list views
			for (int i = 0; i < pathsetListViews.size(); i++) {
				lvf = (ListViewFrame) pathsetListViews.elementAt(i);
				view = lvf.getView().getOptions(doc);
				String s = lvf.getTitle();
				if (s != null)
					view.setAttribute("NAME", s);
				r = lvf.getBounds();
				view.setAttribute("LEFT", "" + r.x);
				view.setAttribute("TOP", "" + r.y);
				view.setAttribute("WIDTH", "" + r.width);
				view.setAttribute("HEIGHT", "" + r.height);
				root.appendChild(view);
			}


			// Write the document to the options file
			Transformer trans = TransformerFactory.newInstance().newTransformer();
			// Indentation only affects layout. readOptions finds elements by tag name, so the
			// order of the groups does not matter, while the order within a type is kept.
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			// This is relative to the current working directory, and it is the same file that
			// readOptions parses.
			File destination = new File(optionsFilename);
			trans.transform(source, new StreamResult(destination));
		}
		catch (ParserConfigurationException pce) {
			System.out.println("* Parser Configuration error");
			System.out.println("  " + pce.getMessage());
		}
		catch (TransformerConfigurationException tce) {
			System.out.println("* Transformer Factory error");
			System.out.println("  " + tce.getMessage());

			// Use the contained exception, if any
			Throwable x = tce;
			if (tce.getException() != null) {
				x = tce.getException();
			}
			x.printStackTrace();
		}
		catch (TransformerException te) {
			System.out.println("* Transformation error");
			System.out.println("  " + te.getMessage());

			// Use the contained exception, if any
			Throwable x = te;
			if (te.getException() != null) {
				x = te.getException();
			}
			x.printStackTrace();
		}
	}

	public static Terrain getTerrain() {
		return terrain;
	}

	/**
	 * Every open block list view gets the new list. Texture list views and the terrain are added
	 * as block selection listeners on it.
	 */
	public static void setBlockList(BlockList bl) {
		blockList = bl;
		// Inform all the blocklistviews
		for (int i = 0; i < blockListViews.size(); i++) {
			((ListViewFrame) blockListViews.elementAt(i)).getView().setList(bl);
		}
		// Inform all the TextureListViews
		for (int i = 0; i < textureListViews.size(); i++) {
			bl.addBlockSelectionListener((TextureListView) ((ListViewFrame) textureListViews.elementAt(i)).getView());
		}
		// Inform the terrain
		if (getTerrain() != null) {
			blockList.addBlockSelectionListener(getTerrain());
		}
	}

	/**
	 * Each vertex list view gets the list and is registered for vertex reference selections, while
	 * the terrain is registered for vertex selections.
	 */
	public static void setVertexList(VertexList vl) {
		vertexList = vl;
		VertexListView vlv;
		// Inform all the VertexListViews
		for (int i = 0; i < vertexListViews.size(); i++) {
			vlv = (VertexListView) ((ListViewFrame) vertexListViews.elementAt(i)).getView();
			vlv.setList(vl);
			// They must also be a listener to receive the vertex selections
			vertexList.addVertexRefSelectionListener(vlv);
		}
		if (terrain != null) {
			vertexList.addVertexSelectionListener(terrain);
		}
	}

	public static void setTextureList(TextureList tl) {
		textureList = tl;
		// Inform all the TextureListViews
		for (int i = 0; i < textureListViews.size(); i++) {
			((ListViewFrame) textureListViews.elementAt(i)).getView().setList(tl);
		}
	}

	public static void setHeightList(HeightList hl) {
		heightList = hl;
		// Inform all the HeightListViews
		for (int i = 0; i < heightListViews.size(); i++) {
			((ListViewFrame) heightListViews.elementAt(i)).getView().setList(hl);
		}
	}

	public static void setDimensions(Dimensions d) {
		dimensions = d;
	}

	public static void setRoadList(RoadList rl) {
		roadList = rl;
		// Inform all the RoadListViews
		for (int i = 0; i < roadListViews.size(); i++) {
			((ListViewFrame) roadListViews.elementAt(i)).getView().setList(rl);
		}
	}

	public static void setPathsetList(PathsetList pl) {
		pathsetList = pl;
		// Inform all the PathsetListViews
		for (int i = 0; i < pathsetListViews.size(); i++) {
			((ListViewFrame) pathsetListViews.elementAt(i)).getView().setList(pl);
		}
	}

	public static BlockList getBlockList() {
		return blockList;
	}

	public static VertexList getVertexList() {
		return vertexList;
	}

	public static TextureList getTextureList() {
		return textureList;
	}

	public static HeightList getHeightList() {
		return heightList;
	}

	public static Dimensions getDimensions() {
		return dimensions;
	}

	public static RoadList getRoadList() {
		return roadList;
	}

	public static PathsetList getPathsetList() {
		return pathsetList;
	}

	/**
	 * The terrain is built from the lists passed in, not from the static fields.
	 */
	public static void setTerrainBlocks(VertexList vl, HeightList hl, TextureList tl, BlockList bl, ProgressWindow pw) {
		terrain.createTerrain(vl, hl, tl, bl, pw);
	}

	/**
	 * aFile must be non-null. The terrain is registered on its routes before the route list views
	 * are switched to them.
	 */
	public static void setBAIFile(BAIFile aFile) {
		baiFile = aFile;
		// The terrain listens for route selections
		baiFile.getRoutes().addRouteSelectionListener(terrain);
		// inform the routelistviews
		for (int i = 0; i < routeListViews.size(); i++) {
			((ListViewFrame) routeListViews.elementAt(i)).getView().setList(aFile.getRoutes());
		}
	}

	/**
	 * setBlockList must have run first, because the new components are registered as listeners on
	 * the current block list. The component list views then get the new components.
	 */
	public static void setINSTFile(INSTFile aFile) {
		instFile = aFile;
		// communication from blocklist to inst components
		blockList.addBlockListChangedListener(instFile.getComponents());
		// inform the instcomponentlistviews
		for (int i = 0; i < instComponentListViews.size(); i++) {
			((ListViewFrame) instComponentListViews.elementAt(i)).getView().setList(aFile.getComponents());
		}
	}

	public static Object[] getSelectedVertices() {
		// Only the first vertex list view's selection counts. This returns null, not an empty
		// array, when no vertex list view is open.
		if (vertexListViews.size() >= 1) {
			return (((VertexListView) ((ListViewFrame) vertexListViews.elementAt(0)).getView()).getSelectedValues());
		}
		else {
			return null;
		}
	}

	public static void debug(String message) {
		System.out.print(message);
	}
}
