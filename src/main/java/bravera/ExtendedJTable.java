package bravera;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table of TableView and ListView.
 */
public class ExtendedJTable extends JTable {
	public ExtendedJTable(TableModel model) {
		super(model);
	}
}
