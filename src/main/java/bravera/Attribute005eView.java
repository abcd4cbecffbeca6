/*
 * Swing editor panel for an Attribute005e. The constructor lays out labelled text fields for the
 * bottom and top height references and the x and y texture repeat counts, with a list view of the
 * attribute's vertex references below them. Pressing Enter in a field writes the parsed value
 * straight into the attribute and then tells the enclosing ListView that its data changed.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Class Attribute005eView
 */

public class Attribute005eView extends BlockAttributeView implements ActionListener  {

  //
  // Fields
  //
  
  Attribute005e attribute;
  
  protected JTextField bottom = new JTextField();
  protected JTextField top = new JTextField();
  protected JTextField xRepeat = new JTextField();
  protected JTextField yRepeat = new JTextField();
  
  protected VertexRefListView vertices = new VertexRefListView("Vertices");
  
  
  //
  // Constructors
  //
  /**
   * Constructor
   */
  public Attribute005eView (BlockAttribute attribute)
  {
    super(attribute, false);
    
    this.attribute = (Attribute005e)attribute;
    
    panel.add(new JLabel("Bottom height: "), leftC);
    bottom.setText(""+this.attribute.bottom);
    bottom.addActionListener(this);
    panel.add(bottom, rightC);
    panel.add(new JLabel("Top height: "), leftC);
    top.setText(""+this.attribute.top);
    top.addActionListener(this);
    panel.add(top, rightC);
    panel.add(new JLabel("Repeat texture x: "), leftC);
    xRepeat.setText(""+((int)this.attribute.xRepeat));
    xRepeat.addActionListener(this);
    panel.add(xRepeat, rightC);
    panel.add(new JLabel("Repeat texture y: "), leftC);
    yRepeat.setText(""+((int)this.attribute.yRepeat));
    yRepeat.addActionListener(this);
    panel.add(yRepeat, rightC);
    
    
    vertices.setList(this.attribute.getData());
    panel.add(vertices, fillC);
  }


  //
  // Other methods
  //

  public void actionPerformed (ActionEvent e)
  {
    Object source = e.getSource();
    if (source == bottom) {
      // Heights are typed in hexadecimal and the char cast keeps only the low 16 bits, so "10000"
      // becomes index 0. Unparsable text throws NumberFormatException before the attribute is
      // changed.
      attribute.bottom = new HeightRef((char)Integer.parseInt(bottom.getText(), 16));
    } else
      if (source == top) {
        attribute.top = new HeightRef((char)Integer.parseInt(top.getText(), 16));
      } else
        if (source == xRepeat) {
          // Repeat counts are typed in decimal and the char cast wraps, so 70000 is stored as
          // 4464.
          attribute.xRepeat = (char)Integer.parseInt(xRepeat.getText());
        } else
          if (source == yRepeat) {
            attribute.yRepeat = (char)Integer.parseInt(yRepeat.getText());
          } else
            super.actionPerformed(e);
    
    ((ListView)(panel.getParent().getParent().getParent())).dataChanged();
  }              

  
}
