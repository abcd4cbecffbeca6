package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class UShortCellEditor
  extends DefaultCellEditor {

  protected JTextField textField;

  public UShortCellEditor() {
    super(new JTextField());
    textField = (JTextField)getComponent();
  }

  public Object getCellEditorValue() {
    // The text is parsed as hex. Non-hex text throws NumberFormatException, and values above ffff
    // keep only the low 16 bits.
    char result =  (char)Integer.parseInt(textField.getText(), 16);

    return new UShort(result);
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
