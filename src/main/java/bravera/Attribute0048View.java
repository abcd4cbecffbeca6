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
     * The item this view edits. Every control writes its change straight into it from
     * actionPerformed.
     */
    Attribute0048 attr;

    protected static String[] typeOptions = {
        "Railing", "Wall"
    };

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
    /**
     * Index 0 is "Railing" and 1 is "Wall". Both directions key on index 1 meaning flag bit 4 is
     * set.
     */
    protected JComboBox type = new JComboBox(typeOptions);
    protected JCheckBox subdivided = new JCheckBox();
    protected JCheckBox thin = new JCheckBox();
    /**
     * The order is significant. The index is the ceiling bits packed as (8 ? 1 : 0) + (256 ? 2 :
     * 0), so "Both" must stay at 3.
     */
    protected JComboBox ceiling = new JComboBox(ceilingOptions);
    protected JCheckBox unknown = new JCheckBox();
    protected JTextField leftHeight = new JTextField();
    protected JTextField rightHeight = new JTextField();
    protected BoolListView walls = new BoolListView("Enabled walls");

    public Attribute0048View(BlockAttribute attribute) {
        super(attribute,false);
        attr = (Attribute0048)attribute;

        // Set up listener
        leftSide.addActionListener(this);
        // Listeners are attached before the controls are filled in. A combo selection made below
        // therefore reaches actionPerformed, which writes back the same bits it was derived from.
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

        // The masks used here must match those in actionPerformed, or a control would show one bit
        // and edit another.
        leftSide.setSelected(attr.getFlag(1));
        rightSide.setSelected(attr.getFlag(2));
        leftHeight.setText(""+attr.getLeftHeight());
        rightHeight.setText(""+attr.getRightHeight());
        leftStartClosed.setSelected(attr.getFlag(16));
        rightStartClosed.setSelected(attr.getFlag(64));
        leftEndClosed.setSelected(attr.getFlag(32));
        rightEndClosed.setSelected(attr.getFlag(128));
        leftStartOffset.setSelected(attr.getFlag(512));
        rightStartOffset.setSelected(attr.getFlag(2048));
        leftEndOffset.setSelected(attr.getFlag(1024));
        rightEndOffset.setSelected(attr.getFlag(4096));
        // Bit 4 set shows "Wall" (index 1), clear shows "Railing".
        type.setSelectedIndex(attr.getFlag(4) ? 1 : 0);
        subdivided.setSelected(attr.getFlag(8192));
        // Inverted: the box is checked when bit 16384 is clear, and actionPerformed stores the
        // negation.
        thin.setSelected(!attr.getFlag(16384));
        // Two independent bits map to one index. Bit 8 alone gives 1, bit 256 alone gives 2, both
        // give 3.
        ceiling.setSelectedIndex((attr.getFlag(8) ? 1 : 0)
                                 + (attr.getFlag(256)
                                    ? 2 : 0));
        unknown.setSelected(attr.getFlag(32768));
        // Prints the list's runtime class and row count to the debug output before the list is
        // shown.
        Config.debug(attr.walls.getClass().toString()+": "+attr.walls.size()
                     +" rows\n");
        // The list view is handed attr.walls itself, not a copy.
        walls.setList(attr.walls);

        GridBagConstraints labelC = new GridBagConstraints();
        GridBagConstraints middleC = new GridBagConstraints();

        //// CREATE LAYOUT
        labelC.fill = GridBagConstraints.NONE;
        labelC.gridwidth = 2;
        labelC.anchor = GridBagConstraints.NORTHEAST;

        middleC.fill = GridBagConstraints.HORIZONTAL;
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

        // GridBagLayout keeps a copy of the constraints at each add. Changing them here affects
        // only the walls list added last, letting it take all remaining height.
        leftC.gridheight = GridBagConstraints.REMAINDER;
        leftC.weighty = 1.0;
        middleC.gridheight = GridBagConstraints.REMAINDER;
        middleC.weighty = 1.0;
        rightC.gridheight = GridBagConstraints.REMAINDER;
        rightC.weighty = 1.0;

        panel.add(new JScrollPane(walls), middleC);
    }

    public void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        // Height fields fire only on Enter. Text that is not a number makes Float.parseFloat throw
        // NumberFormatException and leaves the stored height unchanged.
        if(o==leftSide)
            attr.setFlag(1,leftSide.isSelected());
        else if(o==rightSide)
            attr.setFlag(2,rightSide.isSelected());
        else if(o==leftHeight)
            attr.setLeftHeight(Float.parseFloat(leftHeight.getText()));
        else if(o==rightHeight)
            attr.setRightHeight(Float.parseFloat(rightHeight.getText()));
        else if(o==leftStartClosed)
            attr.setFlag(16,leftStartClosed.isSelected());
        else if(o==rightStartClosed)
            attr.setFlag(64,rightStartClosed.isSelected());
        else if(o==leftEndClosed)
            attr.setFlag(32,leftEndClosed.isSelected());
        else if(o==rightEndClosed)
            attr.setFlag(128,rightEndClosed.isSelected());
        else if(o==leftStartOffset)
            attr.setFlag(512,leftStartOffset.isSelected());
        else if(o==rightStartOffset)
            attr.setFlag(2048,rightStartOffset.isSelected());
        else if(o==leftEndOffset)
            attr.setFlag(1024,leftEndOffset.isSelected());
        else if(o==rightEndOffset)
            attr.setFlag(4096,rightEndOffset.isSelected());
        else if(o==type)
            attr.setFlag(4,type.getSelectedIndex()==1);
        else if(o==subdivided)
            attr.setFlag(8192,subdivided.isSelected());
        else if(o==thin)
            attr.setFlag(16384,!thin.isSelected());
        else if(o==ceiling) {
            // Unpacks the index into the two ceiling bits. 0 clears both and 3 sets both.
            int i = ceiling.getSelectedIndex();
            attr.setFlag(8,(i&1)!=0);
            attr.setFlag(256,(i&2)!=0);
        }
        else if(o==unknown)
            attr.setFlag(32768,unknown.isSelected());
        else
            super.actionPerformed(e);
  }
}
