/*
 * Builds and maintains a Java 3D scene from block, vertex, route and pathset data, and keeps each
 * layer in its own BranchGroup on one Locale. The layers are block geometry, INST instances, BAI
 * routes, pathsets, block labels, a bounding sphere, a level plane and selection markers.
 * initialize stores the data lists, and each render method then detaches its old group, builds a
 * new one from those lists and the global Config state, compiles it and attaches it again. Display
 * modes and flags are plain fields that are read only while rendering, so a setter takes effect on
 * the next render or redraw. The selection callbacks replace their own marker groups
 * independently, and setOptions and getOptions save and restore the modes and flags as XML.
 */
package bravera;

import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Font3D;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Text3D;
import javax.media.j3d.Texture2D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.VirtualUniverse;
import javax.swing.JOptionPane;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import bravera.bai.BAIFile;
import bravera.bai.RoadData;
import bravera.bai.Route;
import bravera.bai.RouteList;
import bravera.bai.RouteSelectionListener;
import bravera.pkg.PKG;

/**
 * As a VirtualUniverse it owns the single Locale that every layer hangs from, and the three
 * listener interfaces let selection views draw their markers into the same universe.
 */
public class Terrain extends VirtualUniverse 
	implements VertexSelectionListener, BlockSelectionListener, RouteSelectionListener
{
	
	/**
	 * Holds DRAWING_LINE or DRAWING_FILL. createBlockObject and createINST read it to choose the
	 * polygon mode, and any other value leaves PolygonAttributes at its default.
	 */
	protected int drawingMode = DRAWING_FILL;
	protected int lightingMode = LIGHTING_UNLIT;
	/**
	 * One of the COLOURING_ constants, read each time a block's Appearance is built. Only
	 * COLOURING_TEXTURE_MAP lets fan attributes use texture refs, and both texture modes otherwise
	 * leave the material white.
	 */
	protected int colouringMode = COLOURING_RANDOM;
	/**
	 * Layer switches: when a flag is off, its render method leaves a fresh empty group unattached,
	 * so the layer disappears. renderBlockAttributes instead chooses between per-attribute
	 * geometry and one perimeter fan per block.
	 */
	protected boolean showBlockIndices = false;
	protected boolean renderBlockAttributes = true;
	protected boolean showBlockBound = false;
	protected boolean showBound = false;
	protected boolean showINST = false;
	protected boolean showPathset = true;
	protected boolean showBAI = false;
	
	/**
	 * The data given to initialize is kept here so that redraw and the public render overloads can
	 * rebuild layers later. Block vertex refs and perimeter indices index into vertices.
	 */
	protected VertexList vertices;
	protected HeightList heights;
	protected TextureList textures;
	protected BlockList blocks;
	/**
	 * May be null: every render loop checks it before reporting progress, and redraw passes null.
	 */
	protected ProgressWindow monitor;

	/**
	 * The one Locale of this universe; every layer group is attached and detached through it.
	 */
	public Locale locale;
	/**
	 * The groups created here are attached in the constructor, so the first renderPSDL,
	 * renderINST, renderBAI and renderBlockLabels always have a group to remove. bound,
	 * pathsetGroup and the marker groups start null and are null-checked instead.
	 */
	public BranchGroup psdl = new BranchGroup();
	protected BranchGroup inst = new BranchGroup();
	protected BranchGroup bound;
	protected BranchGroup pathsetGroup;
	protected BranchGroup bai = new BranchGroup();
	protected BranchGroup blockLabels = new BranchGroup();
	/**
	 * Selection and overlay groups; their callbacks replace each one whole, and the clear methods
	 * set them back to null.
	 */
	protected BranchGroup markers;
	protected BranchGroup blockBounds;
	protected BranchGroup routeMarkers;
	protected BranchGroup level;
	protected BranchGroup edges;

	/**
	 * Holds the cameras. It is never detached, but it accepts children being added and removed
	 * while live.
	 */
	protected BranchGroup view = new BranchGroup();
	
	// texturestore
	public TextureStore textureStore = new TextureStore();

	/**
	 * Package lookup store shared by INST and pathset rendering; both also hand it textureStore.
	 */
	public PKGStore pkgStore = new PKGStore();

	/**
	 * Font for the block labels: Dialog, plain, size 2, until setFont replaces it.
	 */
	public Font3D font = new Font3D(new Font("Dialog", Font.PLAIN, 2), null);
	
	public Terrain() {
		// Java 3D refuses removeBranchGraph on a live group that lacks ALLOW_DETACH, so each
		// replaceable layer gets that bit before it is attached. view gets child write and extend
		// bits instead, so addCamera and removeCamera can change it while live.
		locale = new Locale(this);
		psdl.setCapability(BranchGroup.ALLOW_DETACH);
		locale.addBranchGraph(psdl);
		inst.setCapability(BranchGroup.ALLOW_DETACH);
		locale.addBranchGraph(inst);
		bai.setCapability(BranchGroup.ALLOW_DETACH);
		locale.addBranchGraph(bai);
		blockLabels.setCapability(BranchGroup.ALLOW_DETACH);
		locale.addBranchGraph(blockLabels);
		view.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		view.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		locale.addBranchGraph(view);
	}
	
	/**
	 * Stores the references only; nothing is drawn until a render method runs.
	 */
	protected void initialize(
		VertexList vertices,
		HeightList heights,
		TextureList textures,
		BlockList blocks,
		ProgressWindow monitor)
	{
		this.vertices = vertices;
		this.heights = heights;
		this.textures = textures;
		this.blocks = blocks;
		this.monitor = monitor;
	}
	
	/**
	 * Rebuilds every layer in a fixed sequence from the given data. Each layer resets the
	 * monitor's range and note, so the progress bar restarts for each one.
	 */
	public void createTerrain(
		VertexList vertices,
		HeightList heights,
		TextureList textures,
		BlockList blocks,
		ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderPSDL();
		renderINST();
		renderBAI();
		renderPathsets();
		renderBlockLabels();
		renderBoundingSphere();
	}

	/**
	 * Draws a wireframe sphere centred on Config.dimensions with its radius. The old sphere is
	 * removed before the flag is tested, so turning showBound off and rendering again hides it.
	 */
	protected void renderBoundingSphere() {
		if (bound != null)
			locale.removeBranchGraph(bound);
		if (!showBound)
			return;
		bound = new BranchGroup();
		bound.setCapability(BranchGroup.ALLOW_DETACH);
		Dimensions dim = Config.dimensions;
		Transform3D t = new Transform3D();
		t.setTranslation(
			new Vector3d(
				dim.getCenter().toPoint3f()));
		TransformGroup tGroup = new TransformGroup(t);
		Appearance app = new Appearance();
		PolygonAttributes pa = new PolygonAttributes();
		// Line mode with no culling draws the whole wire cage, near and far halves alike.
		pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		pa.setCullFace(PolygonAttributes.CULL_NONE);
		app.setPolygonAttributes(pa);
		Material m = new Material();
		m.setDiffuseColor(new Color3f(1.0f, 1.0f, 1.0f));
		m.setAmbientColor(new Color3f(1.0f, 1.0f, 1.0f));
		app.setMaterial(m);
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(0.3f, 0.7f, 1.0f));
		app.setColoringAttributes(ca);
		// Four divisions keeps the sphere a coarse cage of lines.
		Sphere sphere =
			new Sphere(
				dim.getRadius(),
				4,
				app);
		sphere.setAppearance(app);
		bound.addChild(tGroup);
		tGroup.addChild(sphere);
		// Compiled before it is attached, so only capability bits set before this point take
		// effect.
		bound.compile();
		locale.addBranchGraph(bound);
	}
	
	/**
	 * Replaces the stored data, then rebuilds only the block geometry layer.
	 */
	public void renderPSDL(
		VertexList vertices,
		HeightList heights,
		TextureList textures,
		BlockList blocks,
		ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderPSDL();
	}
	
	/**
	 * Rebuilds the block geometry as one child group per block, each made by createBlockObject. A
	 * block that throws is reported in a dialog with its hex index (block 26 shows as 1a), logged
	 * to stderr and skipped, so the other blocks still render. With no block list the layer stays
	 * empty and unattached.
	 */
	protected void renderPSDL() {
		locale.removeBranchGraph(psdl);
		psdl = new BranchGroup();
		psdl.setCapability(BranchGroup.ALLOW_DETACH);
		if (blocks == null)
			return;
		if (monitor != null) {
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			monitor.setNote("Rendering PSDL");
		}
		for (int i = 0; i < blocks.size(); i++) {
			if (monitor != null)
				monitor.setProgress(i);
			try {
				Block block = blocks.blockAt(i);
				psdl.addChild(createBlockObject(block));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(
					Config.mainWindow,
					e + " at block " + Integer.toHexString(i));
				System.err.println("Terrain.renderPSDL: " + e);
				e.printStackTrace(System.err);
			}
		}
		psdl.compile();
		locale.addBranchGraph(psdl);
	}
	
	/**
	 * Replaces the stored data, then rebuilds only the label layer.
	 */
	public void renderBlockLabels(
		VertexList vertices,
		HeightList heights,
		TextureList textures,
		BlockList blocks,
		ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderBlockLabels();
	}

	/**
	 * Puts a hex index label above each block. The layer needs both showBlockIndices and a block
	 * list, and without them it stays detached. A failing block is shown in a dialog but, unlike
	 * in renderPSDL, is not logged.
	 */
	protected void renderBlockLabels() {
		locale.removeBranchGraph(blockLabels);
		blockLabels = new BranchGroup();
		blockLabels.setCapability(BranchGroup.ALLOW_DETACH);
		if (!showBlockIndices)
			return;
		if (blocks == null)
			return;
		if (monitor != null) {
			monitor.setMinimum(0);
			monitor.setMaximum(blocks.size());
			monitor.setNote("Rendering block labels");
		}
		for (int i = 0; i < blocks.size(); i++) {
			if (monitor != null)
				monitor.setProgress(i);
			try {
				Block block = blocks.blockAt(i);
				blockLabels.addChild(createBlockIDLabel(block, i));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(
					Config.mainWindow,
					e + " at block " + Integer.toHexString(i));
			}
		}
		blockLabels.compile();
		locale.addBranchGraph(blockLabels);
	}
	
	public void renderINST(
		VertexList vertices,
		HeightList heights,
		TextureList textures,
		BlockList blocks,
		ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderINST();
	}

	/**
	 * Builds one node per component of Config.instFile. The component list is read again through
	 * Config rather than from the local instFile, and the layer needs both showINST and a loaded
	 * file.
	 */
	protected void renderINST() {
		locale.removeBranchGraph(inst);
		inst = new BranchGroup();
		inst.setCapability(BranchGroup.ALLOW_DETACH);
		INSTFile instFile = Config.instFile;
		if (!showINST || instFile == null)
			return;
		INSTList components = Config.instFile.getComponents();
		if (monitor != null) {
			monitor.setMinimum(0);
			monitor.setMaximum(components.size());
			monitor.setNote("Rendering INST");
		}
		for (int i = 0; i < components.size(); i++) {
			if (monitor != null)
				monitor.setProgress(i);
			try {
				INSTComponent component = components.componentAt(i);
				inst.addChild(createINST(component));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(
					Config.mainWindow,
					e + " at INST component " + Integer.toHexString(i));
			}
		}
		inst.compile();
		locale.addBranchGraph(inst);
	}
	
	/**
	 * Draws each route of Config.baiFile through createBAI when showBAI is set and a file is
	 * loaded. A failing route is reported by its hex index and skipped.
	 */
	protected void renderBAI() {
		locale.removeBranchGraph(bai);
		bai = new BranchGroup();
		bai.setCapability(BranchGroup.ALLOW_DETACH);
		BAIFile baiFile = Config.baiFile;
		if (!showBAI || baiFile == null)
			return;
		RouteList routes = baiFile.getRoutes();
		if (monitor != null) {
			monitor.setMinimum(0);
			monitor.setMaximum(routes.size());
			monitor.setNote("Rendering BAI");
		}
		for (int i = 0; i < routes.size(); i++) {
			if (monitor != null)
				monitor.setProgress(i);
			try {
				Route route = routes.routeAt(i);
				bai.addChild(createBAI(route));
			} catch (Exception e) {
				JOptionPane.showMessageDialog(
					Config.mainWindow,
					e + " at route " + Integer.toHexString(i));
			}
		}
		bai.compile();
		locale.addBranchGraph(bai);
	}
	
	/**
	 * Replaces the stored data, then rebuilds only the pathset layer.
	 */
	public void renderPathsets(
		VertexList vertices,
		HeightList heights,
		TextureList textures,
		BlockList blocks,
		ProgressWindow monitor)
	{
		initialize(vertices, heights, textures, blocks, monitor);
		renderPathsets();
	}

	/**
	 * Puts each pathset of Config.pathsetList in its own detachable group under pathsetGroup. A
	 * pathset whose building throws still adds its group, left empty. An empty list or a cleared
	 * flag leaves the layer detached.
	 */
	protected void renderPathsets() {
		if (pathsetGroup != null)
			locale.removeBranchGraph(pathsetGroup);
			
		pathsetGroup = new BranchGroup();
		pathsetGroup.setCapability(BranchGroup.ALLOW_DETACH);
		if (!showPathset || Config.pathsetList.size() == 0)
			return;
		for (int i = 0; i < Config.pathsetList.size(); i++) {
			Pathset pathset = Config.pathsetList.pathsetAt(i);
			BranchGroup pathGroup = new BranchGroup();
			pathGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// The monitor range is reset for each pathset to that pathset's path count.
			if (monitor != null) {
				monitor.setMinimum(0);
				monitor.setMaximum(pathset.getPaths().size());
				monitor.setNote("Rendering Pathset");
			}
			try {
				pathGroup.addChild(createPathObject(pathset));
			} catch (Exception e) {
				String s = e + " in pathset " + pathset.getName();
				JOptionPane.showMessageDialog(
					Config.mainWindow,
					s);
				System.err.println("Terrain.renderPathsets: " + s);
				e.printStackTrace(System.err);
			}
			pathsetGroup.addChild(pathGroup);
		}
		pathsetGroup.compile();
		locale.addBranchGraph(pathsetGroup);
	}
	
	/**
	 * Draws a flat quad at the given height that covers the x/z bounding box of vlist. For
	 * example, vertices (1,5,2) and (4,0,-3) at height 10 give corners (1,10,-3), (1,10,2),
	 * (4,10,2) and (4,10,-3). An empty list leaves xmin at Float.MAX_VALUE and xmax at
	 * -Float.MAX_VALUE.
	 */
	protected void renderLevel(VertexList vlist, float height) {
		if (level != null)
			locale.removeBranchGraph(level);
		level = new BranchGroup();
		level.setCapability(BranchGroup.ALLOW_DETACH);
		// The child extend, write and read bits let renderEdges add and remove its group after
		// level is live.
		level.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		level.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		level.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			
		float xmin = Float.MAX_VALUE;
		float zmin = xmin;
		float xmax = -Float.MAX_VALUE;
		float zmax = xmax;
		for (int i = 0; i < vlist.size(); i++) {
			Vertex3D v = vlist.vertexAt(i);
			if (v.x < xmin)
				xmin = v.x;
			if (v.x > xmax)
				xmax = v.x;
			if (v.z < zmin)
				zmin = v.z;
			if (v.z > zmax)
				zmax = v.z;
		}
		
		// The corners run min-min, min-max, max-max, max-min in x/z, which winds the face toward
		// +y. With CULL_BACK set below, the plane is therefore seen only from above.
		QuadArray quad = new QuadArray(4, QuadArray.COORDINATES);
		quad.setCoordinate(0, new Point3f(xmin, height, zmin));
		quad.setCoordinate(1, new Point3f(xmin, height, zmax));
		quad.setCoordinate(2, new Point3f(xmax, height, zmax));
		quad.setCoordinate(3, new Point3f(xmax, height, zmin));
		
		// This local shadows the field of the same name; the field is reached below through
		// this.level.
		Shape3D level = new Shape3D(quad);
	
		Appearance app = new Appearance();
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);
		Material m = new Material();
		m.setDiffuseColor(new Color3f(1.0f, 1.0f, 1.0f));
		m.setAmbientColor(new Color3f(1.0f, 1.0f, 1.0f));
		app.setMaterial(m);
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(0.3f, 0.7f, 1.0f));
		app.setColoringAttributes(ca);
		level.setAppearance(app);
		this.level.addChild(level);
		this.level.compile();
		locale.addBranchGraph(this.level);
	}
	
	/**
	 * Hangs the given lines, red and five pixels wide, under the level group and replaces any
	 * edges added earlier. level must already exist from renderLevel, because its child
	 * capabilities are what allow this change while it is live.
	 */
	public void renderEdges(LineArray edgesA) {
		if (edges != null)
			level.removeChild(edges);
		edges = new BranchGroup();
		edges.setCapability(BranchGroup.ALLOW_DETACH);
		
		// Shadows the field: this.edges is the detachable group, while edges here is the shape.
		Shape3D edges = new Shape3D(edgesA);
		Appearance app = new Appearance();
		LineAttributes la = new LineAttributes();
		la.setLineWidth(5.0f);
		la.setLineAntialiasingEnable(true);
		app.setLineAttributes(la);
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);
		Material m = new Material();
		m.setDiffuseColor(new Color3f(1.0f, 1.0f, 1.0f));
		m.setAmbientColor(new Color3f(1.0f, 1.0f, 1.0f));
		app.setMaterial(m);
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(1.0f, 0.0f, 0.0f));
		app.setColoringAttributes(ca);
		edges.setAppearance(app);
		this.edges.addChild(edges);
		
		this.level.addChild(this.edges);
	}

	
	/**
	 * Builds one block's geometry group, with one Appearance shared by all its shapes. Attributes
	 * are walked in their stored order, and a texture attribute changes the refs that every later
	 * attribute of the same block uses, so their order matters. The texture refs start null for
	 * each block.
	 */
	protected BranchGroup createBlockObject(Block block)
		throws Exception
	{
		BranchGroup blockGroup = new BranchGroup();
		blockGroup.setCapability(BranchGroup.ALLOW_DETACH);
		
		Appearance app = new Appearance();
		PolygonAttributes pa = new PolygonAttributes();
		switch (drawingMode) {
			case DRAWING_LINE:
				pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
				break;
			case DRAWING_FILL:
				pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
				break;
		}
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);

		float ambient = 1.0f;
		float red = 1.0f;
		float green = 1.0f;
		float blue = 1.0f;
		switch (colouringMode) {
			case COLOURING_GREY:
				// The grey is 0.5 plus half of 1/blocks.size(). With 4 blocks that is 0.625, the
				// value tends toward 0.5 as the count grows, and every block in one pass gets the
				// same grey.
				ambient = (1.0f / blocks.size()) / 2.0f + 0.5f;
				red = ambient;
				green = ambient;
				blue = ambient;
				break;
			case COLOURING_RANDOM:
				// Each channel falls in [0.3, 1.0), which keeps random colours away from black.
				red = (float) Math.random() * 0.7f + 0.3f;
				green = (float) Math.random() * 0.7f + 0.3f;
				blue = (float) Math.random() * 0.7f + 0.3f;
				break;
		}
		// Material and ColoringAttributes get the same colour, so a block looks alike whether
		// lighting uses the material or unlit shading uses the colour.
		Material m = new Material();
		m.setDiffuseColor(new Color3f(red, green, blue));
		m.setAmbientColor(new Color3f(red, green, blue));
		app.setMaterial(m);
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(red, green, blue));
		app.setColoringAttributes(ca);
		
		// generate block body
		if (renderBlockAttributes) {
			// Per-block texture state: texture attributes fill it in, and the attributes after
			// them read it.
			TextureAttribute tmpTexAttr = null;
			TextureMapRef tmpTexMapRef = null;
			Attribute004b tmpBlockOrientation = null;
			TextureMapRef textureMapRef = null;
			TextureMapRef separatorTextureMapRef = null;
			BlockAttributeList attributes = block.getAttributes();
			for (int i = 0; i < attributes.size(); i++) {
				BlockAttribute attribute = attributes.attributeAt(i);
				// Ids with no case reach the default and are only logged.
				switch (attribute.getID()) {
					// road section
					case BlockAttribute.ATTRIBUTE_0000:
					case BlockAttribute.ATTRIBUTE_0002:
					case BlockAttribute.ATTRIBUTE_0003:
					case BlockAttribute.ATTRIBUTE_0004:
					case BlockAttribute.ATTRIBUTE_0005:
					case BlockAttribute.ATTRIBUTE_0006:
					case BlockAttribute.ATTRIBUTE_0007:
					{
						// The whole id group is cast to Attribute0000, so every id in the group
						// must decode to that class.
						Shape_Roadsection road =
							new Shape_Roadsection(
								(Attribute0000) attribute,
								tmpTexAttr, tmpBlockOrientation);
						blockGroup.addChild(road);
						break;
					}
					case BlockAttribute.ATTRIBUTE_0008:
					case BlockAttribute.ATTRIBUTE_000b:
					case BlockAttribute.ATTRIBUTE_000c:
					case BlockAttribute.ATTRIBUTE_000d:
					case BlockAttribute.ATTRIBUTE_000e:
					case BlockAttribute.ATTRIBUTE_000f:
					{
						// Sidewalk strips use textureMapRef, the entry one past the index of the
						// last texture attribute.
						VertexListAttribute a =
							(VertexListAttribute) attribute;
						SidewalkStrip tmp =
							new SidewalkStrip(
								SidewalkStrip.STANDALONE,
								false,
								vertices,
								a.getVertexRefs(),
								textureStore,
								textureMapRef, app);
						blockGroup.addChild(tmp);
						break;
					}
					case BlockAttribute.ATTRIBUTE_000a:
					{
						VertexListAttribute a =
							(VertexListAttribute) attribute;
						VertexRefList l = a.getVertexRefs();
						// If the first two references differ, a normal sidewalk strip is drawn,
						// and the break here leaves the switch.
						if (l.referenceAt(0).getIndex()
							!= l.referenceAt(1).getIndex())
						{
							SidewalkStrip tmp =
								new SidewalkStrip(
									SidewalkStrip.STANDALONE,
									false,
									vertices,
									a.getVertexRefs(),
									textureStore,
									textureMapRef, app);
							blockGroup.addChild(tmp);
							break;
						}
						// the first two references coincide: only a triangle is drawn
						Point3f[] p = new Point3f[3];
						// When the first reference is vertex 0, the slots hold a copy of ref 2
						// lifted by 0.15, then ref 3, then ref 2. Otherwise they hold ref 2, ref 3
						// and the lifted copy, which is the reverse winding. Either way the
						// attribute needs at least four references.
						if (l.referenceAt(0).getIndex() == 0) {
							p[2] = vertices.getVertex(
								l.referenceAt(2)).toPoint3f();
							p[1] = vertices.getVertex(
								l.referenceAt(3)).toPoint3f();
							p[0] = new Point3f(p[2]);
							p[0].y += 0.15f;
						} else {
							p[0] = vertices.getVertex(
								l.referenceAt(2)).toPoint3f();
							p[1] = vertices.getVertex(
								l.referenceAt(3)).toPoint3f();
							p[2] = new Point3f(p[0]);
							p[2].y += 0.15f;
						}
						Shape_Triangle sTriangle = new Shape_Triangle(p, textureMapRef);
						blockGroup.addChild(sTriangle);
						break;
					}
					// road section
					case BlockAttribute.ATTRIBUTE_0010:
					case BlockAttribute.ATTRIBUTE_0012:
					case BlockAttribute.ATTRIBUTE_0013:
					case BlockAttribute.ATTRIBUTE_0014:
					case BlockAttribute.ATTRIBUTE_0015:
					case BlockAttribute.ATTRIBUTE_0016:
					case BlockAttribute.ATTRIBUTE_0017:
					{
						// The group is cast to Attribute0010, so each of these ids must decode to
						// that class.
						Shape_Roadsection road =
							new Shape_Roadsection(
								(Attribute0010) attribute,
								tmpTexAttr, tmpBlockOrientation);
						blockGroup.addChild(road);
						break;
					}
					case BlockAttribute.ATTRIBUTE_001c:
					{
						Shape_Facade facade =
							new Shape_Facade(
								(Attribute001c) attribute,
								tmpTexAttr);
						blockGroup.addChild(facade);
						break;
					}
					// Uses separatorTextureMapRef, the entry two past the index of the last
					// texture attribute.
					case BlockAttribute.ATTRIBUTE_0024:
					{
						VertexListAttribute a =
							(VertexListAttribute) attribute;
						TriangleStrip tmp =
							new TriangleStrip(
								vertices,
								a.getVertexRefs(),
								textureStore,
								separatorTextureMapRef,
								true, app);
						blockGroup.addChild(tmp);
						break;
					}
					case BlockAttribute.ATTRIBUTE_0029:
					case BlockAttribute.ATTRIBUTE_002a:
					case BlockAttribute.ATTRIBUTE_002b:
					case BlockAttribute.ATTRIBUTE_002c:
					case BlockAttribute.ATTRIBUTE_002d:
					case BlockAttribute.ATTRIBUTE_002e:
					case BlockAttribute.ATTRIBUTE_002f:
					{
						VertexListAttribute vla = (VertexListAttribute) attribute;
						TriangleFan road = null;
						// A textured fan needs both the texture-map colouring mode and an earlier
						// texture attribute in this block; otherwise the fan takes the block's
						// colour.
						if (colouringMode == COLOURING_TEXTURE_MAP &&
								tmpTexMapRef != null) {
							road = new TriangleFan(
									vertices,
									vla.getVertexRefs(),
									textureStore,
									tmpTexMapRef, app);
						} else
							road = new TriangleFan(
									vertices,
									vla.getVertexRefs(),
									app);
						blockGroup.addChild(road);
						break;
					}
					case BlockAttribute.ATTRIBUTE_0030:
					case BlockAttribute.ATTRIBUTE_0031:
					case BlockAttribute.ATTRIBUTE_0032:
					case BlockAttribute.ATTRIBUTE_0033:
					case BlockAttribute.ATTRIBUTE_0034:
					case BlockAttribute.ATTRIBUTE_0035:
					case BlockAttribute.ATTRIBUTE_0036:
					case BlockAttribute.ATTRIBUTE_0037:
					{
						Attribute0030 a = (Attribute0030) attribute;
						TriangleFan tmp = null;
						if (colouringMode == COLOURING_TEXTURE_MAP &&
							tmpTexMapRef != null)
						{
							tmp = new TriangleFan(
									vertices,
									a.getVertexRefs(),
									textureStore,
									tmpTexMapRef,
									app);
						} else
							tmp = new TriangleFan(
									vertices,
									a.getVertexRefs(),
									app);
						blockGroup.addChild(tmp);
						break;
					}
					// Produces no geometry and, unlike unknown ids, is not logged.
					case BlockAttribute.ATTRIBUTE_003c:
						break;
					// road section
					case BlockAttribute.ATTRIBUTE_0040:
					case BlockAttribute.ATTRIBUTE_0042:
					case BlockAttribute.ATTRIBUTE_0043:
					case BlockAttribute.ATTRIBUTE_0044:
					case BlockAttribute.ATTRIBUTE_0045:
					case BlockAttribute.ATTRIBUTE_0046:
					case BlockAttribute.ATTRIBUTE_0047:
					{
						// The group is cast to Attribute0040, so each of these ids must decode to
						// that class.
						Shape_Roadsection road =
							new Shape_Roadsection(
								(Attribute0040) attribute,
								tmpTexAttr, tmpBlockOrientation);
						blockGroup.addChild(road);
						break;
					}
					case BlockAttribute.TEXTURE_ATTRIBUTE:
					case BlockAttribute.ATTRIBUTE_0051:
					{
						// Both ids must be TextureAttribute instances, and their ref becomes the
						// fan texture for the rest of the block.
						tmpTexAttr = (TextureAttribute) attribute;
						tmpTexMapRef = tmpTexAttr.ref;
						TextureList textureList = Config.getTextureList(); 
						int texMapRefIndex = tmpTexMapRef.getIndex();
						tmpTexMapRef.setList(textureList);
						// An index of 0xFFFF, or -1 from a stored 0, clears all three texture refs,
						// so following shapes fall back to the untextured path. setList has already
						// been applied to the attribute's own ref before this check.
						if (texMapRefIndex == 0xFFFF || texMapRefIndex < 0) {
							tmpTexMapRef = null;
							textureMapRef = null;
							separatorTextureMapRef = null;
							break;
						}
						// The strict comparison keeps the derived indices inside the list. Index 5
						// with 8 textures gives refs 6 and 7; with 7 textures only 6; with 6
						// textures neither.
						if (textureList.size() > texMapRefIndex + 1) {
							textureMapRef =
								new TextureMapRef(
									texMapRefIndex + 1, textureList);
						} else
							textureMapRef = null;
						if (textureList.size() > texMapRefIndex + 2) {
							separatorTextureMapRef =
								new TextureMapRef(
									texMapRefIndex + 2, textureList);
						} else
							separatorTextureMapRef = null;
						break;
					}
					case BlockAttribute.ATTRIBUTE_005e:
					{
						Attribute005e a = (Attribute005e) attribute;
						Shape_Facade facade =
							new Shape_Facade(
								a,
								tmpTexAttr);
						blockGroup.addChild(facade);
						break;
					}
					case BlockAttribute.ATTRIBUTE_0060:
					case BlockAttribute.ATTRIBUTE_0062:
					case BlockAttribute.ATTRIBUTE_0063:
					case BlockAttribute.ATTRIBUTE_0064:
					case BlockAttribute.ATTRIBUTE_0065:
					case BlockAttribute.ATTRIBUTE_0066:
					case BlockAttribute.ATTRIBUTE_0067:
					{
						// Works like the fans above, but also passes the height list and the
						// attribute's own height value.
						Attribute0060 a = (Attribute0060) attribute;
						TriangleFan tmp = null;
						if (colouringMode == COLOURING_TEXTURE_MAP &&
								tmpTexMapRef != null)
						{
							tmp = new TriangleFan(
										vertices,
										a.getVertexRefs(),
										heights,
										a.height,
										textureStore,
										tmpTexMapRef, app);
						} else
							tmp = new TriangleFan(
										vertices,
										a.getVertexRefs(),
										heights,
										a.height,
										app);
						blockGroup.addChild(tmp);
						break;
					}
					default:
						System.out.println("Attribute \"" + attribute
							+ "\" not rendered.");
						break;
				}
			}
		} else {
			// With attribute rendering off, the block becomes one coloured fan over its perimeter.
			blockGroup.addChild(
				new TriangleFan(
					vertices,
					block.getPerimeter(), app));
		}
		return blockGroup;
	}
	
	/**
	 * Builds one instance: the package node at LOD_H, under a TransformGroup placed according to
	 * the component's type. It returns null when the store yields no node, and any other type
	 * keeps the identity transform.
	 */
	protected BranchGroup createINST(INSTComponent component)
		throws Exception
	{
		BranchGroup group = new BranchGroup();
		group.setCapability(BranchGroup.ALLOW_DETACH);
		TransformGroup tGroup = new TransformGroup();
		Transform3D t3d = new Transform3D();
		// Only the low seven bits of getUnknown are passed to the store.
		Node pkg = pkgStore.getPKGNode(
			component.getPKGName(), PKG.LOD_H, component.getUnknown() & 0x7f,
			Config.geometryPath, textureStore, Config.texturePath);
		if (pkg == null)
			return null;
		switch (component.getType()) {
			case INSTComponent.COORDINATESYSTEM: {
				INSTCoordinateSystemComponent csComponent =
					(INSTCoordinateSystemComponent) component;
				Vertex3D x = csComponent.getXAxis();
				Vertex3D y = csComponent.getYAxis();
				Vertex3D z = csComponent.getZAxis();
				Vertex3D o = csComponent.getOrigo();
				// The axes become the matrix columns and origo the translation column, so local
				// (1,0,0) maps to origo plus the x axis vector.
				Matrix4f m4f =
					new Matrix4f(
						x.x, y.x, z.x, o.x,
						x.y, y.y, z.y, o.y,
						x.z, y.z, z.z, o.z,
						0, 0, 0, 1);
				t3d.set(m4f);
				break;
			}
			case INSTComponent.SIMPLE: {
				INSTSimpleComponent simpleComponent =
					(INSTSimpleComponent) component;
				float scale = simpleComponent.getScale();
				float a = simpleComponent.getAngle();
				// setEuler replaces the whole matrix, so it must come first; setScale and
				// setTranslation then keep the rotation. Only x and z are scaled, so heights stay
				// unscaled.
				t3d.setEuler(new Vector3d(0.0, a, 0.0));
				t3d.setScale(new Vector3d(scale, 1.0, scale));
				t3d.setTranslation(
					new Vector3f(simpleComponent.getOrigo().toPoint3f()));
				break;
			}
		}
		tGroup.setTransform(t3d);
		
		Appearance app = new Appearance();
		PolygonAttributes pa = new PolygonAttributes();
		switch (drawingMode) {
			case DRAWING_LINE:
				pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
				break;
			case DRAWING_FILL:
				pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
				break;
		}
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);

		float ambient = 1.0f;
		float red = 1.0f;
		float green = 1.0f;
		float blue = 1.0f;
		switch (colouringMode) {
			case COLOURING_GREY:
				ambient = (1.0f / blocks.size()) / 2.0f + 0.5f;
				red = ambient;
				green = ambient;
				blue = ambient;
				break;
			case COLOURING_RANDOM:
				red = (float) Math.random() * 0.7f + 0.3f;
				green = (float) Math.random() * 0.7f + 0.3f;
				blue = (float) Math.random() * 0.7f + 0.3f;
				break;
		}
		
		red = (float) Math.random() * 0.7f + 0.3f;
		green = (float) Math.random() * 0.7f + 0.3f;
		blue = (float) Math.random() * 0.7f + 0.3f;
		
		Material m = new Material();
		m.setDiffuseColor(new Color3f(red, green, blue));
		m.setAmbientColor(new Color3f(red, green, blue));
		app.setMaterial(m);
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(red, green, blue));
		app.setColoringAttributes(ca);
		
		tGroup.addChild(pkg);
		group.addChild(tGroup);
		return group;
	}
	
	// renders the central line dashed, then the lines of both sides
	protected BranchGroup createBAI(Route route) {
		// The central line fixes n, the point count that every lane, sidewalk, tram and train
		// curve of the route is read with.
		BranchGroup group = new BranchGroup();
		group.setCapability(BranchGroup.ALLOW_DETACH);
		Vector v = route.getCentralLine();
		int n = v.size();
		// The dash pattern separates the central line, at hue 0, from the solid side curves.
		group.addChild(generateCurve(0.0f, LineAttributes.PATTERN_DASH, v, 0, n));
		// Right-side lanes use hue 2/3 and left-side lanes hue 1/3.
		renderRoadData(route.getRight(), group, 2.0f / 3.0f, n);
		renderRoadData(route.getLeft(), group, 1.0f / 3.0f, n);
		return group;
	}
	
	/**
	 * Lane, tram and train vertices are packed n per line, so line i spans elements i*n to
	 * (i+1)*n-1. With n = 5, for example, lane 2 is elements 10 to 14. Each sidewalk list is read
	 * from element 0 to element n-1.
	 */
	protected void renderRoadData(RoadData d, BranchGroup group, float h, int n) {
		Vector v;
		v = d.getLaneVertices();
		for (int i = 0; i < d.getNLanes(); i++)
			group.addChild(
				generateCurve(
					h, LineAttributes.PATTERN_SOLID, v, i * n, (i + 1) * n));
		// Sidewalks use hue 0.2 on both sides; only the lanes carry the side's hue h.
		group.addChild(
			generateCurve(
				0.2f, LineAttributes.PATTERN_SOLID, d.getSidewalkCenter(), 0, n));
		group.addChild(
			generateCurve(
				0.2f, LineAttributes.PATTERN_SOLID, d.getSidewalkInner(), 0, n));
		group.addChild(
			generateCurve(
				0.2f, LineAttributes.PATTERN_SOLID, d.getSidewalkOuter(), 0, n));
		v = d.getTramVertices();
		// Trams use hue 0.8 and trains 1/9, the same on both sides.
		for (int i = 0; i < d.getNTrams(); i++)
			group.addChild(
				generateCurve(
					8.0f / 10.0f,
					LineAttributes.PATTERN_SOLID,
					v,
					i * n,
					(i + 1) * n));
		v = d.getTrainVertices();
		for (int i = 0; i < d.getNTrains(); i++)
			group.addChild(
				generateCurve(
					1.0f / 9.0f,
					LineAttributes.PATTERN_SOLID,
					v,
					i * n,
					(i + 1) * n));
	}
	
	/**
	 * Makes one open line strip through elements s to e-1 of v. Saturation rises from 0 at the
	 * first point to (n-1)/n at the last, so the hue fades in along the curve and shows its
	 * direction. With n = 4 the steps are 0, 0.25, 0.5 and 0.75. Java 3D rejects a strip of fewer
	 * than two vertices, so e - s must be at least 2.
	 */
	protected Shape3D generateCurve(float h, int pattern, Vector v, int s, int e)
	{
		int n = e - s;
		int vFormat =
			LineStripArray.COORDINATES 
				| LineStripArray.COLOR_3;
		int[] stripCount = { n };
		LineStripArray stripArray =
			new LineStripArray(n, vFormat, stripCount);
		float inc = 1.0f / n;
		for (int i = 0; i < n; i++) {
			stripArray.setCoordinate(
				i, ((Vertex3D) v.elementAt(i + s)).toPoint3f());
			// Full brightness. The per-vertex COLOR_3 colours are what the strip shows, not the
			// red of the ColoringAttributes below.
			Color tmpCol = Color.getHSBColor(h, i * inc, 1);
			stripArray.setColor(i, new Color3f(tmpCol));
		}
		
		Shape3D curve = new Shape3D(stripArray);
		Appearance app = new Appearance();
		LineAttributes la = new LineAttributes();
		la.setLinePattern(pattern);
		la.setLineWidth(2.5f);
		la.setLineAntialiasingEnable(true);
		app.setLineAttributes(la);
		PolygonAttributes pa = new PolygonAttributes();
		pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		pa.setCullFace(PolygonAttributes.CULL_BACK);
		app.setPolygonAttributes(pa);
		Material m = new Material();
		m.setDiffuseColor(new Color3f(1.0f, 1.0f, 1.0f));
		m.setAmbientColor(new Color3f(1.0f, 1.0f, 1.0f));
		app.setMaterial(m);
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(1.0f, 0.0f, 0.0f));
		app.setColoringAttributes(ca);
		curve.setAppearance(app);
		return curve;
	}
	
	/**
	 * Places props along each path of a pathset. For every segment between consecutive points it
	 * works out a heading and a prop count, fetches the package named after the path, lifts it by
	 * half its height and turns it to the heading. A missing package file makes the path fall back
	 * to a decal textured by the same name. Returns null when the pathset has no path list.
	 */
	protected BranchGroup createPathObject(Pathset pathset)
		throws Exception
	{
		BranchGroup group = new BranchGroup();
		group.setCapability(BranchGroup.ALLOW_DETACH);
		PathList pathList = pathset.getPaths();
		if (pathList == null)
			return null;
		for (int i = 0; i < pathList.size(); i++) {
			try {
			Path path = pathList.pathAt(i);
			// Segments run from point j to j+1, so a path with m points has m-1 segments, and a
			// single-point path has none.
			for (int j = 0; j < path.getPoints().size() - 1; j++) {
				Point3f p0 = path.getPoints().pathPointAt(j).getPoint().toPoint3f();
				Point3f p1 = path.getPoints().pathPointAt(j + 1).getPoint().toPoint3f();
			
				Vector3f direction = new Vector3f();
				direction.sub(p1, p0);
				float length = direction.length();
				// Normalised, so the atan arguments below are plain ratios and scaleAdd later
				// steps in units of the spacing.
				direction.normalize();
				int pathType = path.getType();
				// Direction (1,0,0) gives 0, and (0,0,1) gives atan of infinity, pi/2. (0,0,-1)
				// gives -pi/2, and (-0.707,0,-0.707) takes the first case, atan(1) + pi = 5pi/4,
				// which is 225 degrees.
				double a = 0.0d;
				// heading of the segment around the y axis, measured from x toward z as INST
				// components measure theirs
				if (direction.x < 0.0f && direction.z < 0.0f)
					a = Math.atan(-direction.z / -direction.x) + Math.PI;
				else if (direction.x < 0.0f && direction.z >= 0.0f)
					a = Math.PI - Math.atan(direction.z / -direction.x);
				else if (direction.x >= 0.0f && direction.z < 0.0f)
					a = -Math.atan(-direction.z / direction.x);
				else
					a = Math.atan(direction.z / direction.x);
				int nProps, step;
				
				// Types 0 and 1 place one prop at the segment start. Type 2 places floor(length /
				// spacing) props, so length 10 with spacing 3 gives 3, and one prop when the
				// spacing is 0. Any other type aborts the rest of this path through the outer
				// catch.
				switch (pathType) {
					case 0:
						nProps = 1;
						step = 2;
						break;
					case 2:
						nProps = path.getSpacing() > 0 ? (int) (length / path.getSpacing()) : 1;
						step = 1;
						break;
					case 1:
						nProps = 1;
						step = 2;
						break;
					default:
						throw new Exception("Unknown path type");
				}
				// Starts at the segment's first point. Each pass lifts y for the current prop,
				// then scaleAdd recomputes the next position from p0, so the lift never builds up.
				// With spacing 3, direction (1,0,0), p0 at the origin and height 2, props land at
				// (0,1,0) and (3,1,0).
				Vector3f propOrigo = new Vector3f(p0);
				for (int k = 0; k < nProps; k++) {
					try {
						// Both lookups use the path name. A FileNotFoundException from them sends
						// this prop to the texture fallback below, and the loop goes on with the
						// next k.
						PKG pPKG = pkgStore.getPKG(path.getName(), Config.geometryPath);
						Node pkg = pkgStore.getPKGNode(
							path.getName(), PKG.LOD_H, 0,
							Config.geometryPath, textureStore, Config.texturePath);
						
						float pH = bogusFindHeight(pPKG);
						TransformGroup tG = new TransformGroup();
						Transform3D t3d = new Transform3D();
						t3d.setEuler(new Vector3d(0.0d, a, 0.0d));
						// Lifts the prop by half the package's y extent.
						propOrigo.y += (pH / 2.0f);
						t3d.setTranslation(propOrigo);
						tG.setTransform(t3d);
						tG.addChild(pkg);
						group.addChild(tG);
						// Prints diagnostics to stderr for three named paths and two path indices;
						// the scene is not changed by it.
						if (
								path.getName().equals("sp_transbayexit_f") ||
								path.getName().equals("sp_embarcexit_f") ||
								path.getName().equals("sp_civcentrexit_f") ||
								i == 0x2d ||
								i == 0x4c)
						{
							System.err.println(path.getName());
							System.err.println(p0 + "->" + p1);
							System.err.println("Direction: " + direction);
							System.err.println("Angle: " + ((180.0 * a) / Math.PI)
								+ ", path: " + Integer.toHexString(i));
							System.err.println("Height: " + pH + ", origo: " + propOrigo);
							System.err.println("nProps: " + nProps + ", step: " + step);
						}
						propOrigo.scaleAdd(
							path.getSpacing() * (k + 1), direction, p0);
					} catch (FileNotFoundException fnfe) {
						// try and get a texture with this name.
						Texture2D td =
							textureStore.getTexture(
								path.getName(), Config.texturePath);
						// A decal spanning all of the path's points is added for each failed prop
						// attempt, so a path can get several identical decals. Nothing is added
						// when the texture is missing as well.
						if (td != null) {
							PathPointList pathPlist = path.getPoints();
							Shape_Decal sDecal =
								new Shape_Decal(pathPlist, td);
							group.addChild(sDecal);
						}
					}
				}
			}
			} catch (Exception e) {
				// Any other failure, an unknown path type included, abandons only the rest of this
				// path. It reports the pathset name and the hex path index, then the loop moves to
				// the next path.
				String s = e + " in pathset " + pathset.getName() + ", "
					+ "path " + Integer.toHexString(i) + ".";
				JOptionPane.showMessageDialog(
					Config.mainWindow,
					s);
				System.err.println("Terrain.renderPathsets: " + s);
				e.printStackTrace(System.err);
			}
		}
		return group;
	}

	/**
	 * Returns the package's vertical extent; abs keeps it non-negative whichever bound is larger.
	 */
	protected float bogusFindHeight(PKG aPKG) {
		return Math.abs(aPKG.getMaxY() - aPKG.getMinY());
	}
	
	/**
	 * Places the block's hex index two units above the average of its perimeter vertices. A square
	 * with corners (0,0,0), (4,0,0), (4,0,4) and (0,0,4) puts the label at (2,2,2), and a repeated
	 * perimeter index is counted each time. An empty perimeter divides 0 by 0 and gives NaN
	 * coordinates, while a null one returns null.
	 */
	protected Node createBlockIDLabel(Block block, int blockIndex) {
		Point3f p = new Point3f();
		PerimeterList perimeter = block.getPerimeter();
		if (perimeter == null)
			return null;
		int s = perimeter.size();
		for (int i = 0; i < s; i++) {
			PerimeterVertex pv = perimeter.perimeterAt(i);
			Vertex3D tmpV = vertices.vertexAt(pv.getIndex());
			p.x += tmpV.x;
			p.y += tmpV.y;
			p.z += tmpV.z;
		}
		p.x /= s;
		p.y /= s;
		p.z /= s;
		Vertex3D v = new Vertex3D(p.x, p.y + 2, p.z);
		TransformGroup tGroup = new TransformGroup();
		tGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		Transform3D t3d = new Transform3D();
		// Setting a vector makes t3d a pure translation to the label point.
		t3d.set(new Vector3f(v.toPoint3f()));
		tGroup.setTransform(t3d);
		TransformGroup textGroup = new TransformGroup();
		textGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tGroup.addChild(textGroup);
		OrientedShape3D oShape3D = new OrientedShape3D();
		// Rotating about the label's own origin keeps the text facing the viewer as the camera
		// moves.
		oShape3D.setAlignmentMode(OrientedShape3D.ROTATE_ABOUT_POINT);
		oShape3D.setRotationPoint(0, 0, 0);
		oShape3D.setGeometry(new Text3D(font, Integer.toHexString(blockIndex)));
		Appearance app = new Appearance();
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(new Color3f(1.0f, 0.0f, 0.0f));
		app.setColoringAttributes(ca);
		oShape3D.setAppearance(app);
		tGroup.addChild(oShape3D);
		return tGroup;
	}

	/**
	 * The live view group only takes BranchGroup children, and ALLOW_DETACH lets removeCamera
	 * detach the camera later.
	 */
	public void addCamera(Camera cam) {
		cam.setCapability(BranchGroup.ALLOW_DETACH);
		view.addChild(cam);
	}
	
	/**
	 * Calls release on the camera first, then removes it from view.
	 */
	public void removeCamera(Camera cam) {
		cam.release();
		cam.detach();
	}

	/**
	 * Detaches the vertex markers and forgets them; does nothing when none are shown.
	 */
	public void clearMarkers() {
		if (markers != null) {
			locale.removeBranchGraph(markers);
			markers = null;
		}
	}
	
	// vertex selection callback
	public void verticesSelected(Object[] selectedVerticesA) {
		// Replaces the markers with a small red three-axis cross at each selected vertex, so every
		// element must be a Vertex3D. All marker shapes share one LineArray, and each is moved
		// into place by its own TransformGroup.
		clearMarkers();
		markers = new BranchGroup();
		markers.setCapability(BranchGroup.ALLOW_DETACH);
		
		// set up geometry
		int vFormat = LineArray.COORDINATES;
		// Three segments of length 2 through the origin, one per axis. This local shadows the
		// vertices field.
		LineArray vertices = new LineArray(6, vFormat);
		vertices.setCoordinate(0, new Point3f(-1f, 0.0f, 0.0f));
		vertices.setCoordinate(1, new Point3f(1f, 0.0f, 0.0f));
		vertices.setCoordinate(2, new Point3f(0.0f, -1f, 0.0f));
		vertices.setCoordinate(3, new Point3f(0.0f, 1f, 0.0f));
		vertices.setCoordinate(4, new Point3f(0.0f, 0.0f, -1f));
		vertices.setCoordinate(5, new Point3f(0.0f, 0.0f, 1f));
	
		for (int i = 0; i < selectedVerticesA.length; i++) {
			TransformGroup tGroup = new TransformGroup();
			Transform3D t3d = new Transform3D();
			// A pure translation that moves the shared cross onto this vertex.
			t3d.set(new Vector3f(((Vertex3D) selectedVerticesA[i]).toPoint3f()));
			tGroup.setTransform(t3d);
			
			Shape3D shape = new Shape3D(vertices);
			Appearance app = new Appearance();
			ColoringAttributes ca = new ColoringAttributes();
			ca.setColor(new Color3f(1.0f, 0.0f, 0.0f));
			app.setColoringAttributes(ca);
			shape.setAppearance(app);
			
			tGroup.addChild(shape);
			markers.addChild(tGroup);
		}
		locale.addBranchGraph(markers);
	}
	
	public void clearBlockBounds() {
		if (blockBounds != null) {
			locale.removeBranchGraph(blockBounds);
			blockBounds = null;
		}
	}
	
	// block selection callback
	public void blocksSelected(Object[] selectedBlocksA) {
		// Returns before clearing when the flag is off, so bounds drawn earlier stay until
		// clearBlockBounds is called.
		if (!showBlockBound)
			return;
		clearBlockBounds();
		blockBounds = new BranchGroup();
		blockBounds.setCapability(BranchGroup.ALLOW_DETACH);
		for (int i = 0; i < selectedBlocksA.length; i++) {
			Vector v = new Vector();
			PerimeterList perimeter =
				((Block) selectedBlocksA[i]).getPerimeter();
			// A char index never equals -1, so the first perimeter vertex is always kept.
			int lastPVertexIndex = -1;
			// collect the perimeter vertices, skipping consecutive duplicates
			for (int j = 0; j < perimeter.size(); j++) {
				// Only consecutive repeats are dropped: indices 3, 3, 5, 7, 7, 3 give 3, 5, 7, 3.
				// The curve is closed only when the perimeter ends on its first index.
				char pVertexIndex = perimeter.perimeterAt(j).getIndex();
				if (pVertexIndex != lastPVertexIndex) {
					v.add(vertices.vertexAt(pVertexIndex));
					lastPVertexIndex = pVertexIndex;
				}
			}
			int n = v.size();
			// Drawn at hue 2/3, with the same saturation ramp as the route curves.
			blockBounds.addChild(
				generateCurve(2.0f / 3.0f, LineAttributes.PATTERN_SOLID, v, 0, n));
		}
		locale.addBranchGraph(blockBounds);
	}
	
	public void clearRouteMarkers() {
		if (routeMarkers != null) {
			locale.removeBranchGraph(routeMarkers);
			routeMarkers = null;
		}
	}
	
	// route selection callback
	public void routesSelected(Object[] selectedRoutesA) {
		// Draws orientation markers for each selected route when BAI display is on. Like
		// blocksSelected, it returns before clearing, so old markers stay when the flag is off.
		if (!showBAI || Config.baiFile == null)
			return;
		clearRouteMarkers();
		routeMarkers = new BranchGroup();
		routeMarkers.setCapability(BranchGroup.ALLOW_DETACH);
		for (int i = 0; i < selectedRoutesA.length; i++) {
			Route route = (Route) selectedRoutesA[i];
			Vector cLine = route.getCentralLine();
			
			Vector xO = route.getXOrientation();
			Vector yO = route.getYOrientation();
			Vector zO = route.getZOrientation();
			Vector wO = route.getWOrientation();
			// At each central line point the four orientation vectors are offsets added to that
			// point, so each orientation list needs at least as many entries as the central line.
			for (int j = 0; j < cLine.size(); j++) {
				Point3f cLineP = ((Vertex3D) cLine.elementAt(j)).toPoint3f();
				Point3f xOP = ((Vertex3D) xO.elementAt(j)).toPoint3f();
				Point3f yOP = ((Vertex3D) yO.elementAt(j)).toPoint3f();
				Point3f zOP = ((Vertex3D) zO.elementAt(j)).toPoint3f();
				Point3f wOP = ((Vertex3D) wO.elementAt(j)).toPoint3f();
				xOP.x += cLineP.x;
				xOP.y += cLineP.y;
				xOP.z += cLineP.z;
				yOP.x += cLineP.x;
				yOP.y += cLineP.y;
				yOP.z += cLineP.z;
				zOP.x += cLineP.x;
				zOP.y += cLineP.y;
				zOP.z += cLineP.z;
				wOP.x += cLineP.x;
				wOP.y += cLineP.y;
				wOP.z += cLineP.z;
				
				// Four vertex pairs, each from the line point to its offset end: x red, y green, z
				// blue, w magenta.
				LineArray v = new LineArray(8, LineArray.COORDINATES | LineArray.COLOR_3);
				v.setColor(0, new Color3f(1.0f, 0.0f, 0.0f));
				v.setColor(1, new Color3f(1.0f, 0.0f, 0.0f));
				v.setCoordinate(0, cLineP);
				v.setCoordinate(1, xOP);
				v.setColor(2, new Color3f(0.0f, 1.0f, 0.0f));
				v.setColor(3, new Color3f(0.0f, 1.0f, 0.0f));
				v.setCoordinate(2, cLineP);
				v.setCoordinate(3, yOP);
				v.setColor(4, new Color3f(0.0f, 0.0f, 1.0f));
				v.setColor(5, new Color3f(0.0f, 0.0f, 1.0f));
				v.setCoordinate(4, cLineP);
				v.setCoordinate(5, zOP);
				v.setColor(6, new Color3f(1.0f, 0.0f, 1.0f));
				v.setColor(7, new Color3f(1.0f, 0.0f, 1.0f));
				v.setCoordinate(6, cLineP);
				v.setCoordinate(7, wOP);
				
				Shape3D shape = new Shape3D(v);
				Appearance app = new Appearance();
				LineAttributes la = new LineAttributes();
				la.setLineWidth(3.0f);
				la.setLineAntialiasingEnable(true);
				app.setLineAttributes(la);
				shape.setAppearance(app);
				routeMarkers.addChild(shape);
			}
		}
		locale.addBranchGraph(routeMarkers);
	}

	/**
	 * Rebuilds every layer from the stored data without a progress window. The setters only store
	 * values, so callers run this after changing modes or flags.
	 */
	public void redraw() {
		createTerrain(vertices, heights, textures, blocks, null);
	}

	/**
	 * These accessors only read or store a field; nothing is drawn again until a render method or
	 * redraw runs.
	 */
	public int getDrawingMode() {
		return drawingMode;
	}

	public void setDrawingMode(int drawingMode) {
		this.drawingMode = drawingMode;
	}

	public int getLightingMode() {
		return lightingMode;
	}

	public void setLightingMode(int lightingMode) {
		this.lightingMode = lightingMode;
	}

	public int getColouringMode() {
		return colouringMode;
	}

	public void setColouringMode(int colouringMode) {
		this.colouringMode = colouringMode;
	}

	public boolean getShowBlockIndices() {
		return showBlockIndices;
	}

	public void setShowBlockIndices(boolean showBlockIndices) {
		this.showBlockIndices = showBlockIndices;
	}

	public boolean getRenderBlockAttributes() {
		return renderBlockAttributes;
	}

	public void setRenderBlockAttributes(boolean renderBlockAttributes) {
		this.renderBlockAttributes = renderBlockAttributes;
	}

	public boolean getShowBlockBound() {
		return showBlockBound;
	}

	public void setShowBlockBound(boolean showBlockBound) {
		this.showBlockBound = showBlockBound;
	}

	public boolean getShowBound() {
		return showBound;
	}

	public void setShowBound(boolean showBound) {
		this.showBound = showBound;
	}

	public boolean getShowINST() {
		return showINST;
	}

	public void setShowINST(boolean showINST) {
		this.showINST = showINST;
	}

	public boolean getShowPathset() {
		return showPathset;
	}

	public void setShowPathset(boolean showPathset) {
		this.showPathset = showPathset;
	}

	public boolean getShowBAI() {
		return showBAI;
	}

	public void setShowBAI(boolean showBAI) {
		this.showBAI = showBAI;
	}

	public Font3D getFont() {
		return font;
	}
	
	/**
	 * Builds the label font from attribute strings. An empty family or size leaves that attribute
	 * out so Font's defaults apply, and the size must parse as a float, in the form getOptions
	 * writes, such as 2.0. Labels already built keep the old font until renderBlockLabels runs.
	 */
	public void setFont(String family, String size) {
		Hashtable attributes =
			new Hashtable();
		// Both strings are trimmed first, so whitespace-only values count as empty.
		family = family.trim();
		if (!(family == null || family.length() == 0))
			attributes.put(TextAttribute.FAMILY, family);
		size = size.trim();
		if (!(size == null || size.length() == 0))
			attributes.put(TextAttribute.SIZE, new Float(size));
		font = new Font3D(Font.getFont(attributes), null);
	}
	
	/**
	 * Reads the first element of each known tag anywhere under node. Mode names go through the
	 * name tables, and unknown names fall back to Fill, Random and Unlit. A flag becomes true only
	 * for the exact text Yes, and a flag element with no text leaves its flag unchanged. Nothing
	 * is rendered again here.
	 */
	public void setOptions(Element node) {
		NodeList drawingModeA = node.getElementsByTagName("DRAWING_MODE");
		if (drawingModeA.getLength() != 0) {
			setDrawingMode(getDrawingModeByName(
				((Element)
					drawingModeA.item(0)).getFirstChild().getNodeValue()));
		}
		NodeList colouringModeA = node.getElementsByTagName("COLOURING_MODE");
		if (colouringModeA.getLength() != 0) {
			setColouringMode(getColouringModeByName(
				((Element)
					colouringModeA.item(0)).getFirstChild().getNodeValue()));
		}
		NodeList lightingModeA = node.getElementsByTagName("LIGHTING_MODE");
		if (lightingModeA.getLength() != 0) {
			setLightingMode(getLightingModeByName(
				((Element)
					lightingModeA.item(0)).getFirstChild().getNodeValue()));
		}
		NodeList showBlockIndicesA = node.getElementsByTagName("SHOW_BLOCK_INDICES");
		if (showBlockIndicesA.getLength() != 0) {
			Element e = (Element) showBlockIndicesA.item(0);
			if (e.hasChildNodes())
				setShowBlockIndices("Yes".equals(e.getFirstChild().getNodeValue()));
		}
		NodeList renderBlockAttributesA = node.getElementsByTagName("RENDER_BLOCK_ATTRIBUTES");
		if (renderBlockAttributesA.getLength() != 0) {
			Element e = (Element) renderBlockAttributesA.item(0);
			if (e.hasChildNodes())
				setRenderBlockAttributes("Yes".equals(e.getFirstChild().getNodeValue()));
		}
		NodeList showBlockBoundsA = node.getElementsByTagName("SHOW_BLOCK_BOUNDS");
		if (showBlockBoundsA.getLength() != 0) {
			Element e = (Element) showBlockBoundsA.item(0);
			if (e.hasChildNodes())
				setShowBlockBound("Yes".equals(e.getFirstChild().getNodeValue()));
		}
		NodeList showCityBoundsA = node.getElementsByTagName("SHOW_CITY_BOUNDS");
		if (showCityBoundsA.getLength() != 0) {
			Element e = (Element) showCityBoundsA.item(0);
			if (e.hasChildNodes())
				setShowBound("Yes".equals(e.getFirstChild().getNodeValue()));
		}
		NodeList showINSTA = node.getElementsByTagName("RENDER_INST");
		if (showINSTA.getLength() != 0) {
			Element e = (Element) showINSTA.item(0);
			if (e.hasChildNodes())
				setShowINST("Yes".equals(e.getFirstChild().getNodeValue()));
		}
		NodeList showPathsetA = node.getElementsByTagName("SHOW_PATHSET");
		if (showPathsetA.getLength() != 0) {
			Element e = (Element) showPathsetA.item(0);
			if (e.hasChildNodes())
				setShowPathset("Yes".equals(e.getFirstChild().getNodeValue()));
		}
		NodeList showBAIA = node.getElementsByTagName("SHOW_BAI");
		if (showBAIA.getLength() != 0) {
			Element e = (Element) showBAIA.item(0);
			if (e.hasChildNodes())
				setShowBAI("Yes".equals(e.getFirstChild().getNodeValue()));
		}
		NodeList font3DA = node.getElementsByTagName("FONT3D");
		if (font3DA.getLength() != 0) {
			Element font3DE = (Element) font3DA.item(0);
			setFont(font3DE.getAttribute("FAMILY"), font3DE.getAttribute("SIZE"));
		}
	}
	
	/**
	 * Writes the same tags that setOptions reads, with modes as their display names and flags as
	 * Yes or No, so the two round-trip. A mode outside its name table throws
	 * ArrayIndexOutOfBoundsException in the name lookup.
	 */
	public Element getOptions(Document d) {
		Element terrainE = d.createElement("TERRAIN");
		Element drawingModeE = d.createElement("DRAWING_MODE");
		drawingModeE.appendChild(d.createTextNode(getDrawingName(drawingMode)));
		terrainE.appendChild(drawingModeE);
		Element colouringModeE = d.createElement("COLOURING_MODE");
		colouringModeE.appendChild(d.createTextNode(getColouringName(colouringMode)));
		terrainE.appendChild(colouringModeE);
		Element lightingModeE = d.createElement("LIGHTING_MODE");
		lightingModeE.appendChild(d.createTextNode(getLightingName(lightingMode)));
		terrainE.appendChild(lightingModeE);
		Element showBlockIndicesE = d.createElement("SHOW_BLOCK_INDICES");
		showBlockIndicesE.appendChild(d.createTextNode(showBlockIndices ? "Yes" : "No"));
		terrainE.appendChild(showBlockIndicesE);
		Element renderBlockAttributesE = d.createElement("RENDER_BLOCK_ATTRIBUTES");
		renderBlockAttributesE.appendChild(d.createTextNode(renderBlockAttributes ? "Yes" : "No"));
		terrainE.appendChild(renderBlockAttributesE);
		Element showBlockBoundsE = d.createElement("SHOW_BLOCK_BOUNDS");
		showBlockBoundsE.appendChild(d.createTextNode(showBlockBound ? "Yes" : "No"));
		terrainE.appendChild(showBlockBoundsE);
		Element showCityBoundE = d.createElement("SHOW_CITY_BOUNDS");
		showCityBoundE.appendChild(d.createTextNode(showBound ? "Yes" : "No"));
		terrainE.appendChild(showCityBoundE);
		Element renderINSTE = d.createElement("RENDER_INST");
		renderINSTE.appendChild(d.createTextNode(showINST ? "Yes" : "No"));
		terrainE.appendChild(renderINSTE);
		Element showPathsetE = d.createElement("SHOW_PATHSET");
		showPathsetE.appendChild(d.createTextNode(showPathset ? "Yes" : "No"));
		terrainE.appendChild(showPathsetE);
		Element showBAIE = d.createElement("SHOW_BAI");
		showBAIE.appendChild(d.createTextNode(showBAI ? "Yes" : "No"));
		terrainE.appendChild(showBAIE);
		Element font3DE = d.createElement("FONT3D");
		font3DE.setAttribute("FAMILY", font.getFont().getFamily());
		font3DE.setAttribute("SIZE", font.getFont().getSize2D() + "");
		terrainE.appendChild(font3DE);
		return terrainE;
	}	
	
	/**
	 * Mode values also serve as indices into the name arrays below, and getIndexByName and the
	 * name getters depend on it, so a new mode needs its name at the same position.
	 */
	public final static int DRAWING_LINE = 0;
	public final static int DRAWING_FILL = 1;
	public final static int LIGHTING_UNLIT = 0;
	public final static int LIGHTING_LIT = 1;
	public final static int COLOURING_GREY = 0;
	public final static int COLOURING_RANDOM = 1;
	public final static int COLOURING_TEXTURE_INDEX = 2;
	public final static int COLOURING_TEXTURE_MAP = 3;
	public final static String[] drawingNames = {"Lines", "Fill"};
	public final static String[] lightingNames = {"Unlit", "Lit"};
	public final static String[] colouringNames = {"Grey indexed", "Random", "Texture indexed", "Texture map"};
	
	/**
	 * Exact, case-sensitive linear search; returns -1 for an absent or null string.
	 */
	protected static int getIndexByName(String string, String[] strings) {
		int i = 0;
		for (; i < strings.length; i++) {
			if (strings[i].equals(string))
				break;
		}
		return (i < strings.length ? i : -1);
	}
	
	public static String getDrawingName(int index) {
		return drawingNames[index];
	}
	
	/**
	 * Unknown names map to DRAWING_FILL, the field's initial value.
	 */
	public static int getDrawingModeByName(String string) {
		int tmp = getIndexByName(string, drawingNames);
		return (tmp == -1 ? DRAWING_FILL : tmp);
	}
	
	public static String getLightingName(int index) {
		return lightingNames[index];
	}
	
	/**
	 * Unknown names map to LIGHTING_UNLIT, the field's initial value.
	 */
	public static int getLightingModeByName(String string) {
		int tmp = getIndexByName(string, lightingNames);
		return (tmp == -1 ? LIGHTING_UNLIT : tmp);
	}
	
	public static String getColouringName(int index) {
		return colouringNames[index];
	}
	
	/**
	 * Unknown names map to COLOURING_RANDOM, the field's initial value.
	 */
	public static int getColouringModeByName(String string) {
		int tmp = getIndexByName(string, colouringNames);
		return (tmp == -1 ? COLOURING_RANDOM : tmp);
	}

}
