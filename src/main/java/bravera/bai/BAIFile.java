/*
 * Parses a binary road layout file into a RouteList and an IntersectionList, reporting progress to
 * an optional ProgressWindow. The path constructor calls read, which checks a four-byte CAI1
 * magic, reads the intersection and route counts, and then calls readRoutes and readIntersections.
 * Routes come first in the stream even though their count is second in the header. readRoutes
 * calls readRoadData twice and readRoadEnd twice per route, and every reader goes through
 * readVertex and addBytesRead so that bytesRead follows the offset the fields imply. The
 * no-argument constructor only creates empty lists, to be filled through the setters.
 */
package bravera.bai;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import bravera.BlockRef;
import bravera.CFloat;
import bravera.ProgressWindow;
import bravera.ULong;
import bravera.UShort;
import bravera.Vertex3D;

public class BAIFile {

	protected final static byte id[] = { 0x43, 0x41, 0x49, 0x31 }; // CAI1

	/**
	 * Optional; every use is guarded by a null check, so parsing also runs without a progress
	 * window.
	 */
	protected ProgressWindow monitor;
	/**
	 * Running count of consumed bytes, advanced by the fixed size of each field (2 per UShort, 4
	 * per float or ULong, 12 per vertex) rather than by asking the stream.
	 */
	protected long bytesRead;
	/**
	 * Separate counter that advances one step per addWriteProgress call and is pushed to the same
	 * monitor.
	 */
	protected int writeProgress;

	protected RouteList routes;
	protected IntersectionList intersections;

	public BAIFile() {
		this.routes = new RouteList();
		this.intersections = new IntersectionList();
	}

	/**
	 * Parses at once, so the monitor must be assigned before read runs, because read configures
	 * it. Any parse failure propagates out of the constructor.
	 */
	public BAIFile(String path, ProgressWindow monitor) throws Exception {
		/* Keep track of where we are */
		this.monitor = monitor;

		/* Create the routes */
		this.routes = new RouteList();

		/* Create the intersections */
		this.intersections = new IntersectionList();

		/* Read the stream */
		this.read(path);
	}

	protected void read(String path) throws Exception {
		/* Open the file */
		File file = new File(path);
		try (FileInputStream in = new FileInputStream(file)) {

			/* Initiate progress monitoring */
			this.bytesRead = 0;
			if (this.monitor != null) {
				this.monitor.setMinimum(0);
				// The maximum is the stream's available byte count at open, so progress reaches
				// the maximum once bytesRead equals the file size.
				this.monitor.setMaximum(in.available());
				this.monitor.setProgress(0);
				this.monitor.setNote("Reading header");
			}

			/* Read header */
			this.debug("Reading header...");
			byte temp[] = new byte[4];
			in.read(temp);
			// The magic is compared as a string built from the four raw bytes with the platform
			// charset. Anything else aborts before any count is read.
			if (!"CAI1".equals(new String(temp)))
				throw new Exception("Not a BAI file.");
			this.addBytesRead(4);
			this.debug("CAI1\n");

			/* Read number of intersections */
			char nIntersections = UShort.parseUShort(in).getCharValue();
			this.debug(" " + (int) nIntersections + " intersections.\n");
			this.addBytesRead(2);

			/* Read number of routes */
			char nRoutes = UShort.parseUShort(in).getCharValue();
			this.debug(" " + (int) nRoutes + " routes.\n");
			this.addBytesRead(2);

			/* Read the routes */
			if (this.monitor != null)
				this.monitor.setNote("Reading routes");
			this.debug("Reading routes:\n");
			// Routes are parsed before intersections, whatever order their counts had in the
			// header.
			this.readRoutes(nRoutes, in);

			/* Read the intersections */
			if (this.monitor != null)
				this.monitor.setNote("Reading intersections");
			this.debug("Reading intersections:\n");
			this.readIntersections(nIntersections, in);

			/* How much is left? */
			this.debug("Bytes left in file: " + in.available() + "\n");
		} catch (FileNotFoundException fnf) {
			// A missing file is reported with its path. This exception is thrown from a catch
			// clause, so the general catch below never sees it and prints no stack trace.
			throw new Exception("File not found. (" + path + ")");
		} catch (Exception e) {
			/* Let the user know that something went wrong */
			e.printStackTrace();
			// Other failures are printed and then rethrown unchanged to the caller.
			throw e;
		}
	}

	/**
	 * Reads c routes in sequence. Each route holds an id, a point count, an unknown short, a
	 * counted list of block references, two unknown floats, right and left road data, per-point
	 * distances, five per-point vertex arrays, and then the end and start records.
	 */
	protected void readRoutes(int c, InputStream in) throws Exception {
		for (int i = 0; i < c; i++) {
			/* Create a new route */
			Route route = new Route();

			/* Route identifier */
			char identifier = UShort.parseUShort(in).getCharValue();
			route.setID(identifier);
			this.addBytesRead(2);

			/* Number of points */
			char points = UShort.parseUShort(in).getCharValue();
			this.addBytesRead(2);

			/* Unknown #0 */
			char u0 = UShort.parseUShort(in).getCharValue();
			route.setUnknown0(u0);
			this.addBytesRead(2);

			/* Number of block references */
			char blocks = UShort.parseUShort(in).getCharValue();
			this.addBytesRead(2);

			/* Route block references */
			for (int j = 0; j < blocks; j++) {
				char reference = UShort.parseUShort(in).getCharValue();
				this.addBytesRead(2);

				// References are stored one lower than in the file; the char cast wraps, so a file
				// value of 0 becomes 65535.
				BlockRef refObj = new BlockRef((char) (reference - 1));
				route.addBlockRef(refObj);
			}

			/* Unknown #1 */
			float u1 = CFloat.parseCFloat(in);
			route.setUnknown1(u1);
			this.addBytesRead(4);

			/* Unknown #2 */
			float u2 = CFloat.parseCFloat(in);
			route.setUnknown2(u2);
			this.addBytesRead(4);

			/* Right side of the road */
			RoadData right = this.readRoadData(points, in);
			route.setRight(right);

			/* Left side of the road */
			RoadData left = this.readRoadData(points, in);
			route.setLeft(left);

			/* Distances (central) */
			for (int j = 0; j < points; j++) {
				float distance = CFloat.parseCFloat(in);
				route.addCentralDistance(distance);
				this.addBytesRead(4);
			}

			/* Central vertices */
			for (int j = 0; j < points; j++) {
				Vertex3D central = this.readVertex(in);
				route.addCentralVertex(central);
			}

			/* X orientation vertices. */
			for (int j = 0; j < points; j++) {
				Vertex3D orientX = this.readVertex(in);
				route.addXOrientationVertex(orientX);
			}

			/* Y orientation vertices. */
			for (int j = 0; j < points; j++) {
				Vertex3D orientY = this.readVertex(in);
				route.addYOrientationVertex(orientY);
			}

			/* Z orientation vertices. */
			for (int j = 0; j < points; j++) {
				Vertex3D orientZ = this.readVertex(in);
				route.addZOrientationVertex(orientZ);
			}

			/* W orientation vertices. */
			for (int j = 0; j < points; j++) {
				Vertex3D orientW = this.readVertex(in);
				route.addWOrientationVertex(orientW);
			}

			/* Road end */
			RoadEnd end = this.readRoadEnd(in);
			route.setRoadEnd(end);

			/* Road start */
			RoadEnd start = this.readRoadEnd(in);
			route.setRoadStart(start);

			/* Store the route */
			this.routes.add(route);

			/* Display a progress tick. */
			this.debug(".");
		}
		this.debug("\n");
	}

	/**
	 * Reads one side of a road. Its arrays are sized by segments (the route's point count) and by
	 * the lane, tram and train counts read first. With 2 lanes and 10 segments it reads 20 lane
	 * distances, 10 segment distances, 13 unknown floats and 20 lane vertices before the sidewalk,
	 * tram and train vertices.
	 */
	protected RoadData readRoadData(int segments, InputStream in)
			throws Exception {
		RoadData result = new RoadData();

		/* Number of lanes */
		char nLanes = UShort.parseUShort(in).getCharValue();
		this.addBytesRead(2);
		result.setNLanes(nLanes);

		/* Number of trams */
		char nTrams = UShort.parseUShort(in).getCharValue();
		this.addBytesRead(2);
		result.setNTrams(nTrams);

		/* Number of trains */
		char nTrains = UShort.parseUShort(in).getCharValue();
		this.addBytesRead(2);
		result.setNTrains(nTrains);

		/* Unknown #3 */
		char u3 = UShort.parseUShort(in).getCharValue();
		this.addBytesRead(2);
		result.setUnknown3(u3);

		/* Unknown #4 */
		char u4 = UShort.parseUShort(in).getCharValue();
		this.addBytesRead(2);
		result.setUnknown4(u4);

		/* Lane distances */
		for (int i = 0; i < nLanes * segments; i++) {
			float distance = CFloat.parseCFloat(in);
			this.addBytesRead(4);
			result.addLaneDistance(distance);
		}

		/* Road segment distances */
		for (int i = 0; i < segments; i++) {
			float distance = CFloat.parseCFloat(in);
			this.addBytesRead(4);
			result.addDistance(distance);
		}

		/* Unknown floats */
		for (int i = 0; i < 11 + nLanes; i++) {
			float u = CFloat.parseCFloat(in);
			this.addBytesRead(4);
			result.addUnknown0(u);
		}

		/* Lane vertices */
		for (int i = 0; i < nLanes * segments; i++) {
			Vertex3D lanes = this.readVertex(in);
			result.addLaneVertex(lanes);
		}

		/* Sidewalk center vertices */
		for (int i = 0; i < segments; i++) {
			Vertex3D center = this.readVertex(in);
			result.addSidewalkCenterVertex(center);
		}

		/* Tram vertices */
		for (int i = 0; i < nTrams * segments; i++) {
			Vertex3D trams = this.readVertex(in);
			result.addTramVertex(trams);
		}

		/* Train vertices */
		for (int i = 0; i < nTrains * segments; i++) {
			Vertex3D trains = this.readVertex(in);
			result.addTrainVertex(trains);
		}

		/* Sidewalk inner vertices */
		for (int i = 0; i < segments; i++) {
			Vertex3D sw = this.readVertex(in);
			result.addSidewalkInnerVertex(sw);
		}

		/* Sidewalk outer vertices */
		for (int i = 0; i < segments; i++) {
			Vertex3D sw = this.readVertex(in);
			result.addSidewalkOuterVertex(sw);
		}

		/* All done! */
		return result;
	}

	/**
	 * Reads a fixed 38-byte record: a 4-byte intersection value, a short, two 4-byte values and
	 * two vertices.
	 */
	protected RoadEnd readRoadEnd(InputStream in) throws Exception {
		RoadEnd end = new RoadEnd();

		/* Intersection */
		long intersection = ULong.parseULong(in);
		this.addBytesRead(4);
		end.setIntersection(intersection);

		/* Unknown #0 */
		int u0 = UShort.parseUShort(in).getCharValue();
		this.addBytesRead(2);
		end.setUnknown0(u0);

		/* Unknown #1 */
		long u1 = ULong.parseULong(in);
		this.addBytesRead(4);
		end.setUnknown1(u1);

		/* Unknown #2 */
		long u2 = ULong.parseULong(in);
		this.addBytesRead(4);
		end.setUnknown2(u2);

		/* Origin */
		Vertex3D origin = this.readVertex(in);
		end.setOrigin(origin);

		/* Axis */
		Vertex3D axis = this.readVertex(in);
		end.setAxis(axis);

		/* All done */
		return end;
	}

	/**
	 * Reads c intersections. Each holds an id, a block reference, a centre vertex and a counted
	 * list of 4-byte route values.
	 */
	protected void readIntersections(int c, InputStream in) throws Exception {
		for (int i = 0; i < c; i++) {
			/* Create an intersection. */
			Intersection next = new Intersection();

			/* Read the intersection ID. */
			char id = UShort.parseUShort(in).getCharValue();
			this.addBytesRead(2);
			next.setID(id);

			/* Block reference. */
			char blockReferenceID = UShort.parseUShort(in).getCharValue();
			// Decrementing a char wraps too, so a file value of 0 becomes 65535.
			blockReferenceID--; // Relative id
			this.addBytesRead(2);

			BlockRef ref = new BlockRef(blockReferenceID);
			next.setBlock(ref);

			/* Center point vertex. */
			Vertex3D center = this.readVertex(in);
			next.setCenter(center);

			/* Number of routes */
			char nRouteIDs = UShort.parseUShort(in).getCharValue();
			this.addBytesRead(2);

			/* Read all routes. */
			for (int j = 0; j < nRouteIDs; j++) {
				// Route entries here are 4 bytes each, while route ids in readRoutes are 2 bytes.
				// The value is kept as a long.
				long longRouteID = ULong.parseULong(in);
				this.addBytesRead(4);
				next.addRoute(longRouteID);
			}

			/* Aaaand finally, store the intersection */
			this.intersections.add(next);

			/* Display a progress tick. */
			this.debug(".");
		}
		this.debug("\n");
	}

	/**
	 * Reads three floats in x, y, z order and counts them as 12 bytes in one step after all three
	 * are read.
	 */
	protected Vertex3D readVertex(InputStream in) throws Exception {
		float x, y, z;

		x = CFloat.parseCFloat(in);
		y = CFloat.parseCFloat(in);
		z = CFloat.parseCFloat(in);

		this.addBytesRead(12);
		return new Vertex3D(x, y, z);
	}

	public RouteList getRoutes() {
		return this.routes;
	}

	public void setRoutes(RouteList routes) {
		this.routes = routes;
	}

	public IntersectionList getIntersections() {
		return this.intersections;
	}

	public void setIntersections(IntersectionList intersections) {
		this.intersections = intersections;
	}

	/**
	 * The total is cast to int to match the int maximum that read sets from available().
	 */
	protected void addBytesRead(long length) {
		this.bytesRead += length;
		if (this.monitor != null)
			this.monitor.setProgress((int) this.bytesRead);
	}

	/**
	 * Adds one per call, independent of bytesRead, so a caller using it must size the monitor's
	 * range in steps rather than bytes.
	 */
	protected void addWriteProgress() {
		this.writeProgress++;
		if (this.monitor != null)
			this.monitor.setProgress(this.writeProgress);
	}

	/**
	 * Prints to standard output without adding a newline; callers supply their own.
	 */
	protected void debug(String message) {
		System.out.print(message);
	}
}
