/*
 * Swing panel for editing a sliver, with text fields for the height reference and the unknown
 * value and a list view of its vertex references. Pressing Enter in a field parses its text as
 * hexadecimal into the attribute. The panel then tells the enclosing ListView that the data
 * changed.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute001cView extends BlockAttributeView implements ActionListener {
	Attribute001c attribute;
	protected JTextField
	top     = new JTextField(), unknown = new JTextField();
	protected VertexRefListView 
	vertices = new VertexRefListView("Vertices");
	
	public Attribute001cView(BlockAttribute element) {
		super(element, false);
		attribute = (Attribute001c)element;
		
		panel.add(new JLabel("Top height: "), leftC);
		top.setText(""+attribute.top);
		top.addActionListener(this);
		panel.add(top, rightC);
		
		panel.add(new JLabel("Unknown: "), leftC);
		unknown.setText(Integer.toHexString(attribute.unknown));
		unknown.addActionListener(this);
		panel.add(unknown, rightC);
		
		vertices.setList(attribute.getVertexRefs());
		panel.add(vertices, fillC);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Text that is not hex throws NumberFormatException and skips the dataChanged call. The
		// cast below needs the panel to sit three containers beneath a ListView.
		Object source = e.getSource();
		if(source == unknown) attribute.unknown = Integer.parseInt(unknown.getText(), 16);
		else if(source == top) attribute.top = new HeightRef((char)(Integer.parseInt(top.getText(),16)));
		else super.actionPerformed(e);
		((ListView)panel.getParent().getParent().getParent()).dataChanged();
	}
}
