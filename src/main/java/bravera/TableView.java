package bravera;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/*******************************************************************************
*
* A JTable wrapper that allows new columns to be added.
*
******************************************************************************/

public class TableView
  extends JPanel
  implements ListSelectionListener, ActionListener, MouseListener {

  /** The name of this view. */
  protected String viewName;

  /** The name of this view and its type. */
  protected JLabel title;

  /** The model for the table. */
  protected MyTableModel model;

  /** The table. */
  protected ExtendedJTable jTable;

  /** The component that holds the table (needed for size calculations). */
  protected JScrollPane tableScrollPane;

  /** A popup menu used to delete or add rows. */
  protected JPopupMenu menu;

  /** Constants used by popup menu.  When adding rows, this indicates the
    * position to add the rows in.
    */
  protected static final int ADD_LAST = 0;
  /**
   * These values are passed to addRow. ADD_LAST, which is 0, means append after the last row.
   */
  protected static final int ADD_BEFORE = 1;
  protected static final int ADD_AFTER = 2;

 /***************************************************************************
  *
  * Constructor.
  *
  * @param inViewName The name of this view.
  *
  **************************************************************************/

  public TableView(String inViewName) {

    // The model comes first because the table is built on it. The table and the menu must both
    // exist before initialize runs, since it uses them.
    model = new MyTableModel();

    // create a table and model
    jTable = new ExtendedJTable(model);
    menu = new JPopupMenu();

    // initialize and add components and listeners.
    initialize(inViewName);
  }

 /***************************************************************************
  *
  * Initializer.  Called before anything else, outside of constructors.
  *
  * @param inViewName The name of this view.
  *
  **************************************************************************/

  protected void initialize(String inViewName) {

    // setup the title and table
    viewName = inViewName;
    title = new JLabel(viewName);
    title.setAlignmentX(Component.LEFT_ALIGNMENT);
    title.setAlignmentY(Component.TOP_ALIGNMENT);

    jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // Selection events are handled in valueChanged.
    jTable.getSelectionModel().addListSelectionListener(this);

    // add the components
    setLayout(new BorderLayout());
    add(title,BorderLayout.NORTH);
    // Inside a scroll pane the table also shows its column headers, which a bare JTable does not.
    tableScrollPane = new JScrollPane(jTable);
    add(tableScrollPane);

    // add the popup menu to the table
    createPopupMenu();
    // The mouse listener is added after the menu is filled, so the popup never shows empty.
    jTable.addMouseListener(this);

    // refresh
    revalidate();
  }

 /***************************************************************************
  *
  * Creates the components in the popup menu.  This is called before anything
  * else, outside of constructors.
  *
  **************************************************************************/

  protected void createPopupMenu() {
    createPopupMenu(menu, this);
  }

 /***************************************************************************
  *
  * Fills a popup menu with the four items, shared with ListView.
  *
  **************************************************************************/

  static void createPopupMenu(JPopupMenu menu, ActionListener listener) {

    // add the popup menu items
    JMenuItem addLastItem = new JMenuItem("Add last");
    // Each item's label doubles as its action command and is matched by string in actionPerformed.
    // Renaming an item here without changing it there stops that item from working.
    addLastItem.addActionListener(listener);
    menu.add(addLastItem);

    JMenuItem addBeforeItem = new JMenuItem("Add before");
    addBeforeItem.addActionListener(listener);
    menu.add(addBeforeItem);

    JMenuItem addAfterItem = new JMenuItem("Add after");
    addAfterItem.addActionListener(listener);
    menu.add(addAfterItem);

    JMenuItem removeItem = new JMenuItem("Remove");
    removeItem.addActionListener(listener);
    menu.add(removeItem);
  }

 /***************************************************************************
  *
  * Allows the name of this table to be used as something else.
  *
  **************************************************************************/

  public void setName(String inName) {
    // This overrides the Component name. getName returns viewName, and the title label always
    // follows it.
    viewName = inName;
    title.setText(viewName);
  }

 /***************************************************************************
  *
  * Allows the name of this table to be retrieved.
  *
  **************************************************************************/

  public String getName() {
    return viewName;
  }

 /***************************************************************************
  *
  * Fires an event that notifies the <code>JTable</code> that its data has
  * changed.
  *
  **************************************************************************/

  public void dataChanged() {
    model.fireTableDataChanged();
  }

 /***************************************************************************
  *
  * Listener for selection changes in the table.  Does nothing right now.
  *
  **************************************************************************/

  public void valueChanged(ListSelectionEvent event) {

    // get rid of adjusting events
    if(event.getValueIsAdjusting()) {
      // Only the final event of a drag selection gets past this point.
      return;
    }

  }

 /***************************************************************************
  *
  * Adds a column of data to the table.  This data may contain any data
  * types that can be used by a <code>JTable</code>.
  *
  **************************************************************************/

  public void addColumn(String inHeading, Vector inColumn) {
    model.addColumn(inHeading, inColumn);
  }

 /***************************************************************************
  *
  * Removes a column of data from the table.  The index must be from 1 to
  * the number of data columns in the table (0 is the index).
  *
  **************************************************************************/

  public void removeColumn(int inIndex) {
    model.removeColumn(inIndex);
  }

 /***************************************************************************
  *
  * Gets the data stored in column <code>col</code> and returns it as a
  * vector.
  *
  * @return The column of data, or null for the index column.
  *
  **************************************************************************/

  public Vector getColumnData(int col) {
    // This is the model's own Vector, not a copy. Edits to it change the table without firing an
    // event, so follow them with dataChanged.
    return model.getColumnData(col);
  }

 /***************************************************************************
  *
  * Sets the column of data stored in column <code>col</code> to the supplied
  * vector's contents.  The column must not be the index column.
  *
  **************************************************************************/

  public void setColumnData(int col, Vector data) {
    model.setColumnData(col, data);
  }

 /*****************************************************************************
  *
  * Convenience method that returns the number of columns of data.
  *
  ****************************************************************************/

  public int getColumnCount() {
    // This counts the table's columns, so the index column is included.
    return jTable.getColumnCount();
  }

 /*****************************************************************************
  *
  * Convenience method that returns the number of rows of data.
  *
  ****************************************************************************/

  public int getRowCount() {
    return jTable.getRowCount();
  }

 /*****************************************************************************
  *
  * Allows the cell editing to be changed for subviews that change this.
  *
  ****************************************************************************/

  public void setDefaultEditor(Class columnClass, TableCellEditor editor) {
    jTable.setDefaultEditor(columnClass, editor);
  }

 /*****************************************************************************
  *
  * Clears the selection of cells in the table.
  *
  ****************************************************************************/

  public void clearSelection() {
    jTable.clearSelection();
  }

 /*****************************************************************************
  *
  * Returns an array of integers of the rows currently selected.
  *
  ****************************************************************************/

  public int[] getSelectedIndices() {
    // These are row indices as the table shows them. The array is empty when nothing is selected.
    return jTable.getSelectedRows();
  }

 /***************************************************************************
  *
  * Called by the popup menu and processes the command appropriatley.
  *
  **************************************************************************/

  public void actionPerformed(ActionEvent event) {

    // The commands are the menu item labels, and anything else is ignored.
    String action = event.getActionCommand();

    if("Add last".equals(action)) {
      addRow(ADD_LAST);
    } else if("Add before".equals(action)) {
      addRow(ADD_BEFORE);
    } else if("Add after".equals(action)) {
      addRow(ADD_AFTER);
    } else if("Remove".equals(action)) {
      removeSelectedRows();
    }
  }

 /***************************************************************************
  *
  * Removes the rows that are currently selected.
  *
  **************************************************************************/

  protected void removeSelectedRows() {
    
    // This base view refuses removal. A subclass must override this method to allow it.
    JOptionPane.showMessageDialog(this, "Can't remove from this list.",
        "Error", JOptionPane.ERROR_MESSAGE);
  }

 /***************************************************************************
  *
  * Adds a row in the location noted, depending on which choice is currently
  * selected in the popup menu.  Zero sets it to the last one.
  *
  **************************************************************************/

  protected void addRow(int location) {

    // This base view refuses additions. A subclass must override this method to allow them.
    JOptionPane.showMessageDialog(this, "Can't add to this list.",
        "Error", JOptionPane.ERROR_MESSAGE);
  }

 /*****************************************************************************
  *
  * MouseListener method.  Does nothing right now.
  *
  ****************************************************************************/

  public void mouseClicked(MouseEvent event) {
    // nothing for now
  }

 /*****************************************************************************
  *
  * MouseListener method.  Checks for popup trigger and shows the menu.
  *
  ****************************************************************************/

  public void mousePressed(MouseEvent event) {
    // Checked on both press and release, because platforms differ on which of the two is the popup
    // trigger.
    maybeShowPopup(menu, event);
  }

 /*****************************************************************************
  *
  * MouseListener method.  Checks for popup trigger and shows the menu.
  *
  ****************************************************************************/

  public void mouseReleased(MouseEvent event) {
    maybeShowPopup(menu, event);
  }

 /*****************************************************************************
  *
  * MouseListener method.  Does nothing right now.
  *
  ****************************************************************************/

  public void mouseEntered(MouseEvent event) {
    // nothing
  }

 /*****************************************************************************
  *
  * MouseListener method.  Does nothing right now.
  *
  ****************************************************************************/

  public void mouseExited(MouseEvent event) {
    // nothing
  }

 /***************************************************************************
  *
  * Actual version of check to show the popup menu.
  *
  **************************************************************************/

  static void maybeShowPopup(JPopupMenu menu, MouseEvent event) {

    if(event.isPopupTrigger()) {
      // The menu appears at the click position, relative to the component that was clicked.
      menu.show(event.getComponent(), event.getX(),
          event.getY());
    }
  }

 /***************************************************************************
  *
  * Sets the options of this view, given the supplied xml Element.
  *
  **************************************************************************/

  public void setOptions(Element parent) {

    // does nothing right now
    System.err.println("TableView.setOptions: Top level method called.");
  }

 /***************************************************************************
  *
  * Gets the options from this view and places them in a XML tree node.
  *
  **************************************************************************/

  public Element getOptions(Document doc) {

    // this class doesn't use any options, so we can't do anything here
    System.err.println("TableView.getOptions: Top level method called.");
    // Callers get null here and must handle it.
    return null;
  }

///////////////////////////////////////////////////////////////////////////////
//   INNERCLASS:  MyTableModel
///////////////////////////////////////////////////////////////////////////////

 /***************************************************************************
  *
  * A model to store table data.  Just like default... needed so we can add
  * columns on the fly.
  *
  **************************************************************************/

  protected static class MyTableModel extends AbstractTableModel {

    /** True if the data is editable. */
    protected boolean isEditable;

    /** The model data in column vectors. */
    protected Vector columns;

    /** The heading of each column except for the first one. */
    protected Vector headings;

   /**************************************************************************
    *
    * Initialize the vectors and objects.
    *
    *************************************************************************/

    public MyTableModel() {

      isEditable = false;
      // columns holds one Vector per data column, and headings holds the matching title at the
      // same position. The index column is stored in neither, so model column c maps to entry c -
      // 1.
      columns = new Vector();
      headings = new Vector();
    }

   /**************************************************************************
    *
    * Allow the model data to be edited.
    *
    *************************************************************************/

    public void setEditable(boolean inEditable) {
      isEditable = inEditable;
    }

   /**************************************************************************
    *
    * Returns the number of columns.  This includes the index.
    *
    *************************************************************************/

    public int getColumnCount() {
      // Two data columns give 3.
      return columns.size() + 1; // +1 for the index
    }

   /**************************************************************************
    *
    * Returns the number of rows.
    *
    *************************************************************************/

    public int getRowCount() {
      // The row count comes from the first data column, so every column must have the same length.
      // With no data columns there are no rows.
      return (getColumnCount() == 1 ? 0 : ((Vector)columns.elementAt(0)).size());
    }

   /**************************************************************************
    *
    * Returns the value at the location, based on where it is.  This might
    * make things a little slower, but at least things are scalable.
    *
    *************************************************************************/

    public Object getValueAt(int row, int col)
      throws ArrayIndexOutOfBoundsException {

      // Column and row are checked against the current counts before any lookup; a failure throws
      // with the limit in the message.
      Object value = null;

      // do the column check
      if(col >= getColumnCount())
        throw new ArrayIndexOutOfBoundsException("Column: " + col + " >= "
            + getColumnCount());
      else if(row >= getRowCount())
        throw new ArrayIndexOutOfBoundsException("Row: " + row + " >= "
            + getRowCount());

      // ok, the indeces are good, so get the right value
      if(col == 0) {
        // The index column is computed, not stored. It shows the row number in hex, so row 26
        // shows as 1a.
        value = Integer.toHexString(row);
      } else {
        value = ((Vector)columns.elementAt(col - 1)).elementAt(row);
      }

      return value;
    }

   /**************************************************************************
    *
    * Sets the value at the location supplied.  Note that this ignores the
    * first column, which is the index column.  Calls fireTableCellUpdated()
    * after the value has been set.
    *
    *************************************************************************/

    public void setValueAt(Object value, int row, int col) {

      // Writes to the index column or past the last column are ignored. Only an accepted write
      // fires an update.
      if(col >= 1 && col < getColumnCount()) {
        ((Vector)columns.elementAt(col - 1)).setElementAt(value, row);
        fireTableCellUpdated(row, col);
      }
    }

   /**************************************************************************
    *
    * Returns whether a cell is editable; the index column never is.
    *
    *************************************************************************/

    public boolean isCellEditable(int row, int col) {
      // Editing stays off until setEditable(true), and the index column is never editable.
      return (isEditable && col >= 1);
    }

   /*
    * JTable uses this method to determine the default renderer/
    * editor for each cell.  The index column is reported as Integer, the
    * others by the class of their first value.
    */
    public Class getColumnClass(int col) {

      Class type = null;

      if(col == 0) {
        type = Integer.class;
      } else {

        // The class comes from row 0, so a data column needs at least one row; with none,
        // getValueAt throws. A null first value gives a null class.
        Object data = getValueAt(0, col);
        if(data != null)
          type = data.getClass();
      }

      return type;
    }

   /**************************************************************************
    *
    * Returns the name of the column, denoted by col.  The first column is the
    * address of each entry.  Subsequent columns depend on the type of data
    * added to the object.
    *
    *************************************************************************/

    public String getColumnName(int col) {

      // The heading for model column col is stored at col - 1.
      return(col == 0 ? "Index" : (String)headings.elementAt(col - 1));

    }

   /**************************************************************************
    *
    * Adds a column to the model.
    *
    *************************************************************************/

    public void addColumn(String inHeading, Vector inColumn) {
      // The new column should have as many rows as the existing ones, because the row count is
      // read from the first column.
      columns.add(inColumn);
      headings.add(inHeading);
      // The structure change comes first so the table rebuilds its columns, then the data change
      // redraws the rows.
      fireTableStructureChanged();
      fireTableDataChanged();
    }

   /**************************************************************************
    *
    * Removes a column of data from the table model.  The index must be from 1 to
    * the number of data columns in the table (0 is the index).
    *
    *************************************************************************/

    public void removeColumn(int index) {

      // Index 0, the index column, and out-of-range values are ignored without error.
      if(index < 1 || index >= getColumnCount())
        return;

      // Column and heading are removed together so both vectors stay aligned.
      columns.removeElementAt(index - 1);
      headings.removeElementAt(index - 1);
      fireTableStructureChanged();
      fireTableDataChanged();
    }

   /**************************************************************************
    *
    * Gets the data stored in column <code>col</code> and returns it as a
    * vector.
    *
    * @return The column of data, or null for the index column.
    *
    *************************************************************************/

    public Vector getColumnData(int col) {

      // The stored Vector itself is returned. Anyone changing it has to fire an update afterwards.
      return(col == 0 ? null : (Vector)columns.elementAt(col - 1));
    }

   /**************************************************************************
    *
    * Sets the column of data stored in column <code>col</code> to the supplied
    * vector's contents.  The column must not be the index column.
    *
    *************************************************************************/

    public void setColumnData(int col, Vector data) {

      // This replaces the whole column and keeps its heading. Index 0 and out-of-range columns are
      // ignored.
      if(col > 0 && col < getColumnCount()) {
        columns.setElementAt(data, col - 1);
        // Only a data change is fired, so the existing columns and headings remain in place.
        fireTableDataChanged();
      }
    }
  }
}
