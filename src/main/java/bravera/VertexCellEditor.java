package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class VertexCellEditor extends DefaultCellEditor {
	protected JTextField textField;

	public VertexCellEditor() {
		super(new JTextField());
		textField = (JTextField) getComponent();
	}

	/**
	 * The typed text is parsed into a new vertex every time editing stops.
	 */
	public Object getCellEditorValue() {
		return new Vertex3D(textField.getText());
	}

	/** Text that is not "x, y, z" keeps the editor open, and the cell stays as it was. */
	public boolean stopCellEditing() {
		try {
			getCellEditorValue();
		} catch (NumberFormatException e) {
			return false;
		}
		return super.stopCellEditing();
	}
}
