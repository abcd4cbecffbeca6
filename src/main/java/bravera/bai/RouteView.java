/*
 * Builds an editing panel for one Route. It holds the route's ID and three unknown values, its
 * block list, a table of center-line samples, tabs for its right and left RoadData, and tabs for
 * its start and end RoadEnd. setRoute loads a route by handing each part to the matching child
 * view. The two RoadEndView tabs then write their edits straight into the route's start and end
 * objects. The panel is stored as the inherited component.
 */
package bravera.bai;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import bravera.BlockRefListView;
import bravera.DefaultDataView;
import bravera.FloatField;
import bravera.HexField;
import bravera.TableView;
import bravera.Vertex3D;
import bravera.VertexCellEditor;

public class RouteView
    extends DefaultDataView
    implements ActionListener
{
/**
 * The route last passed to setRoute; null until then.
 */
protected Route           route;
protected JPanel          panel;
protected HexField        id           = new HexField();
protected HexField        u0           = new HexField();
protected FloatField      u1           = new FloatField();
protected FloatField      u2           = new FloatField();
protected BlockRefListView blocks       = new BlockRefListView("Blocks");
protected TableView       centerLine   = new TableView("Center line");
protected JTabbedPane     roadData     = new JTabbedPane();
protected RoadDataView    right        = new RoadDataView();
protected RoadDataView    left         = new RoadDataView();
protected JTabbedPane     roadEnds     = new JTabbedPane();
protected RoadEndView     start        = new RoadEndView();
protected RoadEndView     end          = new RoadEndView();

public
RouteView()
{
    super();
    panel = new JPanel();
    component = panel;
    GridBagLayout layout = new GridBagLayout();
    panel.setLayout(layout);
    GridBagConstraints c = new GridBagConstraints();
    // The title label fills a whole row by itself, so the block list starts on the row below it.
    JLabel label = new JLabel("Route");
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 0.0;
    c.weighty = 0.0;
    panel.add(label,c);
    id.addActionListener(this);
    u0.addActionListener(this);
    u1.addActionListener(this);
    u2.addActionListener(this);
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = 1;
    // The block list is one column wide and four rows tall. It therefore sits to the left of the
    // four label and field rows for ID, Unknown0, Unknown1 and Unknown2, each of which ends with a
    // REMAINDER field.
    c.gridheight = 4;
    c.weightx = 0.5;
    // Vertical weights of 0.2 here and 0.4 for the table and the RoadData tabs decide how spare
    // height is shared among them.
    c.weighty = 0.2;
    panel.add(blocks,c);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    panel.add(new JLabel("ID"),c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 0.5;
    c.weighty = 0.0;
    panel.add(id,c);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    panel.add(new JLabel("Unknown0"),c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 0.5;
    c.weighty = 0.0;
    panel.add(u0,c);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    panel.add(new JLabel("Unknown1"),c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 0.5;
    c.weighty = 0.0;
    panel.add(u1,c);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    panel.add(new JLabel("Unknown2"),c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 0.5;
    c.weighty = 0.0;
    panel.add(u2,c);
    // Vertex3D values in the table get a VertexCellEditor.
    centerLine.setDefaultEditor(Vertex3D.class,new VertexCellEditor());
    // Six columns: the per-sample distances, the center-line vertices, then the four orientation
    // vertex lists. setRoute fills them in this same order.
    centerLine.addColumn("Distance",new Vector());
    centerLine.addColumn("Center",new Vector());
    centerLine.addColumn("X",new Vector());
    centerLine.addColumn("Y",new Vector());
    centerLine.addColumn("Z",new Vector());
    centerLine.addColumn("W",new Vector());
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.4;
    panel.add(centerLine,c);
    roadData.addTab("Right",null,right,"Right route data");
    roadData.addTab("Left",null,left,"Left route data");
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.4;
    panel.add(roadData,c);
    roadEnds.addTab("Start",null,start,"Start of route");
    roadEnds.addTab("End",null,end,"End of route");
    // Horizontal fill only, with zero vertical weight, so the RoadEnd tabs keep their preferred
    // height and receive no spare space.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    panel.add(roadEnds,c);
}

public void
setRoute(Route node)
{
    route = node;
    // node must be non-null, and so must its start and end, because RoadEndView.setRoadEnd reads
    // from its argument at once. A Route fresh from its constructor has neither end set.
    id.setValue(node.getID());
    u0.setValue(node.getUnknown0());
    u1.setValue(node.getUnknown1());
    u2.setValue(node.getUnknown2());
    // getBlocks and the column getters return the route's own lists, not copies.
    blocks.setList(node.getBlocks());
    centerLine.setColumnData(1,node.getCentralDistances());
    centerLine.setColumnData(2,node.getCentralLine());
    centerLine.setColumnData(3,node.getXOrientation());
    centerLine.setColumnData(4,node.getYOrientation());
    centerLine.setColumnData(5,node.getZOrientation());
    centerLine.setColumnData(6,node.getWOrientation());
    right.setRoadData(node.getRight());
    left.setRoadData(node.getLeft());
    start.setRoadEnd(node.getRoadStart());
    end.setRoadEnd(node.getRoadEnd());
}

public void
actionPerformed(ActionEvent ev)
{
}
}
