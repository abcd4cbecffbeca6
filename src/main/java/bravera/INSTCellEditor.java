/*
 * Table cell editor for INSTComponent cells that edits only the block ID, as hex text in a
 * HexField.
 */
package bravera;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

//! 汎用テーブルのINSTComponentを編集するセルエディタクラス
public class INSTCellEditor extends DefaultCellEditor {
	protected HexField textField;
	protected INSTComponent c;
	protected ListView listView;
	
	public INSTCellEditor(ListView listView) {
		super(new HexField());
		this.listView = listView;
		textField = (HexField)getComponent();
	}
	
	/**
	 * Writes the edited ID into the same component object the cell held and returns that object,
	 * so the list entry changes in place; getTableCellEditorComponent must have run first to set
	 * c.
	 */
	public Object getCellEditorValue() {
		c.setBlockID(textField.getValue());
		return c;
	}
	
	public Component getTableCellEditorComponent(
		JTable table, Object value, boolean isSelected, int row, int column)
	{
		c = (INSTComponent)value;
		textField.setValue(c.getBlockID());
		return textField;
	}
}
