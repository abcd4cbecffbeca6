package bravera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Vector;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.Test;

/**
 * The terrain view: the city's scene, PKG models and the camera.
 */
public class TerrainTest {

	/**
	 * A PKG3 file with one triangle model, "name_H", and one untextured shader. Packed, the model
	 * takes the short layout with byte-angle normals, and the shader is of a type that sets no
	 * colours.
	 */
	static File pkg(String name, boolean packed) throws Exception {
		File dir = Files.createTempDirectory("geometry").toFile();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("PKG3FILE".getBytes());
		out.write(name.length() + 3);
		out.write((name + "_H").getBytes());
		out.write(0);
		ULong.write(0, out);
		long[] header = {1, 3, 3, 1, 2 | 16};	// sections, vertices, indices, sections, coordinates and normals
		for (int i = 0; i < header.length; i++)
			ULong.write(header[i], out);
		UShort.write((char) 1, out);	// strips
		UShort.write((char) (packed ? 256 : 0), out);
		for (int i = 0; i < 3; i++) {	// shader, vertices per face, vertices
			if (packed)
				UShort.write((char) (i == 0 ? 0 : 3), out);
			else
				ULong.write(i == 0 ? 0 : 3, out);
		}
		for (int i = 0; i < 3; i++) {
			float[] v = {i == 1 ? 1 : 0, i == 2 ? 2 : 0, 0, 0, 0, 1};
			for (int j = 0; j < (packed ? 3 : v.length); j++)
				CFloat.write(v[j], out);
			if (packed)
				out.write(new byte[] {(byte) (64 * i), 64, 32});	// three angles of 256ths of a turn
		}
		if (packed)
			UShort.write((char) 3, out);
		else
			ULong.write(3, out);
		for (int i = 0; i < 3; i++)
			UShort.write((char) i, out);
		out.write("FILE".getBytes());
		out.write(8);
		out.write("shaders".getBytes());
		out.write(0);
		ULong.write(0, out);
		ULong.write(packed ? 2 << 7 | 1 : 1, out);	// one paint job of type 2 or float shaders
		ULong.write(1, out);
		out.write(0);			// no texture
		for (int i = 0; i < (packed ? 0 : 17); i++)
			CFloat.write(1, out);
		Files.write(new File(dir, name + ".pkg").toPath(), out.toByteArray());
		return dir;
	}

	@Test
	public void cityIsDrawnWithRoadsSidewalksAndLabels() throws Exception {
		MainWindow window = Dialogs.mainWindow();
		Dialogs dialogs = Dialogs.watch();
		PSDLFile city = PSDLFileTest.city();
		Block sidewalkTriangle = new Block();
		sidewalkTriangle.addVertex(new PerimeterVertex((char) 5, '\uffff'));
		// A stored texture of 0, that is none, for the facade.
		sidewalkTriangle.addAttribute(PSDLFileTest.texture(city, 0x50, -1));
		sidewalkTriangle.addAttribute(PSDLFileTest.attribute(city, 0x0a, 5, 5, 6, 7));
		Attribute005e facade = (Attribute005e) PSDLFileTest.attribute(city, 0x5e, 5, 6);
		facade.bottom = new HeightRef((char) 0);
		facade.top = new HeightRef((char) 1);
		sidewalkTriangle.addAttribute(facade);
		city.getBlocks().add(sidewalkTriangle);
		Terrain terrain = Config.getTerrain();
		terrain.setShowBlockIndices(true);
		Dialogs.install(city);
		terrain.setShowBlockIndices(false);
		assertEquals("[]", dialogs.finish().toString());

		BranchGroup roads = terrain.createBlockObject(city.getBlocks().blockAt(0));
		Shape_Roadsection strip = (Shape_Roadsection) roads.getChild(0);
		assertTrue(strip.getChild(0) instanceof SidewalkStrip);
		assertTrue(strip.getChild(1) instanceof TriangleStrip);
		assertTrue(strip.getChild(2) instanceof SidewalkStrip);
		Shape_Roadsection divided = (Shape_Roadsection) roads.getChild(3);
		assertEquals(6, divided.numChildren());	// sidewalks, two roads and a wedge of two strips
		Shape_Triangle triangle = (Shape_Triangle) terrain.createBlockObject(sidewalkTriangle).getChild(0);
		assertNull(triangle.getAppearance().getTexture());

		// A reference past the last whole cross section of pairs is left out, in a road and in a
		// sidewalk.
		Block ragged = new Block();
		ragged.addAttribute(PSDLFileTest.attribute(city, 0x10, 0, 1, 2, 3, 4, 5, 6));
		ragged.addAttribute(PSDLFileTest.attribute(city, 0x08, 0, 1, 2, 3, 4, 5, 6, 7, 8));
		BranchGroup shapes = terrain.createBlockObject(ragged);
		TriangleStrip road = (TriangleStrip) ((Shape_Roadsection) shapes.getChild(0)).getChild(0);
		assertEquals(6, ((GeometryArray) road.getGeometry()).getVertexCount());
		assertEquals(4 * 4, ((GeometryArray) ((SidewalkStrip) shapes.getChild(1)).getGeometry()).getVertexCount());
		window.newPSDL();
	}

	@Test(timeout = 60000)
	public void propsModelsAndRoutesAreDrawn() throws Exception {
		Dialogs.mainWindow();
		File dir = pkg("sp_lamp", false);
		Vector path = new Vector();
		path.add(dir.getPath());
		PKGStore store = new PKGStore();
		assertSame(store.getPKG("sp_lamp", path), store.getPKG("sp_lamp", path));
		assertNotSame(store.getPKGNode("sp_lamp", 3, 0, path, new TextureStore(), path),
			store.getPKGNode("sp_lamp", 3, 0, path, new TextureStore(), path));
		assertNull(store.getPKGNode("missing", 3, 0, path, new TextureStore(), path));
		// The packed model draws with a shader that sets no colours, and its normals have length 1.
		path.add(pkg("sp_packed", true).getPath());
		Shape3D shape = (Shape3D) store.getPKG("sp_packed", path).render(3, 0, new TextureStore(), path).getChild(0);
		float[] normal = new float[3];
		((GeometryArray) shape.getGeometry()).getNormal(1, normal);
		assertEquals(1, new Vector3f(normal).length(), 1e-6);
		try {
			store.getPKG("missing", path);
			fail("a missing model was found");
		} catch (FileNotFoundException e) {
		}

		// A prop path with spacing 0 and an INST component, both drawn from the model.
		Dialogs dialogs = Dialogs.watch();
		Config.geometryPath.add(dir.getPath());
		Path lamps = new Path();
		lamps.setName("sp_lamp");
		lamps.setType(2);
		float[][] diamond = {{0, 0}, {5, 5}, {0, 10}, {-5, 5}, {0, 0}};
		for (int i = 0; i < diamond.length; i++) {
			PathPoint point = new PathPoint();
			point.setPoint(new Vertex3D(diamond[i][0], 0, diamond[i][1]));
			lamps.getPoints().add(point);
		}
		Pathset pathset = new Pathset();
		pathset.addPath(lamps);
		Config.getPathsetList().add(pathset);
		Config.instFile.getComponents().add(new INSTSimpleComponent(0, 0, "sp_lamp", 1, 0, new Vertex3D(1, 2, 3)));
		Config.instFile.getComponents().add(new INSTSimpleComponent(0, 0, "missing", 1, 0, new Vertex3D(1, 2, 3)));
		Config.setBAIFile(new bravera.bai.BAIFile(FileFormatsTest.baiFile().getPath(), null));
		Terrain terrain = Config.getTerrain();
		terrain.setShowINST(true);
		terrain.setShowBAI(true);
		terrain.redraw();
		terrain.routesSelected(new Object[] {Config.baiFile.getRoutes().routeAt(0)});
		BranchGroup props = terrain.createPathObject(pathset);
		assertEquals(4, props.numChildren());
		Transform3D t = new Transform3D();
		Matrix3d m = new Matrix3d();
		for (int i = 0; i < 4; i++) {
			// Each lamp turns to its segment's heading, from x toward z as an INST component does.
			((TransformGroup) props.getChild(i)).getTransform(t);
			t.getRotationScale(m);
			assertEquals(diamond[i + 1][0] - diamond[i][0], m.m00 * 5 * Math.sqrt(2), 1e-3);
			assertEquals(diamond[i + 1][1] - diamond[i][1], m.m02 * 5 * Math.sqrt(2), 1e-3);
		}
		terrain.setShowINST(false);
		terrain.setShowBAI(false);
		Dialogs.mainWindow().newBAI();
		Config.instFile.getComponents().clear();
		Config.getPathsetList().clear();
		Config.geometryPath.clear();
		assertEquals("[]", dialogs.finish().toString());
	}

	@Test
	public void cameraButtonsMoveTheView() {
		MainWindow window = Dialogs.mainWindow();
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_TERRAIN_VIEW));
		TerrainView view = (TerrainView) Config.terrainViews.lastElement();
		Camera camera = view.camera;

		view.actionPerformed(new ActionEvent(view, 0, "top"));
		Transform3D t = new Transform3D();
		camera.transformGroup.getTransform(t);
		Vector3d look = new Vector3d(0, 0, -1);
		t.transform(look);
		assertEquals(-1, look.y, 1e-6);

		Vector3d before = new Vector3d(camera.position);
		camera.translate(0, 0, 100);
		assertEquals(before.y + 100, camera.position.y, 1e-3);
		assertEquals(before.x, camera.position.x, 1e-3);

		// Autofocus with an open vertex list and nothing selected leaves the camera where it is.
		window.actionPerformed(new ActionEvent(window, 0, "" + MainWindow.MENU_VERTEX_LIST));
		before.set(camera.position);
		view.actionPerformed(new ActionEvent(view, 0, "autofocus"));
		assertEquals(before, camera.position);

		view.windowClosing(null);
		assertFalse(Config.terrainViews.contains(view));
		((ListViewFrame) Config.vertexListViews.lastElement()).dispose();
	}
}
