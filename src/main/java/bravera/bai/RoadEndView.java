/*
 * Shows the fields of one RoadEnd in a panel and writes each edit straight back to it. setRoadEnd
 * loads the RoadEnd's six values into four hex fields and two vertex fields and keeps the object.
 * actionPerformed then copies whichever field fired into the matching setter on that same object.
 * Until setRoadEnd is first called, edits land on a blank RoadEnd made by the constructor.
 */
package bravera.bai;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import bravera.HexField;
import bravera.VertexField;

public class RoadEndView
    extends JPanel
    implements ActionListener
{
/**
 * The object every edit is written into. setRoadEnd replaces it wholesale, so edits go to
 * whichever RoadEnd was loaded last.
 */
protected RoadEnd     roadEnd;
protected HexField    intersection = new HexField();
protected HexField    u0           = new HexField();
protected HexField    u1           = new HexField();
protected HexField    u2           = new HexField();
protected VertexField origin       = new VertexField();
protected VertexField axis         = new VertexField();

public
RoadEndView()
{
    super();
    // Placeholder so that actionPerformed has an object to write into before setRoadEnd runs; a
    // null here would make any early edit throw.
    roadEnd = new RoadEnd();
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2,2,1,0);
    // Every field reports to this panel, and actionPerformed tells them apart by comparing the
    // event source by identity.
    intersection.addActionListener(this);
    u0.addActionListener(this);
    u1.addActionListener(this);
    u2.addActionListener(this);
    origin.addActionListener(this);
    axis.addActionListener(this);
    c.fill      = GridBagConstraints.NONE;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = 1;
    c.gridheight= 1;
    c.weightx   = 0.0;
    c.weighty   = 0.0;
    // Each row holds two label and field pairs: a label and a field one cell wide each, then a
    // label marked RELATIVE and a field marked REMAINDER, which ends the row. The rows come out as
    // ISection with Unknown0, Origin with Unknown1, and Axis with Unknown2.
    add(new JLabel("ISection"),c);
    c.fill      = GridBagConstraints.HORIZONTAL;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = 1;
    c.gridheight= 1;
    c.weightx   = 0.5;
    c.weighty   = 0.0;
    add(intersection,c);
    c.fill      = GridBagConstraints.NONE;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight= 1;
    c.weightx   = 0.0;
    c.weighty   = 0.0;
    add(new JLabel("Unknown0"),c);
    c.fill      = GridBagConstraints.HORIZONTAL;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight= 1;
    c.weightx   = 0.5;
    c.weighty   = 0.0;
    add(u0,c);
    c.fill      = GridBagConstraints.NONE;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = 1;
    c.gridheight= 1;
    c.weightx   = 0.0;
    c.weighty   = 0.0;
    add(new JLabel("Origin"),c);
    c.fill      = GridBagConstraints.HORIZONTAL;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = 1;
    c.gridheight= 1;
    c.weightx   = 0.5;
    c.weighty   = 0.0;
    add(origin,c);
    c.fill      = GridBagConstraints.NONE;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight= 1;
    c.weightx   = 0.0;
    c.weighty   = 0.0;
    add(new JLabel("Unknown1"),c);
    c.fill      = GridBagConstraints.HORIZONTAL;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight= 1;
    c.weightx   = 0.5;
    c.weighty   = 0.0;
    add(u1,c);
    // The last row gains a right inset of 1. Its Axis cells carry weighty 1.0, so that row takes
    // all spare height and the rows above stay packed at the top.
    c.insets    = new Insets(2,2,1,1);
    c.fill      = GridBagConstraints.NONE;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = 1;
    c.gridheight= 1;
    c.weightx   = 0.0;
    c.weighty   = 1.0;
    add(new JLabel("Axis"),c);
    c.fill      = GridBagConstraints.HORIZONTAL;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = 1;
    c.gridheight= 1;
    c.weightx   = 0.5;
    c.weighty   = 1.0;
    add(axis,c);
    c.fill      = GridBagConstraints.NONE;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight= 1;
    c.weightx   = 0.0;
    c.weighty   = 0.0;
    add(new JLabel("Unknown2"),c);
    c.fill      = GridBagConstraints.HORIZONTAL;
    c.anchor    = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight= 1;
    c.weightx   = 0.5;
    c.weighty   = 0.0;
    add(u2,c);
}

public void
setRoadEnd(RoadEnd re)
{
    roadEnd = re;
    // re must be non-null, since it is dereferenced at once. Three getters are cast to int for the
    // hex fields, while u0's value is passed unchanged.
    intersection.setValue((int)re.getIntersection());
    u0.setValue(re.getUnknown0());
    u1.setValue((int)re.getUnknown1());
    u2.setValue((int)re.getUnknown2());
    origin.setValue(re.getOrigin());
    axis.setValue(re.getAxis());
}

public void
actionPerformed(ActionEvent ev)
{
    Object src = ev.getSource();
    if( src == intersection )
    {
        roadEnd.setIntersection(intersection.getValue());
    }else if( src == u0 )
    {
        roadEnd.setUnknown0(u0.getValue());
    }else if( src == u1 )
    {
        roadEnd.setUnknown1(u1.getValue());
    }else if( src == u2 )
    {
        roadEnd.setUnknown2(u2.getValue());
    }else if( src == origin )
    {
        roadEnd.setOrigin(origin.getValue());
    }else if( src == axis )
    {
        roadEnd.setAxis(axis.getValue());
    }
}
}
