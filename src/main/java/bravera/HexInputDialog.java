/*
 * Modal dialog that asks for a hex number. A HexField is added to an OK/Cancel option pane, and
 * the dialog hides itself as soon as the pane reports a chosen value. The caller shows the dialog,
 * then checks accepted() before reading getValue().
 */
package bravera;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class HexInputDialog extends JDialog
	implements PropertyChangeListener
{
	protected JOptionPane optionPane;
	protected HexField hexField;
	
	public HexInputDialog(Component parent, String title, String message) {
		super(JOptionPane.getFrameForComponent(parent), title, true);
		hexField = new HexField();
		optionPane = new JOptionPane(
			message,
			JOptionPane.PLAIN_MESSAGE,
			JOptionPane.OK_CANCEL_OPTION
		);
		optionPane.add(hexField, 1);
		setContentPane(optionPane);
		optionPane.addPropertyChangeListener(this);
		pack();
	}
	
	public boolean accepted() {
		// ウィンドウを閉じた場合は値が Integer にならない
		Object value = optionPane.getValue();
		// Only the Integer OK_OPTION counts; Cancel gives CANCEL_OPTION and also returns false.
		return value instanceof Integer && ((Integer)value).intValue() == JOptionPane.OK_OPTION;
	}
	
	public int getValue() {
		return hexField.getValue();
	}
	
	public void propertyChange(PropertyChangeEvent e) {
		String prop = e.getPropertyName();

		// Hiding the modal dialog returns control to the code that showed it; the isVisible check
		// skips events that arrive once it is already hidden.
		if(isVisible() && (e.getSource() == optionPane)
		&& (JOptionPane.VALUE_PROPERTY.equals(prop)
		 || JOptionPane.INPUT_VALUE_PROPERTY.equals(prop)) )
		{
			setVisible(false);
		}
	}
}
