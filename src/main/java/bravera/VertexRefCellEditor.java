package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class VertexRefCellEditor extends DefaultCellEditor {
	protected JTextField textField;

	public VertexRefCellEditor() {
		super(new JTextField());
		textField = (JTextField) getComponent();
	}

	public Object getCellEditorValue() {
		// indices are edited as hexadecimal
		char temp = (char) Integer.parseInt(textField.getText().trim(), 16);
		return new VertexRef(temp);
	}

	/** Text that is no hex number keeps the editor open, and the cell stays as it was. */
	public boolean stopCellEditing() {
		try {
			getCellEditorValue();
		} catch (NumberFormatException e) {
			return false;
		}
		return super.stopCellEditing();
	}
}
