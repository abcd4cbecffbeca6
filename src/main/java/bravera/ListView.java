package bravera;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A titled table of one live Vector, one element per row, above an optional data view that shows
 * the selection. The data view's component is the split's bottom side itself, so data views find
 * their ListView through getParent(). Subclasses edit the list through model.getList() and call
 * model.fireTableDataChanged().
 */
public abstract class ListView extends JSplitPane
  implements ListSelectionListener, ActionListener, MouseListener, SimpleDNDSourceTarget {

  /** The name of this view. */
  protected String viewName;

  /** The label showing the name. */
  protected JLabel title;

  /** Column 0 is the row index in hex, column 1 the element. */
  protected ListTableModel model;

  protected ExtendedJTable jTable;

  protected JScrollPane tableScrollPane;

  /** "Add last", "Add before", "Add after" and "Remove", in that order; subclasses append. */
  protected JPopupMenu menu;

  protected DataView dataView;

  protected static final int ADD_LAST = 0;
  protected static final int ADD_BEFORE = 1;
  protected static final int ADD_AFTER = 2;

  /** A divider proportion asked for before the view had a size; -1 when none is waiting. */
  protected double pendingDivider = -1;

  /** The dragged object travels inside this JVM as it is. */
  protected static final DataFlavor LOCAL_OBJECT = new DataFlavor(
      DataFlavor.javaJVMLocalObjectMimeType + "; class=java.lang.Object", "Object");

  public ListView(String name, String columnHeading, DataView dataView) {
    super(JSplitPane.VERTICAL_SPLIT);
    viewName = name;
    title = new JLabel(name);
    model = new ListTableModel();
    model.addColumn(columnHeading, new Vector());
    jTable = new ExtendedJTable(model);
    jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    jTable.getSelectionModel().addListSelectionListener(this);
    // The table fills its scroll pane, so a drop below the last row lands on it and appends.
    jTable.setFillsViewportHeight(true);
    tableScrollPane = new JScrollPane(jTable);

    JPanel top = new JPanel(new BorderLayout());
    top.add(title, BorderLayout.NORTH);
    top.add(tableScrollPane);
    setTopComponent(top);

    menu = new JPopupMenu();
    TableView.createPopupMenu(menu, this);
    jTable.addMouseListener(this);

    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(jTable,
        DnDConstants.ACTION_COPY_OR_MOVE, new DragGestureListener() {
      public void dragGestureRecognized(DragGestureEvent e) {
        final Object data = drag();
        if (data == null)
          return;
        e.startDrag(null, new Transferable() {
          public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {LOCAL_OBJECT}; }
          public boolean isDataFlavorSupported(DataFlavor f) { return LOCAL_OBJECT.equals(f); }
          public Object getTransferData(DataFlavor f) { return data; }
        });
      }
    });
    new DropTarget(jTable, new DropTargetAdapter() {
      public void drop(DropTargetDropEvent e) {
        try {
          e.acceptDrop(DnDConstants.ACTION_COPY);
          Object data = e.getTransferable().getTransferData(LOCAL_OBJECT);
          if (data instanceof VertexRef[])
            ListView.this.drop((VertexRef[]) data, e);
          else
            ListView.this.drop(data);
          e.dropComplete(true);
        } catch (UnsupportedFlavorException ufe) {
          e.dropComplete(false);
        } catch (java.io.IOException ioe) {
          e.dropComplete(false);
        }
      }
    });

    setDataView(dataView);
  }

  public void setList(Vector list) {
    model.setColumnData(1, list);
  }

  public Vector getList() {
    return model.getList();
  }

  /**
   * The elements of the selected rows, in row order; empty, never null. Rows past the end of a
   * list that just shrank are left out.
   */
  public Object[] getSelectedValues() {
    int[] rows = jTable.getSelectedRows();
    Vector values = new Vector();
    for (int i = 0; i < rows.length; i++)
      if (rows[i] < getList().size())
        values.add(getList().elementAt(rows[i]));
    return values.toArray();
  }

  public DataView getDataView() {
    return dataView;
  }

  /** The divider stays where it is; the split would otherwise fit the new component's size. */
  public void setDataView(DataView dataView) {
    this.dataView = dataView;
    int divider = getDividerLocation();
    setBottomComponent(dataView == null ? null : dataView.getComponent());
    setDividerLocation(divider);
  }

  /** Redraws every row and keeps the selection. */
  public void dataChanged() {
    model.fireTableRowsUpdated(0, jTable.getRowCount());
  }

  public void setName(String name) {
    viewName = name;
    title.setText(name);
  }

  public String getName() {
    return viewName;
  }

  /** Before the view has a size the proportion waits for the first layout. */
  public void setDividerLocation(double proportion) {
    if (getHeight() > 0)
      super.setDividerLocation(proportion);
    else
      pendingDivider = proportion;
  }

  public void doLayout() {
    super.doLayout();
    if (pendingDivider >= 0 && getHeight() > 0) {
      double proportion = pendingDivider;
      pendingDivider = -1;
      super.setDividerLocation(proportion);
    }
  }

  public void actionPerformed(ActionEvent event) {
    String action = event.getActionCommand();
    if ("Add last".equals(action))
      addRow(ADD_LAST);
    else if ("Add before".equals(action))
      addRow(ADD_BEFORE);
    else if ("Add after".equals(action))
      addRow(ADD_AFTER);
    else if ("Remove".equals(action))
      removeSelectedRows();
  }

  /** This base view refuses removal; subclasses override it. */
  protected void removeSelectedRows() {
    JOptionPane.showMessageDialog(this, "Can't remove from this list.",
        "Error", JOptionPane.ERROR_MESSAGE);
  }

  /** This base view refuses additions; subclasses override it. */
  protected void addRow(int location) {
    JOptionPane.showMessageDialog(this, "Can't add to this list.",
        "Error", JOptionPane.ERROR_MESSAGE);
  }

  public void setOptions(Element parent) {
  }

  public Element getOptions(Document doc) {
    return null;
  }

  public abstract Object drag();

  public void drop(Object data) {
  }

  public void drop(VertexRef[] vertices, DropTargetDropEvent event) {
  }

  public void mouseClicked(MouseEvent event) {}
  public void mouseEntered(MouseEvent event) {}
  public void mouseExited(MouseEvent event) {}

  public void mousePressed(MouseEvent event) {
    TableView.maybeShowPopup(menu, event);
  }

  public void mouseReleased(MouseEvent event) {
    TableView.maybeShowPopup(menu, event);
  }

  /**
   * The table model over one live Vector. Its column class is that of the first element, or
   * Object while the list is empty.
   */
  protected static class ListTableModel extends TableView.MyTableModel {

    public Vector getList() {
      return getColumnData(1);
    }

    public Class getColumnClass(int col) {
      if (col != 0 && getRowCount() == 0)
        return Object.class;
      return super.getColumnClass(col);
    }
  }
}
