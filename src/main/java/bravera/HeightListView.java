/*
 * Table view of a HeightList with no detail panel. Rows are added as zero heights, edited as text
 * through HeightCellEditor, removed, or shifted together by an offset the user types. The saved
 * XML options hold only the view name. Both constructors call initialize after the ListView
 * constructor, because initialize uses the menu, table and model that ListView provides.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//! 汎用テーブルクラス
public class HeightListView extends ListView
{
	public HeightListView(String filename) {
		super(filename, "-", null);
		initialize();
	}
	
	public HeightListView(Element root) {
		super("", "-", null);
		initialize();
		setOptions(root);
	}
	
	protected void initialize() {
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);
		// "Adjust..." serves as both label and action command, which is the string actionPerformed
		// matches.
		JMenuItem adjustM = new JMenuItem("Adjust...");
		adjustM.addActionListener(this);
		menu.add(adjustM);
	
		// Height cells get the text editor.
		jTable.setDefaultEditor(Height.class, new HeightCellEditor());
		
		model.setEditable(true);
	}
	
	public void setOptions(Element root) {
		setName(root.getAttribute("NAME"));
	}
	
	/**
	 * Writes a HEIGHT_LIST_VIEW element whose NAME attribute setOptions reads back.
	 */
	public Element getOptions(Document doc) {
		Element root = doc.createElement("HEIGHT_LIST_VIEW");
		root.setAttribute("NAME", viewName);
		return root;
	}
	
	public void actionPerformed(ActionEvent e) {
		if("Adjust...".equals(e.getActionCommand())) {
			adjustSelectedHeights();
		} else {
			super.actionPerformed(e);
		}
	}
	
	/**
	 * Asks for an offset and adds it to each selected height in place, e.g. offset -0.5 turns 2.0
	 * into 1.5; Cancel or closing the dialog changes nothing.
	 */
	protected void adjustSelectedHeights() {
		JPanel panel = new JPanel();
		JTextField offsetInput = new JTextField("0");

		panel.setLayout(new GridBagLayout());
		GridBagConstraints leftC = new GridBagConstraints();
		GridBagConstraints rightC = new GridBagConstraints();

		leftC.anchor = GridBagConstraints.NORTHWEST;
		leftC.gridwidth = GridBagConstraints.RELATIVE;
		leftC.weightx = 0.0;
		leftC.fill = GridBagConstraints.NONE;

		rightC.anchor = GridBagConstraints.NORTHWEST;
		rightC.gridwidth = GridBagConstraints.REMAINDER;
		rightC.weightx = 1.0;
		rightC.fill = GridBagConstraints.HORIZONTAL;
		
		panel.add(new JLabel("Offset"), leftC);
		panel.add(offsetInput, rightC);
		
		int n = JOptionPane.showOptionDialog(
			Config.mainWindow,
			panel,
			"Adjust selected heights", 
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE,        //アイコンなし 
			null,                             //カスタムアイコンなし
			null,                             //デフォルトのラベル
			null                              //初期値なし
		);
		
		if(n == JOptionPane.OK_OPTION) {
			// Text that is no float makes parseFloat throw before any height changes.
			float offset = Float.parseFloat(offsetInput.getText());
			int[] rows = jTable.getSelectedRows();
			for(int i=0; i<rows.length; i++) {
				Height h = ((HeightList)model.getList()).heightAt(rows[i]);
				h.setHeight(h.getHeight()+offset);
			}
			dataChanged();
		}
	}
	
	protected void removeSelectedRows() {
		int[] rows = jTable.getSelectedRows();
		// Removes from the highest index down so earlier removals do not shift rows still to be
		// removed, e.g. for rows {1,3}, removing 1 first would make index 3 point at the old row
		// 4.
		for(int i=rows.length-1; 0<=i; i--) {
			model.getList().remove(rows[i]);
		}
		model.fireTableDataChanged();
		
		 // Once the table is empty, the data view is set to null.
		 if(jTable.getRowCount() == 0) {
			 setDataView(null);
		 }
	}
	
	/**
	 * The add type is ignored; a new 0 m height always goes at the end.
	 */
	protected void addRow(int type) {
		model.getList().add(new Height(0));
		
		model.fireTableDataChanged();
	}
	
	/**
	 * No detail panel follows the selection, so selection changes need no work.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if(e.getValueIsAdjusting()) {
			return;
		}
	}
	
	/**
	 * Drag and drop carry nothing for this view.
	 */
	public Object drag() {
		return null;
	}
	
	public void drop(Object data) {
	}

}
