package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

//! 汎用テーブルの高さを編集するセルエディタクラス
public class HeightCellEditor extends DefaultCellEditor {
	protected JTextField textField;
	
	public HeightCellEditor() {
		super(new JTextField());
		textField = (JTextField)getComponent();
	}
	
	public Object getCellEditorValue() {
		String v = textField.getText().trim();
		// Removes everything but digits, dots and minus signs, so "1.5m" parses as 1.5 and "-2" stays
		// -2.
		v = v.replaceAll("[^0-9.\\-]*", "");
		return new Height(Float.parseFloat(v));
	}

	/** Text that is no number keeps the editor open, and the height stays as it was. */
	public boolean stopCellEditing() {
		try {
			getCellEditorValue();
		} catch (NumberFormatException e) {
			return false;
		}
		return super.stopCellEditing();
	}
}
