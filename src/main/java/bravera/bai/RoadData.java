/*
 * Holds one side of a road as filled by BAIFile.readRoadData: the lane, tram and train counts plus
 * flat vectors appended in stream order. Distances and unknown floats are boxed as Float, and
 * vertices are stored as Vertex3D. The getters return the live vectors, which RoadDataView slices
 * into table columns.
 */
package bravera.bai;

import java.util.Vector;

import bravera.Vertex3D;

public class RoadData {
	/**
	 * The lane, tram and train vectors are flat. With n lanes and s segments, laneDistances holds
	 * n*s entries, and RoadDataView reads lane i as the contiguous slice from i*s to (i+1)*s. The
	 * other vectors hold s entries each, except unknown0, which holds 11 plus the lane count.
	 */
	protected Vector laneDistances, distances, unknown0, laneVertices,
			sidewalkCenter, tramVertices, trainVertices, sidewalkInner,
			sidewalkOuter;
	/**
	 * These counts size the flat vectors above. They are plain setters, so nothing checks them
	 * against the vector sizes.
	 */
	protected int nLanes, nTrams, nTrains, unknown3, unknown4;

	public RoadData() {
		this.laneDistances = new Vector();
		this.distances = new Vector();
		this.unknown0 = new Vector();
		this.laneVertices = new Vector();
		this.sidewalkCenter = new Vector();
		this.tramVertices = new Vector();
		this.trainVertices = new Vector();
		this.sidewalkInner = new Vector();
		this.sidewalkOuter = new Vector();
	}

	public void setNLanes(int nLanes) {
		this.nLanes = nLanes;
	}

	public int getNLanes() {
		return this.nLanes;
	}

	public void setNTrams(int nTrams) {
		this.nTrams = nTrams;
	}

	public int getNTrams() {
		return this.nTrams;
	}

	public void setNTrains(int nTrains) {
		this.nTrains = nTrains;
	}

	public int getNTrains() {
		return this.nTrains;
	}

	public int getUnknown3() {
		return this.unknown3;
	}

	public void setUnknown3(int unknown3) {
		this.unknown3 = unknown3;
	}

	public int getUnknown4() {
		return this.unknown4;
	}

	public void setUnknown4(int unknown4) {
		this.unknown4 = unknown4;
	}

	public Vector getLaneDistances() {
		return this.laneDistances;
	}

	public void addLaneDistance(float distance) {
		this.laneDistances.add(new Float(distance));
	}

	public Vector getDistances() {
		return this.distances;
	}

	public void addDistance(float distance) {
		this.distances.add(new Float(distance));
	}

	public Vector getLaneVertices() {
		return this.laneVertices;
	}

	public void addLaneVertex(Vertex3D vertex) {
		this.laneVertices.add(vertex);
	}

	public Vector getSidewalkCenter() {
		return this.sidewalkCenter;
	}

	public void addSidewalkCenterVertex(Vertex3D center) {
		this.sidewalkCenter.add(center);
	}

	public Vector getTramVertices() {
		return this.tramVertices;
	}

	public void addTramVertex(Vertex3D trams) {
		this.tramVertices.add(trams);
	}

	public Vector getTrainVertices() {
		return this.trainVertices;
	}

	public void addTrainVertex(Vertex3D trains) {
		this.trainVertices.add(trains);
	}

	public Vector getSidewalkInner() {
		return this.sidewalkInner;
	}

	public void addSidewalkInnerVertex(Vertex3D vertex) {
		this.sidewalkInner.add(vertex);
	}

	public Vector getSidewalkOuter() {
		return this.sidewalkOuter;
	}

	public void addSidewalkOuterVertex(Vertex3D vertex) {
		this.sidewalkOuter.add(vertex);
	}

	public Vector getUnknown0() {
		return this.unknown0;
	}

	public void addUnknown0(float d) {
		this.unknown0.add(new Float(d));
	}
}
