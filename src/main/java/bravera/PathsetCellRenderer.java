/*
 * Shows a pathset's name and Unknown0 side by side as a table cell, and edits them in place.
 * Rendering and editing share getComponent, which copies the pathset into the two fields. The
 * editor also remembers that pathset, and stopCellEditing copies the fields back into it, so an
 * edit changes the existing object rather than making a new one.
 */
package bravera;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PathsetCellRenderer extends JPanel implements TableCellRenderer, TableCellEditor {

	protected JTextField name = new JTextField();
	protected HexField hexField = new HexField();
	/**
	 * Set by getTableCellEditorComponent; stopCellEditing writes into it, so editing must have
	 * started first.
	 */
	protected Pathset currentPathset;

	public PathsetCellRenderer() {
		super();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0,0,0,0);
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0.5;
		name.setToolTipText("Name");
		add(name, gbc);
		hexField.setToolTipText("Unknown0");
		// Only the hex field ends the row, so both fields share one row and split the width
		// evenly.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.5;
		add(hexField, gbc);
	}

	protected Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The editor path passes isSelected as true, so a cell under edit always shows the
		// selection background.
		Color bg = isSelected ? table.getSelectionBackground() : table.getBackground();
		Pathset aPathset = (Pathset)value;

		name.setText(aPathset.getName());
		hexField.setValue(aPathset.getUnknown0());
		setBackground(bg);
		return this;
	}

	/* TableRenderer API */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		return getComponent(table, value, isSelected, hasFocus, row, column);
	}

	/* TableCellEditor API */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		currentPathset = (Pathset)value;
		return getComponent(table, value, true, true, row, column);
	}

	public Object getCellEditorValue() {
		System.err.println("getCellEditorValue");
		return currentPathset;
	}
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}
	public boolean stopCellEditing() {
		currentPathset.setName(name.getText());
		currentPathset.setUnknown0(hexField.getValue());
		return true;
	}
	/**
	 * The pathset is only changed in stopCellEditing, so cancelling leaves it as it was.
	 */
	public void cancelCellEditing() {
		System.err.println("Cancel");
	}
	public void addCellEditorListener(CellEditorListener l) {
	}
	public void removeCellEditorListener(CellEditorListener l) {
	}
}
