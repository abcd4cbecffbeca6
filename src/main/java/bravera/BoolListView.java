package bravera;

import javax.swing.event.ListSelectionEvent;

/**
 * List of flags drawn and edited as check boxes, such as the walls of attribute 0x48.
 */
public class BoolListView extends ListView {
	public BoolListView(String label) {
		super(label, "Enabled", null);
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);
		model.setEditable(true);
	}

	protected void addRow(int where) {
		model.getList().add(Boolean.FALSE);
		model.fireTableDataChanged();
	}

	protected void removeSelectedRows() {
		int[] rows = jTable.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--)
			model.getList().remove(rows[i]);
		model.fireTableDataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
	}

	public Object drag() {
		return null;
	}
}
