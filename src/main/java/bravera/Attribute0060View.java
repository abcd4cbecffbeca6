/*
 * Swing editor panel for a roof triangle fan: one text field for the height reference, above a
 * list view of its vertex references. Pressing Enter in the field replaces the height and notifies
 * the enclosing ListView.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Class Attribute0060View
 */

public class Attribute0060View extends BlockAttributeView implements ActionListener  {

  //
  // Fields
  //
  
  Attribute0060 attribute;
  
  protected JTextField height = new JTextField();
  
  protected VertexRefListView vertices = new VertexRefListView("Vertices");
  
  
  //
  // Constructors
  //
  /**
   * Constructor
   */
  public Attribute0060View (BlockAttribute attribute)
  {
    super(attribute, false);
    
    this.attribute = (Attribute0060)attribute;
    
    panel.add(new JLabel("Height: "), leftC);
    height.setText(""+this.attribute.height);
    height.addActionListener(this);
    panel.add(height, rightC);
   
    vertices.setList(this.attribute.getData());
    panel.add(vertices, fillC);
  }


  //
  // Other methods
  //

  public void actionPerformed (ActionEvent e)
  {
    if (e.getSource() == height) {
      // The text is parsed as hexadecimal and truncated to 16 bits. Unparsable text throws before
      // the attribute or the list is touched.
      attribute.height = new HeightRef((char)Integer.parseInt(height.getText(), 16));
    } else
        super.actionPerformed(e);
    
    ((ListView)(panel.getParent().getParent().getParent())).dataChanged();
  }              
  
}
