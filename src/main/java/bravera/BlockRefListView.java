/*
 * Shows a Vector of block references in an editable table, with cells edited as hex numbers.
 * Adding appends a reference to no block, and removing deletes the selected rows.
 */
package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.event.ListSelectionEvent;

/**
 * Editable list of block references, shown in hex.
 */
public class BlockRefListView extends ListView {
	public BlockRefListView(String label) {
		super(label, "Block", null);
		jTable.setDefaultEditor(BlockRef.class, new DefaultCellEditor(new HexField()) {
			public Object getCellEditorValue() {
				// The edited number is narrowed to a char, so only its low 16 bits are kept.
				return new BlockRef((char) ((HexField) getComponent()).getValue());
			}
		});
		model.setEditable(true);
	}

	protected void removeSelectedRows() {
		int[] selected = jTable.getSelectedRows();
		// Goes from the last selected row down, so the rows still to be removed keep their
		// indices.
		for (int i = selected.length - 1; i >= 0; i--)
			model.getList().remove(selected[i]);
		model.fireTableDataChanged();
	}

	protected void addRow(int selectedRow) {
		// 0xffff means no block. The selected row is ignored, so a new reference always goes last.
		model.getList().add(new BlockRef('\uffff'));
		model.fireTableDataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
	}

	public Object drag() {
		return null;
	}
}
