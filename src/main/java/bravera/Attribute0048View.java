/*
 * Builds an editing panel for an Attribute0048 and keeps it in step with that attribute. The
 * constructor first reads each flag and both heights to set the check boxes, combo boxes and text
 * fields, registering this object as every control's action listener. It then lays them out in
 * label/left/right rows, with a scrollable list of the attribute's walls at the bottom. Each later
 * user action reaches actionPerformed, which writes only the changed value back into the same
 * attribute and passes unrecognised sources to the superclass handler.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class provides a GUI with options for viewing and modifying
 * Attribute0048 items.
  */
public class Attribute0048View extends BlockAttributeView
    implements ActionListener {
    
    /**
     * The same object passed to the superclass, held with its concrete type so flag and height
     * accessors can be called; the constructor's cast throws ClassCastException for any other
     * attribute type.
     */
    Attribute0048 attr;

    /**
     * Order matters: index 0 means WALL is clear and index 1 means it is set, both when loading
     * and in actionPerformed.
     */
    protected static String[] typeOptions = {
        "Railing", "Wall"
    };

    /**
     * The index is a two-bit code, with bit 0 for FLAT_CEILING and bit 1 for SUBDIVIDED_CEILING,
     * so "Both" at index 3 sets both flags.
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
     * A text field fires an action only when Enter is pressed, so a typed height reaches the
     * attribute only then.
     */
    protected JTextField leftHeight = new JTextField();
    protected JTextField rightHeight = new JTextField();
    /**
     * Given the attribute's walls list with setList in the constructor, and placed last, inside a
     * scroll pane.
     */
    protected BoolListView walls = new BoolListView("Enabled walls");

    public Attribute0048View(BlockAttribute attribute) {
        super(attribute,false);
        // Assigned before any listener is registered, since actionPerformed dereferences attr.
        attr = (Attribute0048)attribute;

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

        leftSide.setSelected(attr.getFlag(Attribute0048.LEFT_BARRIER));
        rightSide.setSelected(attr.getFlag(Attribute0048.RIGHT_BARRIER));
        leftHeight.setText(""+attr.getLeftHeight());
        rightHeight.setText(""+attr.getRightHeight());
        leftStartClosed.setSelected(attr.getFlag(Attribute0048.CLOSE_START_LEFT_BARRIER));
        rightStartClosed.setSelected(attr.getFlag(Attribute0048.CLOSE_START_RIGHT_BARRIER));
        leftEndClosed.setSelected(attr.getFlag(Attribute0048.CLOSE_END_LEFT_BARRIER));
        rightEndClosed.setSelected(attr.getFlag(Attribute0048.CLOSE_END_RIGHT_BARRIER));
        leftStartOffset.setSelected(attr.getFlag(Attribute0048.OFFSET_START_LEFT_BARRIER));
        rightStartOffset.setSelected(attr.getFlag(Attribute0048.OFFSET_START_RIGHT_BARRIER));
        leftEndOffset.setSelected(attr.getFlag(Attribute0048.OFFSET_END_LEFT_BARRIER));
        rightEndOffset.setSelected(attr.getFlag(Attribute0048.OFFSET_END_RIGHT_BARRIER));
        // The combo boxes already have this listener, so setSelectedIndex fires actionPerformed,
        // which writes back the flag values just read and leaves the attribute unchanged.
        type.setSelectedIndex(attr.getFlag(Attribute0048.WALL) ? 1 : 0);
        subdivided.setSelected(attr.getFlag(Attribute0048.SUBDIVIDED_INNER_WALLS));
        // Inverted: the box is ticked when THICK_BARRIERS is clear, and actionPerformed stores the
        // negation back.
        thin.setSelected(!attr.getFlag(Attribute0048.THICK_BARRIERS));
        // Flat adds 1 and subdivided adds 2; for example, only SUBDIVIDED_CEILING set gives 0+2 =
        // 2, "Subdivided".
        ceiling.setSelectedIndex((attr.getFlag(Attribute0048.FLAT_CEILING) ? 1 : 0)
                                 + (attr.getFlag(Attribute0048.SUBDIVIDED_CEILING)
                                    ? 2 : 0));
        unknown.setSelected(attr.getFlag(Attribute0048.UNKNOWN));
        Config.debug(attr.walls.getClass().toString()+": "+attr.walls.size()
                     +" rows\n");
        walls.setList(attr.walls);

        GridBagConstraints middleC = new GridBagConstraints();

        //// CREATE LAYOUT

        middleC.fill = GridBagConstraints.HORIZONTAL;
        // RELATIVE makes each middle cell next-to-last in its row, leaving the final cell for the
        // component added after it with rightC.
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
        panel.add(new JLabel("Unknown"),leftC);
        panel.add(unknown,rightC);

        // The final row gets all remaining height and spare vertical space, so the wall list grows
        // with the panel; components already added keep their placement because GridBagLayout
        // copies constraints on each add.
        leftC.gridheight = GridBagConstraints.REMAINDER;
        leftC.weighty = 1.0;
        middleC.gridheight = GridBagConstraints.REMAINDER;
        middleC.weighty = 1.0;
        rightC.gridheight = GridBagConstraints.REMAINDER;
        rightC.weighty = 1.0;

        panel.add(new JScrollPane(walls), middleC);
    }

    /**
     * Writes the value of the one control that fired back into attr; height text that is not a
     * number makes Float.parseFloat throw NumberFormatException, leaving that height as it was.
     */
    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        // Matches the source by reference, so exactly one branch runs per event, and a source not
        // listed falls through to the superclass handler.
        if(o==leftSide)
            attr.setFlag(Attribute0048.LEFT_BARRIER,leftSide.isSelected());
        else if(o==rightSide)
            attr.setFlag(Attribute0048.RIGHT_BARRIER,rightSide.isSelected());
        else if(o==leftHeight)
            attr.setLeftHeight(Float.parseFloat(leftHeight.getText()));
        else if(o==rightHeight)
            attr.setRightHeight(Float.parseFloat(rightHeight.getText()));
        else if(o==leftStartClosed)
            attr.setFlag(Attribute0048.CLOSE_START_LEFT_BARRIER,leftStartClosed.isSelected());
        else if(o==rightStartClosed)
            attr.setFlag(Attribute0048.CLOSE_START_RIGHT_BARRIER,rightStartClosed.isSelected());
        else if(o==leftEndClosed)
            attr.setFlag(Attribute0048.CLOSE_END_LEFT_BARRIER,leftEndClosed.isSelected());
        else if(o==rightEndClosed)
            attr.setFlag(Attribute0048.CLOSE_END_RIGHT_BARRIER,rightEndClosed.isSelected());
        else if(o==leftStartOffset)
            attr.setFlag(Attribute0048.OFFSET_START_LEFT_BARRIER,leftStartOffset.isSelected());
        else if(o==rightStartOffset)
            attr.setFlag(Attribute0048.OFFSET_START_RIGHT_BARRIER,rightStartOffset.isSelected());
        else if(o==leftEndOffset)
            attr.setFlag(Attribute0048.OFFSET_END_LEFT_BARRIER,leftEndOffset.isSelected());
        else if(o==rightEndOffset)
            attr.setFlag(Attribute0048.OFFSET_END_RIGHT_BARRIER,rightEndOffset.isSelected());
        else if(o==type)
            attr.setFlag(Attribute0048.WALL,type.getSelectedIndex()==1);
        else if(o==subdivided)
            attr.setFlag(Attribute0048.SUBDIVIDED_INNER_WALLS,subdivided.isSelected());
        else if(o==thin)
            attr.setFlag(Attribute0048.THICK_BARRIERS,!thin.isSelected());
        else if(o==ceiling) {
            // Reverses the constructor's mapping: index 3 gives 3&1=1 and 3&2=2, so both flags are
            // set, while index 0 clears both.
            int i = ceiling.getSelectedIndex();
            attr.setFlag(Attribute0048.FLAT_CEILING,(i&1)!=0);
            attr.setFlag(Attribute0048.SUBDIVIDED_CEILING,(i&2)!=0);
        }
        else if(o==unknown)
            attr.setFlag(Attribute0048.UNKNOWN,unknown.isSelected());
        else
            super.actionPerformed(e);
  }
}
