/*
 * Split view of an INSTList. The table lists components by block ID, which is edited as hex
 * through INSTCellEditor, and an INSTComponentView shows the first selected component. Rows can be
 * added as a simple or coordinate-system component at the end, before or after the selection, and
 * can be removed or duplicated. The saved XML options hold only the view name.
 */
package bravera;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//! 汎用テーブルクラス
public class INSTComponentListView extends ListView
	implements DataView
{
	/**
	 * Adds the Duplicate entry.
	 */
	public INSTComponentListView(String filename) {
		super(filename, "Block", new INSTComponentView());
		initialize();
		JMenuItem dupM = new JMenuItem("Duplicate");
		dupM.addActionListener(this);
		menu.add(dupM);
	}
	
	public INSTComponentListView(Element root) {
		super("INST", "Block", new INSTComponentView());
		initialize();
		setOptions(root);
	}
	
	/**
	 * INSTComponent cells get the hex editor.
	 */
	protected void initialize() {
		jTable.setDefaultEditor(INSTComponent.class, new INSTCellEditor(this));
		model.setEditable(true);
		// Gives the first pane a quarter of the split.
		setDividerLocation(0.25);
	}
	
	protected void removeSelectedRows() {
		int[] rows = jTable.getSelectedRows();
		// Removes from the highest index down so earlier removals do not shift rows still to be
		// removed.
		for(int i=rows.length-1; 0<=i; i--) {
			model.getList().remove(rows[i]);
		}
		model.fireTableDataChanged();
	}
	
	protected void addRow(int type) {
		String message = "Select component type";
		String selected =
			(String)JOptionPane.showInputDialog(
				this,
				message,
				"Add INST component",
				JOptionPane.PLAIN_MESSAGE,        //アイコンなし 
				null,                             //カスタムアイコンなし
				new Object[]{"Simple", "Coordinate system"},
				"Simple"                          //初期値をセット
			);
		// Cancel returns null, and then nothing is added.
		if(selected != null && selected.length() > 0) {
			INSTComponent component = null;
			
			if("Simple".equals(selected)) {
				component = new INSTSimpleComponent();
			} else if("Coordinate system".equals(selected)) {
				component = new INSTCoordinateSystemComponent();
			}
			
			INSTList list = (INSTList)model.getList();
			int row = 0;
			// e.g. with rows 2 and 5 selected, ADD_BEFORE inserts at 2 (the lowest selected row)
			// and ADD_AFTER at 6; with no selection both insert at 0, and any other type also
			// inserts at 0.
			switch(type) {
			case ADD_LAST:
				row = list.size();
				break;
			case ADD_BEFORE:
				row = jTable.getSelectedRow();
				if(row == -1)
					row = 0;
				break;
			case ADD_AFTER:
				int[] selected2 = jTable.getSelectedRows();
				if(selected2.length == 0) {
					row = 0;
				} else {
					row = selected2[selected2.length-1]+1;
				}
				break;
			}

			list.add(row, component);
			model.fireTableDataChanged();
		}
	}
	
	public void setList(INSTList list) {
		super.setList(list);
	}
	
	public void setOptions(Element root) {
		setName(root.getAttribute("NAME"));
	}
	
	public Element getOptions(Document doc) {
		Element root = doc.createElement("INST_LIST_VIEW");
		root.setAttribute("NAME", viewName);
		return root;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		if(e.getValueIsAdjusting()) {
			return;
		}

		// Only the first selected component is shown; an empty selection leaves the detail view as
		// it was.
		Object[] selected = getSelectedValues();
		if(selected.length > 0) {
			((INSTComponentView)dataView).setINSTComponent((INSTComponent)selected[0]);
		}
		
		revalidate();
	}
	
	public void actionPerformed(ActionEvent e) {
		if("Duplicate".equals(e.getActionCommand())) {
			duplicateSelected();
		} else {
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Appends shallow clones at the end of the list in selection order, not next to their
	 * originals; appending at the end keeps the captured row indexes valid.
	 */
	protected void duplicateSelected() {
		int[] rows = jTable.getSelectedRows();
		for(int i=0; i<rows.length; i++) {
			INSTList list = (INSTList)model.getList();
			list.add(list.componentAt(rows[i]).clone());
		}
		model.fireTableDataChanged();
	}
	
	public Object drag() {
		return null;
	}
	
	public void drop(Object data) {
	}

	/**
	 * The view itself serves as its DataView component.
	 */
	public Component getComponent() {
		return this;
	}
	
}
