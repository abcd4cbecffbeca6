/*
 * An editable one-column table of UShort values kept in the list view's model. Rows can be
 * appended as zero, removed from the selection, or inserted from dropped vertex references, and
 * each change ends by firing a full table refresh.
 */
package bravera;

import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

public class UShortListView extends ListView {
	public UShortListView(String label) {
		super(label, "Data", null);
		jTable.setDefaultEditor(UShort.class, new UShortCellEditor());
		model.setEditable(true);
	}

	protected void removeSelectedRows() {
		int[] selected = jTable.getSelectedRows();
		// Removing from the highest selected row down keeps the lower indices valid; for rows {1,
		// 3}, row 3 goes first so row 1 still names the same entry.
		for (int i = selected.length - 1; i >= 0; i--)
			model.getList().remove(selected[i]);
		model.fireTableDataChanged();
	}

	protected void addRow(int selectedRow) {
		// The row argument is not used; the new zero entry is always appended at the end.
		model.getList().add(new UShort((char)0));
		model.fireTableDataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
	}

	public Object drag() {
		return null;
	}

	public void drop(VertexRef[] vertices, DropTargetDropEvent e) {
		// A drop outside any row yields -1 and appends; otherwise each vertex index is inserted in
		// order, starting at the row under the cursor.
		int index = jTable.rowAtPoint(e.getLocation());
		if (index == -1)
			index = jTable.getRowCount();
		for (int i = 0; i < vertices.length; i++)
			model.getList().add(index++, new UShort(vertices[i].getIndex()));
		model.fireTableDataChanged();
	}
}
