/*
 * An editable table of vertex references. Selecting rows passes those references through the
 * shared vertex list to its reference listeners. Vertex references dropped onto the table are
 * inserted at the row under the cursor.
 */
package bravera;

import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

public class VertexRefListView extends ListView {
	public VertexRefListView(String label) {
		super(label, "Vertex", null);
		jTable.setDefaultEditor(VertexRef.class, new VertexRefCellEditor());
		model.setEditable(true);
	}

	protected void removeSelectedRows() {
		int[] selected = jTable.getSelectedRows();
		for (int i = selected.length - 1; i >= 0; i--)
			model.getList().remove(selected[i]);
		model.fireTableDataChanged();
	}

	protected void addRow(int selectedRow) {
		model.getList().add(new VertexRef((char)0));
		model.fireTableDataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		Object[] value = getSelectedValues();
		// Forwards the selected references to the shared VertexList, which relays them to every
		// VertexRefSelectionListener.
		Config.getVertexList().vertexRefsSelected(value);
	}

	public Object drag() {
		return null;
	}

	public void drop(VertexRef[] vertices, DropTargetDropEvent e) {
		// A drop outside any row appends; otherwise the dropped reference objects themselves are
		// inserted in order, from the row under the cursor.
		int index = jTable.rowAtPoint(e.getLocation());
		if (index == -1)
			index = jTable.getRowCount();
		for (int i = 0; i < vertices.length; i++)
			model.getList().add(index++, vertices[i]);
		model.fireTableDataChanged();
	}
}
