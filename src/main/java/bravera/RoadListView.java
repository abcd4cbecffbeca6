/*
 * Shows roads in a table with one column for the three unknown words. It can be built by name or
 * from a saved ROAD_LIST_VIEW element whose only option is NAME, and getOptions writes that
 * element back. Each settled selection goes first to its RoadView, then to the RoadList's
 * listeners.
 */
package bravera;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table of the roads; the selected road is shown and edited in a RoadView below.
 */
public class RoadListView extends ListView {

	public RoadListView(String name) {
		super(name, "Unknown 0, 1, 2", new RoadView());
		initialize();
	}

	/**
	 * The name comes from optionRoot after initialize, so the view starts empty-named.
	 */
	public RoadListView(Element optionRoot) {
		super("", "Unknown 0, 1, 2", new RoadView());
		initialize();
		setOptions(optionRoot);
	}

	protected void initialize() {
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);
	}

	public void setOptions(Element optionRoot) {
		setName(optionRoot.getAttribute("NAME"));
	}

	public Element getOptions(Document owner) {
		Element root = owner.createElement("ROAD_LIST_VIEW");
		root.setAttribute("NAME", viewName);
		return root;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Changes still in progress are skipped, so listeners hear a selection only once it
		// settles.
		if (e.getValueIsAdjusting())
			return;
		Object[] roads = getSelectedValues();
		((RoadView) dataView).roadsSelected(roads);
		((RoadList) getList()).roadsSelected(roads);
	}

	/**
	 * The new Road is appended at the end whatever where is.
	 */
	protected void addRow(int where) {
		model.getList().add(new Road());
		model.fireTableDataChanged();
	}

	protected void removeSelectedRows() {
		int[] rows = jTable.getSelectedRows();
		// Rows are removed from the highest down, so removing one does not shift rows still to be
		// removed.
		for (int i = rows.length - 1; i >= 0; i--)
			model.getList().remove(rows[i]);
		model.fireTableDataChanged();
	}

	public Object drag() {
		return null;
	}
}
