/*
 * Swing panel for editing a divided road strip. It offers text fields for texture and height, a
 * combo for the four types, check boxes for six flag bits and a vertex reference list. Every
 * control reports to actionPerformed, which writes the change directly into the edited
 * Attribute0040.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute0040View extends BlockAttributeView implements ActionListener
{
	Attribute0040 attribute;
	/**
	 * The order matches TYPE_INVISIBLE through TYPE_WEDGE, so the selected index is the type value
	 * itself.
	 */
	protected static String[] typeOptions = {"Invisible", "Flat", "Flat, elevated", "Wedge"};
	protected JTextField tRef = new JTextField();
	protected JComboBox type = new JComboBox<>(typeOptions);
	protected JCheckBox unknown0 = new JCheckBox();
	protected JCheckBox unknown1 = new JCheckBox();
	protected JCheckBox unknown2 = new JCheckBox();
	protected JCheckBox unknown3 = new JCheckBox();
	protected JCheckBox closeStart = new JCheckBox();
	protected JCheckBox closeEnd = new JCheckBox();
	protected JTextField height = new JTextField();
	protected VertexRefListView vertices = new VertexRefListView("Vertices");

	public Attribute0040View(BlockAttribute a)
	{
		super(a, false);
		attribute = (Attribute0040) a;
		// Listeners are added before the initial values. setSelectedIndex on the combo below
		// therefore already fires actionPerformed, which stores back the same type. setSelected on
		// a check box fires no action event.
		tRef.addActionListener(this);
		type.addActionListener(this);
		unknown0.addActionListener(this);
		unknown1.addActionListener(this);
		unknown2.addActionListener(this);
		unknown3.addActionListener(this);
		closeStart.addActionListener(this);
		closeEnd.addActionListener(this);
		height.addActionListener(this);
		tRef.setText(attribute.getTextureMap().toString());
		type.setSelectedIndex(attribute.getType());
		unknown0.setSelected(attribute.getFlag(Attribute0040.UNKNOWN0));
		unknown1.setSelected(attribute.getFlag(Attribute0040.UNKNOWN1));
		unknown2.setSelected(attribute.getFlag(Attribute0040.UNKNOWN2));
		unknown3.setSelected(attribute.getFlag(Attribute0040.UNKNOWN3));
		closeStart.setSelected(attribute.getFlag(Attribute0040.CLOSE_START));
		closeEnd.setSelected(attribute.getFlag(Attribute0040.CLOSE_END));
		// Height is shown as a decimal float, such as 1.5, not as the raw stored word.
		height.setText("" + attribute.getHeight());
		panel.add(new JLabel("Texture"), leftC);
		panel.add(tRef, rightC);
		panel.add(new JLabel("Type"), leftC);
		panel.add(type, rightC);
		panel.add(new JLabel("Unknown0"), leftC);
		panel.add(unknown0, rightC);
		panel.add(new JLabel("Unknown1"), leftC);
		panel.add(unknown1, rightC);
		panel.add(new JLabel("Unknown2"), leftC);
		panel.add(unknown2, rightC);
		panel.add(new JLabel("Unknown3"), leftC);
		panel.add(unknown3, rightC);
		panel.add(new JLabel("Height"), leftC);
		panel.add(height, rightC);
		panel.add(new JLabel("Close start"), leftC);
		panel.add(closeStart, rightC);
		panel.add(new JLabel("Close end"), leftC);
		panel.add(closeEnd, rightC);
		vertices.setList(attribute.getData());
		panel.add(vertices, fillC);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if(src == tRef)
		{
			// Texture text is parsed as hex, and the new reference is bound to Config's texture
			// list.
			attribute.setTextureMap(new TextureMapRef(Integer.parseInt(tRef.getText(), 16), Config.getTextureList()));
		}
		else if(src == height)
		{
			// Ignore an empty field
			String s = height.getText();
			// Any other non-numeric text still throws NumberFormatException from parseFloat.
			if(!"".equals(s) && !"null".equals(s)) attribute.setHeight(Float.parseFloat(s));
		}
		else if(src == type)
		{
			attribute.setType(type.getSelectedIndex());
		}
		else
		{
			// Every check box lands here, and any one of them resyncs all six flags from the boxes
			// before the base class sees the event.
			attribute.setFlag(Attribute0040.UNKNOWN0, unknown0.isSelected());
			attribute.setFlag(Attribute0040.UNKNOWN1, unknown1.isSelected());
			attribute.setFlag(Attribute0040.UNKNOWN2, unknown2.isSelected());
			attribute.setFlag(Attribute0040.UNKNOWN3, unknown3.isSelected());
			attribute.setFlag(Attribute0040.CLOSE_START, closeStart.isSelected());
			attribute.setFlag(Attribute0040.CLOSE_END, closeEnd.isSelected());
			super.actionPerformed(e);
		}
	}
}
