package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for TextureMap values.
 */
public class TextureCellEditor extends DefaultCellEditor
{
	/**
	 * Text field.
	 */
	protected JTextField textField;
	
	public TextureCellEditor()
	{
		super(new JTextField());
		
		// The field given to the superclass, kept so getCellEditorValue can read its text.
		textField = (JTextField)getComponent();
	}
	
	/**
	 * Get value.
	 */
	public Object getCellEditorValue()
	{
		// Each committed edit builds a new TextureMap from the text, resolved against
		// Config.texturePath.
		return new TextureMap(textField.getText(), Config.texturePath);
	}
}
