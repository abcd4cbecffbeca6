/*
 * Edits a BlockAttributeList in a table and keeps a parallel Vector holding one attribute view per
 * row, at the same index as its attribute. setList rebuilds every view for a new list, while
 * addRow and removeSelectedRows change the list and the views together. valueChanged shows the
 * view of the selected row. drag returns null and drop does nothing.
 */
package bravera;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

/**
 * not a DataView, just a ListView...
 */
public class BlockAttributeListView extends ListView {

    /**
     * Index-aligned with the model's list, so every insert or removal in the list is mirrored
     * here, or valueChanged would show another row's view.
     */
    protected Vector dataViews = new Vector();

    /**
     * Main constructor.
     */
    public BlockAttributeListView(String label) {
	super(label, "Attribute", null);
    }

    protected void removeSelectedRows() {
	int[] rows = jTable.getSelectedRows();
	/*
	 * remover de tr√°s para frente
	 */
	for (int i=rows.length-1; i>=0; i--) {
	    // Going from the highest selected row down keeps the lower indices valid: with rows {1,3},
	    // removing 1 first would shift row 3 to index 2.
	    model.getList().remove(rows[i]);
	    dataViews.remove(rows[i]);
	}
	model.fireTableDataChanged();
    }

    /**
     * Asks for a hex ID, builds the attribute through BlockAttribute.getInstance and inserts both
     * the attribute and its view at the index chosen by mode.
     */
    protected void addRow(int mode) {
	HexInputDialog dialog = new HexInputDialog(this, 
				    "Add block attribute","Enter block attribute ID:");
	dialog.show();
	if (dialog.accepted()) {
            BlockAttribute a = BlockAttribute.getInstance((char)dialog.getValue(),
                    Config.getVertexList(), Config.getHeightList(), Config.getTextureList());
	    BlockAttributeList list = (BlockAttributeList)model.getList();
	    int index = 0;
	    switch (mode) {
	    case ADD_LAST: // append at the end
		index = list.size(); break;
	    case ADD_BEFORE: // insert before the selection
		index = jTable.getSelectedRow();
		// With no selection, ADD_BEFORE inserts at the top.
		if (index == -1)
		    index = 0;
		break;
	    case ADD_AFTER: // insert after the selection
		int[] rows = jTable.getSelectedRows();
		// ADD_AFTER goes after the last selected row, so selection {2,4} gives index 5. With no
		// selection it gives 0.
		if (rows.length == 0)
		    index = 0;
		else
		    index = rows[rows.length-1]+1;
		break;
	    }
	    list.add(index, a);
	    BlockAttributeView view = BlockAttributeView.getInstance(a);

	    dataViews.add(index, view);

	    model.fireTableDataChanged();
	}
    }

    public void setList(BlockAttributeList list) {
	super.setList(list);
        dataViews.clear();
	BlockAttributeList blockAttributeList = (BlockAttributeList)model.getList();
        for (int i=0; i<blockAttributeList.size(); i++) {
            BlockAttributeView view = BlockAttributeView.getInstance(
            	    blockAttributeList.attributeAt(i));
            dataViews.add(view);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
	if (e.getValueIsAdjusting())
	    return;
	int row = jTable.getSelectedRow();
	if (row != -1) {
	    // Tested before setDataView so that the divider moves to the middle only when a view first
	    // appears, not on every change of row.
	    boolean isNull = getDataView() == null;
	    DataView view = (DataView)dataViews.elementAt(row);
	    setDataView(view);
	    if (isNull) {
		setDividerLocation(0.5);
	    }

	}
	else {
	    setDataView(null);
	    // With no selection, the view is cleared and the divider is moved to the far end.
	    setDividerLocation(1.0);
	}
	revalidate();
    }

    public Object drag() {
	return null;
    }

    public void drop(Object o) {

    }

}
