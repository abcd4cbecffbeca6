/*
 * Checks three readers and writers against each other. An INST file is written from two
 * components, read back field by field and written again, and both files must match byte for byte.
 * A BAI file is assembled in memory with UShort and CFloat and its routes are read back.
 * VertexField must return exactly the vertex it was given, including values whose Float text would
 * carry an exponent.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import bravera.bai.BAIFile;
import bravera.bai.Route;

/**
 * Open and Save INST, Open BAI, and vertices edited as text.
 */
public class FileFormatsTest {

	/** The files this process holds open. */
	static int openFiles() {
		// Counts the entries of /proc/self/fd, one per descriptor this process holds, so the check
		// needs a system that provides that directory.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void instFileSavedAsItWasRead() throws Exception {
		INSTFile inst = new INSTFile();
		inst.getComponents().add(new INSTSimpleComponent(3, 7, "vpbus", 0.5f, -2.25f, new Vertex3D(1, 2, -3000.5f)));
		inst.getComponents().add(new INSTCoordinateSystemComponent(0, 0x8001, "tree",
			new Vertex3D(1, 0, 0), new Vertex3D(0, 1, 0), new Vertex3D(0, 0, 1), new Vertex3D(-4.4e-8f, 12345678f, 9)));
		File file = File.createTempFile("city", ".inst");
		// Taken after the temp file exists and compared after both write and read, so a stream
		// left open by either one changes the count.
		int open = openFiles();
		inst.write(file.getPath());

		INSTFile read = new INSTFile(file.getPath(), null);
		assertEquals(open, openFiles());
		assertEquals(2, read.getComponents().size());
		INSTSimpleComponent simple = (INSTSimpleComponent) read.getComponents().componentAt(0);
		assertEquals(3, simple.getBlockID());
		assertEquals(7, simple.getUnknown());
		assertEquals("vpbus", simple.getPKGName());
		assertEquals(-2.25f, simple.getDeltaZ(), 0);
		assertEquals(-3000.5f, simple.getOrigo().z, 0);
		INSTCoordinateSystemComponent cs = (INSTCoordinateSystemComponent) read.getComponents().componentAt(1);
		assertEquals(0x8001, cs.getUnknown());
		assertEquals(12345678f, cs.getOrigo().y, 0);

		File again = File.createTempFile("city", ".inst");
		read.write(again.getPath());
		// A second write of what was read must give the first file's bytes, so reading loses or
		// alters nothing that write emits.
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(again.toPath()));
	}

	/** A BAI file of two routes of two points, with block refs r + 1 and none. */
	static File baiFile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("CAI1".getBytes());
		UShort.write((char) 0, out);		// intersections
		UShort.write((char) 2, out);		// routes
		for (int r = 0; r < 2; r++) {
			UShort.write((char) (10 + r), out);	// id
			UShort.write((char) 2, out);		// points
			UShort.write((char) 0, out);		// unknown 0
			// Route r writes r + 1 and then 0, which the reader must give back as index r and
			// 0xffff; for route 1 the stored 2 reads as index 1.
			UShort.write((char) 2, out);		// block refs, 1-based, 0 = none
			UShort.write((char) (r + 1), out);
			UShort.write((char) 0, out);
			CFloat.write(1.5f, out);
			CFloat.write(2.5f, out);
			for (int side = 0; side < 2; side++) {	// no lanes, trams or trains
				for (int i = 0; i < 5; i++)
					UShort.write((char) 0, out);
				for (int i = 0; i < 2 + 11 + 3 * 2 * 3; i++)
					CFloat.write(0, out);
			}
			for (int i = 0; i < 2; i++)
				CFloat.write(i, out);		// distances
			// Ten triples; triple i is (r * 100 + i, -i, 0.25), so the second central-line point
			// of route 1 is (101, -1, 0.25), as the test expects.
			for (int i = 0; i < 5 * 2; i++) {	// central line and orientations
				CFloat.write(r * 100 + i, out);
				CFloat.write(-i, out);
				CFloat.write(0.25f, out);
			}
			for (int end = 0; end < 2; end++) {
				out.write(new byte[4 + 2 + 4 + 4]);
				for (int i = 0; i < 6; i++)
					CFloat.write(0, out);
			}
		}
		File file = File.createTempFile("city", ".bai");
		FileOutputStream stream = new FileOutputStream(file);
		out.writeTo(stream);
		// Closed before returning, so every byte is in the file when the reader opens the path.
		stream.close();
		return file;
	}

	@Test
	public void baiRoutesAreReadRouteByRoute() throws Exception {
		BAIFile bai = new BAIFile(baiFile().getPath(), null);
		assertEquals(2, bai.getRoutes().size());
		for (int r = 0; r < 2; r++) {
			Route route = bai.getRoutes().routeAt(r);
			assertEquals(r, route.getBlocks().referenceAt(0).getIndex());
			assertEquals(0xffff, route.getBlocks().referenceAt(1).getIndex());
			Vertex3D second = (Vertex3D) route.getCentralLine().elementAt(1);
			assertEquals(r * 100 + 1, second.x, 0);
			assertEquals(-1, second.y, 0);
			assertEquals(0.25f, second.z, 0);
		}
	}

	@Test
	public void vertexFieldGivesBackTheVertexItShows() {
		VertexField field = new VertexField();
		// Each of these numbers has an exponent in Float.toString, for example 1.2345678E7 and
		// 1.0E20, so the round trip passes only if the field's plain text parses back to the same
		// float.
		Vertex3D[] values = {new Vertex3D(-4.4e-8f, 12345678f, 0.1f), new Vertex3D(1e-5f, -3.5f, 1e20f)};
		for (int i = 0; i < values.length; i++) {
			field.setValue(values[i]);
			Vertex3D back = field.getValue();
			assertEquals(values[i].x, back.x, 0);
			assertEquals(values[i].y, back.y, 0);
			assertEquals(values[i].z, back.z, 0);
		}
	}
}
