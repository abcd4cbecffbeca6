/*
 * Shows paths in a one-column table. On each settled selection it gives the selected paths first
 * to its PathView, then to the PathList's listeners.
 */
package bravera;

import javax.swing.event.ListSelectionEvent;

/**
 * Table of the paths of one pathset; the selected path is edited in a PathView below.
 */
public class PathListView extends ListView {
	public PathListView(String name) {
		super(name, "Name", new PathView());
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		Object[] paths = getSelectedValues();
		((PathView) dataView).pathsSelected(paths);
		((PathList) getList()).pathsSelected(paths);
	}

	/**
	 * The new Path is appended at the end whatever where is.
	 */
	protected void addRow(int where) {
		model.getList().add(new Path());
		model.fireTableDataChanged();
	}

	protected void removeSelectedRows() {
		int[] rows = jTable.getSelectedRows();
		// Rows are removed from the highest down; with rows 1 and 3, removing row 1 first would
		// shift row 3 to 2.
		for (int i = rows.length - 1; i >= 0; i--)
			model.getList().remove(rows[i]);
		model.fireTableDataChanged();
	}

	public Object drag() {
		return null;
	}
}
