/*
 * Swing panel that shows one RoadData side in five table views and two hex fields. The constructor
 * builds the layout once, and setRoadData refills it. The lane, tram and train tables are rebuilt
 * with one column per lane, tram or train by slicing the flat RoadData vectors into equal blocks.
 * The panel registers itself as the action listener of both hex fields.
 */
package bravera.bai;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import bravera.HexField;
import bravera.TableView;
import bravera.Vertex3D;
import bravera.VertexCellEditor;

public class RoadDataView extends JPanel implements ActionListener {
	/**
	 * Each table gets a VertexCellEditor for Vertex3D in the constructor, so cells holding
	 * vertices are edited with it.
	 */
	protected TableView lanes, sidewalks, various, trams, trains;
	protected HexField u3, u4;

	public RoadDataView() {
		super();
		this.lanes = new TableView("Lanes");
		this.various = new TableView("Unknown");
		this.sidewalks = new TableView("Sidewalks");
		this.trams = new TableView("Trams");
		this.trains = new TableView("Trains");
		this.u3 = new HexField();
		this.u4 = new HexField();
		this.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();

		/* Listeners */
		this.u3.addActionListener(this);
		this.u4.addActionListener(this);

		/* Default editors */
		this.lanes
				.setDefaultEditor(Vertex3D.class, new VertexCellEditor());
		this.various.setDefaultEditor(Vertex3D.class,
				new VertexCellEditor());
		this.sidewalks.setDefaultEditor(Vertex3D.class,
				new VertexCellEditor());
		this.trams.setDefaultEditor(Vertex3D.class, new VertexCellEditor());
		this.trains
				.setDefaultEditor(Vertex3D.class, new VertexCellEditor());

		/* Default columns */
		this.lanes.addColumn("Distance", new Vector());
		this.various.addColumn("Unknown", new Vector());
		this.sidewalks.addColumn("Inner", new Vector());
		this.sidewalks.addColumn("Center", new Vector());
		this.sidewalks.addColumn("Outer", new Vector());

		// Add lanes
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		// RELATIVE makes lanes the next-to-last cell of the first row, and various, with
		// REMAINDER, ends that row.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		c.weightx = 0.5f;
		c.weighty = 0.5f;
		this.add(this.lanes, c);

		// Add various
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 0.5f;
		c.weighty = 0.5f;
		this.add(this.various, c);

		// Add sidewalks
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		// Second row: sidewalks, trams (next-to-last) and trains (last), each with the same
		// horizontal weight.
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.33;
		c.weighty = 0.5f;
		this.add(this.sidewalks, c);

		// Add trams
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		c.weightx = 0.33;
		c.weighty = 0.5f;
		this.add(this.trams, c);

		// Add trains
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 0.33;
		c.weighty = 0.5f;
		this.add(this.trains, c);

		// Add u3 label
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		this.add(new JLabel("Unknown3"), c);

		// Add u3 hex field
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.5f;
		// This field's weighty of 1.0 gives the bottom row the largest share of extra height: the
		// three rows weigh 0.5, 0.5 and 1.0.
		c.weighty = 1.0f;
		this.add(this.u3, c);

		// Add u4 label
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.gridheight = 1;
		c.weightx = 0;
		c.weighty = 0;
		this.add(new JLabel("Unknown4"), c);

		// Add u4 hex field
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 0.5f;
		c.weighty = 0;
		this.add(this.u4, c);
	}

	/**
	 * Column indices here start at 1, and the rebuild helpers keep every column below their extra
	 * argument. So column 0, and for lanes also the Distance column at 1, survive each call while
	 * the per-lane columns are replaced.
	 */
	public void setRoadData(RoadData roadData) {
		/* Unknowns */
		this.u3.setValue(roadData.getUnknown3());
		this.u4.setValue(roadData.getUnknown4());

		/* Lanes */
		this.lanes.setColumnData(1, roadData.getDistances());
		this.setupColumnPairs(this.lanes, roadData.getLaneDistances(),
				roadData.getLaneVertices(), "Distance", "Vertex", roadData
						.getNLanes(), 2);

		/* Various */
		this.various.setColumnData(1, roadData.getUnknown0());

		/* Sidewalks */
		this.sidewalks.setColumnData(1, roadData.getSidewalkInner());
		this.sidewalks.setColumnData(2, roadData.getSidewalkCenter());
		this.sidewalks.setColumnData(3, roadData.getSidewalkOuter());

		/* Trams */
		this.setupColumns(this.trams, roadData.getTramVertices(), "Vertex",
				roadData.getNTrams(), 1);

		/* Trains */
		this.setupColumns(this.trains, roadData.getTrainVertices(),
				"Vertex", roadData.getNTrains(), 1);
	}

	/**
	 * Removes columns from the last one down to index extra, so a removal never shifts an index
	 * still to be removed. A zero count leaves only the kept columns and returns before the
	 * division.
	 */
	protected void setupColumns(TableView table, Vector data, String prefix,
			int pieces, int extra) {
		/* Drop the old columns */
		for (int i = table.getColumnCount() - 1; i >= extra; i--)
			table.removeColumn(i);

		/* Stop right here if there is no data */
		if (pieces == 0)
			return;

		/* Add a column for each point */
		int points = data.size() / pieces;
		// Each column gets size/pieces consecutive items: 30 tram vertices and 3 trams give
		// columns Vertex 0 to 2 over items 0-9, 10-19 and 20-29. Integer division drops any
		// remainder, so 31 items still give 10 per column.
		for (int i = 0; i < pieces; i++) {
			Vector temp = new Vector(data
					.subList(i * points, (i + 1) * points));
			table.addColumn(prefix + " " + i, temp);
		}
	}

	/**
	 * Works like setupColumns but interleaves two vectors, giving Distance 0, Vertex 0, Distance
	 * 1, Vertex 1 and so on. The slice size comes from a alone, so b must hold at least as many
	 * items as a, or subList throws IndexOutOfBoundsException.
	 */
	protected void setupColumnPairs(TableView table, Vector a, Vector b,
			String amatch, String bmatch, int pieces, int extra) {
		/* Drop the old columns */
		for (int i = table.getColumnCount() - 1; i >= extra; i--)
			table.removeColumn(i);

		/* Stop right here if there is no data */
		if (pieces == 0)
			return;

		/* Add the columns */
		int points = a.size() / pieces;
		for (int i = 0; i < pieces; i++) {
			/* a data */
			Vector temp = new Vector(a.subList(i * points, (i + 1) * points));
			table.addColumn(amatch + " " + i, temp);

			/* b data */
			temp = new Vector(b.subList(i * points, (i + 1) * points));
			table.addColumn(bmatch + " " + i, temp);
		}
	}

	public void actionPerformed(ActionEvent e) {
	}
}
