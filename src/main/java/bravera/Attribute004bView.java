/*
 * Gives a panel for editing an Attribute004b tunnel/railing item in place. The constructor loads
 * the 16-bit flag word and the two heights into check boxes, two combo boxes and two text fields,
 * and registers this object as each control's action listener. It then arranges them in
 * label/left/right rows. Each later user action reaches actionPerformed, which changes only the
 * matching flag bit or height in the same attribute, so the item's write method emits the edited
 * values; unmatched sources go to the superclass.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class provides a GUI with options for viewing and modifying
 * tunnel/railing items.
 */
public class Attribute004bView extends BlockAttributeView
    implements ActionListener {
    
    /**
     * Concrete-typed alias of the attribute passed to super; the constructor's cast throws
     * ClassCastException for any other type.
     */
    Attribute004b attr;

    /**
     * Index 1 corresponds to WALL (bit 0x0004) being set and index 0 to it being clear.
     */
    protected static String[] typeOptions = {
        "Railing", "Wall"
    };

    /**
     * Index bit 0 maps to FLAT_CEILING (0x0008) and bit 1 to SUBDIVIDED_CEILING (0x0100), so the
     * four entries cover every combination of the two flags.
     */
    protected static String[] ceilingOptions = {
        "None", "Flat", "Subdivided", "Both"
    };

    protected JCheckBox leftSide = new JCheckBox();
    protected JCheckBox rightSide = new JCheckBox();
    protected JCheckBox leftStartClosed = new JCheckBox();
    protected JCheckBox leftEndClosed = new JCheckBox();
    protected JCheckBox rightStartClosed = new JCheckBox();
    protected JCheckBox rightEndClosed = new JCheckBox();
    protected JCheckBox leftStartOffset = new JCheckBox();
    protected JCheckBox leftEndOffset = new JCheckBox();
    protected JCheckBox rightStartOffset = new JCheckBox();
    protected JCheckBox rightEndOffset = new JCheckBox();
    protected JComboBox type = new JComboBox(typeOptions);
    protected JCheckBox subdivided = new JCheckBox();
    protected JCheckBox thin = new JCheckBox();
    protected JComboBox ceiling = new JComboBox(ceilingOptions);
    protected JCheckBox unknown = new JCheckBox();
    /**
     * Shows a height as a float in units of the stored value divided by 256; an edit is applied
     * only when Enter fires the field's action.
     */
    protected JTextField leftHeight = new JTextField();
    protected JTextField rightHeight = new JTextField();

    public Attribute004bView(BlockAttribute attribute) {
        super(attribute,false);
        // Set before listeners are attached, because actionPerformed uses attr.
        attr = (Attribute004b)attribute;

        // Set up listener
        leftSide.addActionListener(this);
        rightSide.addActionListener(this);
        leftHeight.addActionListener(this);
        rightHeight.addActionListener(this);
        leftStartClosed.addActionListener(this);
        rightStartClosed.addActionListener(this);
        leftEndClosed.addActionListener(this);
        rightEndClosed.addActionListener(this);
        leftStartOffset.addActionListener(this);
        rightStartOffset.addActionListener(this);
        leftEndOffset.addActionListener(this);
        rightEndOffset.addActionListener(this);
        type.addActionListener(this);
        subdivided.addActionListener(this);
        thin.addActionListener(this);
        ceiling.addActionListener(this);
        unknown.addActionListener(this);

        leftSide.setSelected(attr.getFlag(Attribute004b.LEFT_BARRIER));
        rightSide.setSelected(attr.getFlag(Attribute004b.RIGHT_BARRIER));
        // getLeftHeight divides the stored char by 256, so a stored 384 shows as "1.5".
        leftHeight.setText(""+attr.getLeftHeight());
        rightHeight.setText(""+attr.getRightHeight());
        leftStartClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_START_LEFT_BARRIER));
        rightStartClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_START_RIGHT_BARRIER));
        leftEndClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_END_LEFT_BARRIER));
        rightEndClosed.setSelected(attr.getFlag(Attribute004b.CLOSE_END_RIGHT_BARRIER));
        leftStartOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_START_LEFT_BARRIER));
        rightStartOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_START_RIGHT_BARRIER));
        leftEndOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_END_LEFT_BARRIER));
        rightEndOffset.setSelected(attr.getFlag(Attribute004b.OFFSET_END_RIGHT_BARRIER));
        // setSelectedIndex fires an action event on a combo box that already has this listener, so
        // actionPerformed runs and stores the same WALL value it was given.
        type.setSelectedIndex(attr.getFlag(Attribute004b.WALL) ? 1 : 0);
        subdivided.setSelected(attr.getFlag(Attribute004b.SUBDIVIDED_INNER_WALLS));
        // Ticked means THICK_BARRIERS (0x4000) is clear.
        thin.setSelected(!attr.getFlag(Attribute004b.THICK_BARRIERS));
        // For example, flags 0x0108 have both ceiling bits, giving index 1+2 = 3, "Both".
        ceiling.setSelectedIndex((attr.getFlag(Attribute004b.FLAT_CEILING) ? 1 : 0)
                                 + (attr.getFlag(Attribute004b.SUBDIVIDED_CEILING)
                                    ? 2 : 0));
        unknown.setSelected(attr.getFlag(Attribute004b.UNKNOWN));

        GridBagConstraints middleC = new GridBagConstraints();

        //// CREATE LAYOUT

        middleC.fill = GridBagConstraints.HORIZONTAL;
        // RELATIVE puts the middle cell next-to-last in its row, ahead of the component added with
        // rightC.
        middleC.gridwidth = GridBagConstraints.RELATIVE;
        middleC.weightx = 0.5;
        middleC.anchor = GridBagConstraints.NORTHEAST;

        // Add labels
        panel.add(new JLabel(""),leftC);
        panel.add(new JLabel("Left"),middleC);
        panel.add(new JLabel("Right"),rightC);
        panel.add(new JLabel("Sides"),leftC);
        panel.add(leftSide,middleC);
        panel.add(rightSide,rightC);

        panel.add(new JLabel("Height"),leftC);
        panel.add(leftHeight,middleC);
        panel.add(rightHeight,rightC);
        panel.add(new JLabel("Closed start"),leftC);
        panel.add(leftStartClosed,middleC);
        panel.add(rightStartClosed,rightC);
        panel.add(new JLabel("Closed end"),leftC);
        panel.add(leftEndClosed,middleC);
        panel.add(rightEndClosed,rightC);
        panel.add(new JLabel("Offset start"),leftC);
        panel.add(leftStartOffset,middleC);
        panel.add(rightStartOffset,rightC);
        panel.add(new JLabel("Offset end"),leftC);
        panel.add(leftEndOffset,middleC);
        panel.add(rightEndOffset,rightC);
        panel.add(new JLabel("Type"),leftC);
        panel.add(type,rightC);
        panel.add(new JLabel("Subdivided"),leftC);
        panel.add(subdivided,rightC);
        panel.add(new JLabel("Thin (Culled)"),leftC);
        panel.add(thin,rightC);
        panel.add(new JLabel("Ceiling"),leftC);
        panel.add(ceiling,rightC);

        // Only the last row, Unknown, is added after these changes, so it takes the remaining
        // height and absorbs spare vertical space; components already added keep their own copies
        // of the constraints.
        leftC.gridheight = GridBagConstraints.REMAINDER;
        leftC.weighty = 1.0;
        rightC.weighty = 1.0;

        panel.add(new JLabel("Unknown"),leftC);
        panel.add(unknown,rightC);
    }

    /**
     * For a height field the text goes through Float.parseFloat and then setLeftHeight or
     * setRightHeight, which store (char)(h*256+0.5): typing 1.5 stores 384, and non-numeric text
     * throws NumberFormatException without changing the height.
     */
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        // Sources are matched by reference; any event not from these controls is passed to the
        // superclass.
        if(o==leftSide)
            attr.setFlag(Attribute004b.LEFT_BARRIER,leftSide.isSelected());
        else if(o==rightSide)
            attr.setFlag(Attribute004b.RIGHT_BARRIER,rightSide.isSelected());
        else if(o==leftHeight)
            attr.setLeftHeight(Float.parseFloat(leftHeight.getText()));
        else if(o==rightHeight)
            attr.setRightHeight(Float.parseFloat(rightHeight.getText()));
        else if(o==leftStartClosed)
            attr.setFlag(Attribute004b.CLOSE_START_LEFT_BARRIER,leftStartClosed.isSelected());
        else if(o==rightStartClosed)
            attr.setFlag(Attribute004b.CLOSE_START_RIGHT_BARRIER,rightStartClosed.isSelected());
        else if(o==leftEndClosed)
            attr.setFlag(Attribute004b.CLOSE_END_LEFT_BARRIER,leftEndClosed.isSelected());
        else if(o==rightEndClosed)
            attr.setFlag(Attribute004b.CLOSE_END_RIGHT_BARRIER,rightEndClosed.isSelected());
        else if(o==leftStartOffset)
            attr.setFlag(Attribute004b.OFFSET_START_LEFT_BARRIER,leftStartOffset.isSelected());
        else if(o==rightStartOffset)
            attr.setFlag(Attribute004b.OFFSET_START_RIGHT_BARRIER,rightStartOffset.isSelected());
        else if(o==leftEndOffset)
            attr.setFlag(Attribute004b.OFFSET_END_LEFT_BARRIER,leftEndOffset.isSelected());
        else if(o==rightEndOffset)
            attr.setFlag(Attribute004b.OFFSET_END_RIGHT_BARRIER,rightEndOffset.isSelected());
        else if(o==type)
            attr.setFlag(Attribute004b.WALL,type.getSelectedIndex()==1);
        else if(o==subdivided)
            attr.setFlag(Attribute004b.SUBDIVIDED_INNER_WALLS,subdivided.isSelected());
        else if(o==thin)
            attr.setFlag(Attribute004b.THICK_BARRIERS,!thin.isSelected());
        else if(o==ceiling) {
            // Inverse of the constructor's mapping: index 2 gives 2&1=0 and 2&2=2, so FLAT_CEILING
            // is cleared and SUBDIVIDED_CEILING set, each through setFlag's OR or AND-NOT on the
            // flag word.
            int i = ceiling.getSelectedIndex();
            attr.setFlag(Attribute004b.FLAT_CEILING,(i&1)!=0);
            attr.setFlag(Attribute004b.SUBDIVIDED_CEILING,(i&2)!=0);
        }
        else if(o==unknown)
            attr.setFlag(Attribute004b.UNKNOWN,unknown.isSelected());
        else
            super.actionPerformed(e);
  }
}
