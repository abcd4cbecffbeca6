/*
 * Shows the fields of one road in a Swing panel and writes edits of its three numeric fields back
 * to that road. roadsSelected copies the first selected road into the text fields, the two lane
 * lists and the three reference list views, and keeps that road in the road field. actionPerformed
 * runs when Enter is pressed in one of the three text fields. It parses that field as hexadecimal,
 * stores the value on the kept road and tells the parent ListView that the data changed. A road
 * must be selected before any edit, and the panel's parent must be a ListView.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
   * The <code>RoadView</code> class displays information about an
   * individual road.
   *
   */
  public class RoadView extends DefaultDataView implements RoadSelectionListener, ActionListener
  {
    protected JPanel panel;
    /**
     * Set only by roadsSelected; every edit in actionPerformed is written to this road.
     */
    protected Road   road;

    protected JTextField u0;
    protected JTextField u1;
    protected JList      fLanes;
    protected JList      bLanes;
    protected JTextField u2;
    protected VertexRefListView start;
    protected VertexRefListView end;
    protected BlockRefListView blocks;

    public RoadView()
    {
      this.panel = new JPanel();

      this.u0 = new JTextField();
      this.u1 = new JTextField();

      this.fLanes = new JList();
      this.bLanes = new JList();

      this.u2 = new JTextField();

      this.start = new VertexRefListView("Start");
      this.end = new VertexRefListView("End");
      this.blocks = new BlockRefListView("Blocks");

      component = this.panel;

      // Each row is a label with weightx 0 followed by a widget with gridwidth REMAINDER. That
      // widget ends the row and takes the spare width.
      GridBagLayout      layout      = new GridBagLayout();
      GridBagConstraints constraints = new GridBagConstraints();

      panel.setLayout(layout);

      constraints.fill      = GridBagConstraints.NONE;
      // RELATIVE puts the label next to last in its row, so the field added after it with
      // REMAINDER fills the rest of the same row.
      constraints.gridwidth = GridBagConstraints.RELATIVE;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;

      JLabel unknown0Label = new JLabel("Unknown 0: ");
      panel.add(unknown0Label, constraints);

      constraints.fill      = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.weightx = 1;
      constraints.weighty = 0;
      // A JTextField fires an ActionEvent when Enter is pressed, so typed text only reaches the
      // road on Enter.
      this.u0.addActionListener(this);
      panel.add(this.u0, constraints);

      constraints.fill      = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.RELATIVE;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;

      JLabel unknown1Label = new JLabel("Unknown 1: ");
      panel.add(unknown1Label, constraints);

      constraints.fill      = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.weightx = 1;
      constraints.weighty = 0;
      this.u1.addActionListener(this);
      panel.add(this.u1, constraints);

      // The two lane lists share one row, weightx .5 each, and take vertical growth with weighty
      // 1.
      constraints.fill      = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.RELATIVE;
      constraints.gridheight = 1;
      constraints.weightx = .5;
      constraints.weighty = 1;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      panel.add(new JScrollPane(this.fLanes), constraints);

      constraints.fill      = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.weightx = .5;
      constraints.weighty = 1;
      panel.add(new JScrollPane(this.bLanes), constraints);

      constraints.fill      = GridBagConstraints.NONE;
      constraints.gridwidth = GridBagConstraints.RELATIVE;
      constraints.gridheight = 1;
      constraints.weightx = 0;
      constraints.weighty = 0;
      constraints.anchor = GridBagConstraints.NORTHWEST;

      JLabel unknown2Label = new JLabel("Unknown 2: ");
      panel.add(unknown2Label, constraints);

      constraints.fill      = GridBagConstraints.HORIZONTAL;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.weightx = 1;
      constraints.weighty = 0;
      this.u2.addActionListener(this);
      panel.add(this.u2, constraints);

      // Start and end take half the width each, with gridwidth 1 and then REMAINDER. Together with
      // blocks they share weighty .33.
      constraints.fill      = GridBagConstraints.BOTH;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = .5;
      constraints.weighty = .33;
      constraints.anchor = GridBagConstraints.NORTH;
      panel.add(this.start, constraints);

      constraints.fill      = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.gridheight = 1;
      constraints.weightx = .5;
      constraints.weighty = .33;
      constraints.anchor = GridBagConstraints.NORTH;
      panel.add(this.end, constraints);

      constraints.fill      = GridBagConstraints.BOTH;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      // A gridheight of 0 is GridBagConstraints.REMAINDER, so the block list is the last row and
      // takes the remaining height.
      constraints.gridheight = 0;
      constraints.weightx = 0;
      constraints.weighty = .33;
      constraints.anchor = GridBagConstraints.NORTH;
      panel.add(this.blocks, constraints);
    }

    public void roadsSelected(Object[] roads)
    {
      // An empty array changes nothing, so the previous road stays shown and editable. With
      // several roads, only the first is used.
      if (roads.length >= 1)
      {
        this.road = (Road)roads[0];
        this.u0.setText("" + road.getU0());
        this.u1.setText("" + road.getU1());
        this.fLanes.setListData(road.getForwardLanes());
        this.bLanes.setListData(road.getBackwardLanes());
        this.u2.setText("" + road.getU2());
        this.start.setList(road.getStartVertices());
        this.end.setList(road.getEndVertices());
        this.blocks.setList(road.getBlockRefs());
      }
    }

    public void actionPerformed(ActionEvent event)
    {
      Object source = event.getSource();

      // Integer.parseInt with radix 16 throws NumberFormatException on non-hex text, leaving the
      // road unchanged. The char cast keeps the low 16 bits, so "1ffff" becomes 0xffff and "-1"
      // also becomes 0xffff.
      if (source == this.u0)
        this.road.setU0(new UShort((char)Integer.parseInt(this.u0.getText(), 16)));
      else
        if (source == this.u1)
          this.road.setU1(new UShort((char)Integer.parseInt(this.u1.getText(), 16)));
        else
          if (source == this.u2)
            this.road.setU2(new UShort((char)Integer.parseInt(this.u2.getText(), 16)));

      ((ListView)this.panel.getParent()).dataChanged();
    }
  }
