package bravera;

import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class PerimeterVertexCellEditor extends DefaultCellEditor {

	protected JTextField textField = (JTextField)getComponent();

	public PerimeterVertexCellEditor() {
		super(new JTextField());
	}

	public Object getCellEditorValue() {
		// Expects hex "index, block", with "-" for no block; for example "1a, -" gives index 0x1a
		// and block 0xffff. A missing comma throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(textField.getText(), ",");
		char pointIndex = (char)Integer.parseInt(st.nextToken().trim(), 16);
		String value = st.nextToken().trim();
		char connectingBlock;
		if ("-".equals(value)) {
			connectingBlock = '\uffff';
		} else {
			// The char cast keeps only the low 16 bits, so 1ffff becomes ffff.
			connectingBlock = (char)Integer.parseInt(value, 16);
		}
		return new PerimeterVertex(pointIndex, connectingBlock);
	}

	/** Text that is not "index, block" in hex keeps the editor open, and the cell stays as it was. */
	public boolean stopCellEditing() {
		try {
			getCellEditorValue();
		} catch (RuntimeException e) {
			return false;
		}
		return super.stopCellEditing();
	}
}
