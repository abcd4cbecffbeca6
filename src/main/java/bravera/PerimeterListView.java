/*
 * Table of perimeter vertices, each shown as vertex index and connecting block, and edited in
 * place through PerimeterVertexCellEditor. Rows are added by addRow or by dropping vertex
 * references, and removed by removeSelectedRows; a settled selection is passed on to the vertex
 * list from Config.
 */
package bravera;

import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

public class PerimeterListView extends ListView {

	public PerimeterListView(String title) {
		super(title, "Vertex, block", null);
		// Install the editor for perimeter vertices
		this.jTable.setDefaultEditor(PerimeterVertex.class, new PerimeterVertexCellEditor());
		this.model.setEditable(true);
	}

	// ListView
	protected void removeSelectedRows() {
		int[] selections = jTable.getSelectedRows();
		// Remove from the back so the indices keep correct
		for (int i = selections.length-1; i >=0; i--) {
			model.getList().remove(selections[i]);
		}
		model.fireTableDataChanged();
	}

	protected void addRow(int where) {
		// New rows point at vertex 0 with block 0xffff, which toString shows as "-".
		PerimeterVertex perimeterVertex = new PerimeterVertex((char)0, '\uffff'); 
		PerimeterList list = (PerimeterList)model.getList();
		int row = 0;
		switch (where) {
			case ADD_LAST: // At the end
				row = list.size();
			break;
			case ADD_BEFORE: // At the selected row
				row = jTable.getSelectedRow();
				if (row == -1)
					row = 0;
			break;
			case ADD_AFTER: // After the last selected row
				int[] selections = jTable.getSelectedRows();
				if (selections.length == 0) {
					row = 0; 
				} else {
					// With rows 2 and 5 selected the new row goes in at 6; a where value matching
					// no case inserts at 0.
					row = selections[selections.length-1] + 1;
				}
			break;
		}
		list.add(row, perimeterVertex);
		model.fireTableDataChanged();
	}

	// Selection handling
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {	// Wait for the event where selection done
			return;
		}
		Object[] selections = getSelectedValues();
		Config.getVertexList().vertexRefsSelected(selections);
	}

	// DadImpl
	public Object drag() {return null;}

	public void drop(VertexRef[] droppables, DropTargetDropEvent event) {
		int selectedRow = this.jTable.rowAtPoint(event.getLocation());
		if (selectedRow == -1) {
			// Dropping below the last row appends at the end.
			selectedRow = this.jTable.getRowCount();
		}
		for (int i=0; i<droppables.length; i++) {
			VertexRef droppable = droppables[i];
			PerimeterVertex pv = new PerimeterVertex(droppable.getIndex(), '\uffff'); 
			// Post-increment keeps the dropped references in order: two dropped on row 3 land at
			// rows 3 and 4.
			this.model.getList().add(selectedRow++, pv);
		}
		this.model.fireTableDataChanged();
	}

}
