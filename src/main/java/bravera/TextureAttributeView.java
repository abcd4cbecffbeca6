/*
 * Edits a texture attribute through a text field and shows a preview of the referenced texture.
 * Enter in the field parses the text as a hexadecimal index, replaces the attribute's reference,
 * refreshes the preview and tells the enclosing list view that its data changed. Other events go
 * to the base view.
 */
package bravera;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A texture attribute view.
 */
public class TextureAttributeView extends BlockAttributeView implements ActionListener
{
	/**
	 * Block attribute.
	 */
	protected TextureAttribute attribute;
	
	/**
	 * Text field.
	 */
	protected JTextField textField = new JTextField();
	
	/**
	 * Image.
	 */
	protected JLabel image = new JLabel();
	
	/**
	 * Create a new view.
	 */
	public TextureAttributeView(BlockAttribute a)
	{
		super(a, false);
		attribute = (TextureAttribute)a;
		
		panel.add(new JLabel("Index: "), leftC);
		
		textField.setText(attribute.ref + "");
		textField.addActionListener(this);
		textField.setMinimumSize(new Dimension(50, 10));
		panel.add(textField, rightC);

		image.setBorder(BorderFactory.createEtchedBorder());
		setImage();
		panel.add(image, fillC);
	}
	
	/**
	 * Index changed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == textField)
		{
			// The text is read as hexadecimal, so typing 1A selects index 26. Non-hex text throws
			// before the reference is replaced.
			attribute.ref = new TextureMapRef(Integer.parseInt(
				textField.getText(), 16), Config.getTextureList());

			setImage();
		} else
		{
			super.actionPerformed(e);
		}
		((ListView)panel.getParent().getParent().getParent()).dataChanged();
	}

	/**
	 * Set image icon.
	 */
	protected void setImage()
	{
		// The placeholder is set first, so each early return below leaves "No image" showing.
		image.setIcon(null);
		image.setText("No image");

		// An index of 0xffff means no texture and is never looked up.
		if ( attribute.ref == null ||
			attribute.ref.getIndex() == 0xffff)
		{
			return;
		}
		
		TextureMap map = attribute.ref.getTextureMap();

		if (map == null)
		{
			return;
		}
		
		Image img = map.getImage();

		if (img == null)
		{
			return;
		}

		image.setIcon(new ImageIcon(img));
		image.setText(null);
	}
}
