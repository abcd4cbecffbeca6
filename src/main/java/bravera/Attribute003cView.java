/*
 * Swing panel for editing a facade bound. It shows shade and top height in text fields and the
 * vertex references in a list view. Enter in either field writes the parsed value straight into
 * the shared Attribute003c.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute003cView extends BlockAttributeView implements ActionListener
{
	Attribute003c facade;
	protected JTextField shade = new JTextField();
	protected JTextField top = new JTextField();
	protected VertexRefListView vertices = new VertexRefListView("Vertices");
	public Attribute003cView(BlockAttribute a)
	{
		super(a, false);
		facade = (Attribute003c) a;
		panel.add(new JLabel("Unknown0: "), leftC);
		// Shade is displayed in hex to match the base-16 parse in actionPerformed, so 255 shows as
		// ff.
		shade.setText(Integer.toHexString(facade.shade));
		shade.addActionListener(this);
		panel.add(shade, rightC);
		panel.add(new JLabel("Top height: "), leftC);
		top.setText("" + facade.top);
		top.addActionListener(this);
		panel.add(top, rightC);
		vertices.setList(facade.getVertexRefs());
		panel.add(vertices, fillC);
	}

	/**
	 * Both fields are shown and parsed as hexadecimal. Every handled event then notifies the
	 * ListView three parents above the panel.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if(src == shade)
			facade.shade = Integer.parseInt(shade.getText(), 16);
		else if(src == top)
		{
			// The parsed int is cast to char, so a value above 0xFFFF wraps. Non-hex text throws
			// NumberFormatException before the attribute changes.
			facade.top = new HeightRef((char) Integer.parseInt(top.getText(), 16));
		}
		else
			super.actionPerformed(e);
		((ListView) panel.getParent().getParent().getParent()).dataChanged();
	}
}
