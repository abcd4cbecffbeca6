/*
 * Options panel for the file settings: two text fields for the open and save paths, and two
 * editable lists of texture and geometry folders, each with Add and Del buttons. The lists start
 * as copies of Config's vectors and are edited only in this panel's own list models. Nothing
 * reaches Config until apply() replaces Config's four values with the panel's contents. A folder
 * is chosen by picking any file inside it in a load dialog. toString supplies the tab label.
 */
package bravera;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

//! ファイルに関するConfigオプション画面
public class FileOptionTab extends JPanel
	implements OptionTab, ActionListener
{
	/**
	 * Load dialogs owned by the main window; only the directory part of the picked file is used.
	 */
	protected FileDialog texturePathChooser;
	protected FileDialog geometryPathChooser;
	
	protected JTextField savePath;
	protected JTextField openPath;
	
	protected JList texturePath;
	protected JList geometryPath;
	
	/**
	 * Working copies behind the two JLists; apply() copies them back into Config.
	 */
	protected DefaultListModel textureModel;
	protected DefaultListModel geometryModel;
	
	public FileOptionTab() {
		texturePathChooser = new FileDialog(Config.mainWindow, "Select a file in the texture folder", FileDialog.LOAD);
		geometryPathChooser = new FileDialog(Config.mainWindow, "Select a file in the geometry folder", FileDialog.LOAD);
		textureModel = new DefaultListModel();
		geometryModel = new DefaultListModel();
		
		setLayout(new GridBagLayout());
		
		// Labels use leftC and do not stretch; rightC ends the row and stretches its field
		// horizontally.
		GridBagConstraints leftC = new GridBagConstraints();
		GridBagConstraints rightC = new GridBagConstraints();
		
		leftC.anchor = GridBagConstraints.NORTHWEST;
		leftC.gridwidth = 1;
		leftC.weightx = 0.0;
		leftC.weighty = 0.0;
		leftC.fill = GridBagConstraints.NONE;
		
		rightC.anchor = GridBagConstraints.NORTHWEST;
		rightC.gridwidth = GridBagConstraints.REMAINDER;
		rightC.weightx = 1.0;
		rightC.weighty = 0.0;
		rightC.fill = GridBagConstraints.HORIZONTAL;

		add(new JLabel("Open path"), leftC);
		openPath = new JTextField(Config.openPath);
		add(openPath, rightC);

		add(new JLabel("Save path"), leftC);
		savePath = new JTextField(Config.savePath);
		add(savePath, rightC);

		// vleftC is reused and changed between adds; GridBagLayout copies the constraints on each
		// add, so every component keeps the settings it had at that moment.
		GridBagConstraints vleftC = new GridBagConstraints();
		vleftC.anchor = GridBagConstraints.NORTHWEST;
		vleftC.gridheight = 2;
		vleftC.weighty = 1.0;
		vleftC.fill = GridBagConstraints.NONE;
		
		add(new JLabel("Texture path"), vleftC);
		for(int i=0; i<Config.texturePath.size(); i++) {
			textureModel.addElement(Config.texturePath.elementAt(i));
		}
		texturePath = new JList(textureModel);
		vleftC.weightx = 1;
		// RELATIVE makes the list the next-to-last cell of its row, leaving the last cell for the
		// buttons, and gridheight 2 spans the Add and Del rows.
		vleftC.gridwidth = GridBagConstraints.RELATIVE;
		vleftC.gridheight = 2;
		vleftC.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(texturePath), vleftC);
		
		JButton button = null;
		
		// The texture buttons set no action command, so they send their labels "Add" and "Del".
		button = new JButton("Add");
		vleftC.anchor = GridBagConstraints.NORTHEAST;
		vleftC.weightx = 0.0;
		vleftC.weighty = 0.0;
		vleftC.gridwidth = GridBagConstraints.REMAINDER;
		vleftC.gridheight = 1;
		vleftC.fill = GridBagConstraints.HORIZONTAL;
		button.addActionListener(this);
		add(button, vleftC);
		
		button = new JButton("Del");
		vleftC.gridwidth = GridBagConstraints.REMAINDER;
		vleftC.gridheight = 1;
		button.addActionListener(this);
		add(button, vleftC);
		
		vleftC.anchor = GridBagConstraints.NORTHWEST;
		vleftC.gridwidth = 1;
		vleftC.gridheight = 2;
		vleftC.weighty = 1;
		vleftC.fill = GridBagConstraints.NONE;
		
		add(new JLabel("Geometry path"), vleftC);
		for(int i=0; i<Config.geometryPath.size(); i++) {
			geometryModel.addElement(Config.geometryPath.elementAt(i));
		}
		geometryPath = new JList(geometryModel);
		vleftC.weightx = 1;
		vleftC.gridwidth = GridBagConstraints.RELATIVE;
		vleftC.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(geometryPath), vleftC);
		
		button = new JButton("Add");
		// The geometry buttons get their own commands so the shared handler can tell them apart
		// from the texture buttons.
		button.setActionCommand("ADD_GEO");
		vleftC.anchor = GridBagConstraints.NORTHEAST;
		vleftC.weightx = 0.0;
		vleftC.weighty = 0.0;
		vleftC.gridwidth = GridBagConstraints.REMAINDER;
		vleftC.gridheight = GridBagConstraints.RELATIVE;
		vleftC.fill = GridBagConstraints.HORIZONTAL;
		button.addActionListener(this);
		add(button, vleftC);
		
		button = new JButton("Del");
		button.setActionCommand("DEL_GEO");
		vleftC.gridwidth = GridBagConstraints.REMAINDER;
		vleftC.gridheight = GridBagConstraints.REMAINDER;
		button.addActionListener(this);
		add(button, vleftC);
	}

	/**
	 * Dispatches on the action command: "Add" and "Del" act on the texture list, ADD_GEO and
	 * DEL_GEO on the geometry list.
	 */
	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		if("Add".equals(s)) {
			// The load dialog is modal, so this call waits until the user picks a file or cancels.
			texturePathChooser.show();
			// ダイアログがキャンセルされた
			if(texturePathChooser.getDirectory() == null) {
				return;
			}
			File path = new File(texturePathChooser.getDirectory());
			// A missing path only warns; the folder is still added below.
			if(! path.exists()) {
				JOptionPane.showMessageDialog(this, "Path not found. ("+path.getAbsolutePath()+")");
			}
			
			String dirName = texturePathChooser.getDirectory();
			// Drops the last character of the directory string, e.g. "/data/tex/" becomes
			// "/data/tex".
			dirName = dirName.substring(0, dirName.length()-1);
			textureModel.addElement(dirName);
		} else if("Del".equals(s)) {
			// Only the lowest selected row is removed; with no selection the index is -1 and
			// nothing happens.
			int index = texturePath.getMinSelectionIndex();
			if(index < 0 || textureModel.getSize() <= index) {
				return;
			}
			textureModel.remove(index);
		} else if("ADD_GEO".equals(s)) {
			geometryPathChooser.show();
			// ダイアログがキャンセルされた
			if(geometryPathChooser.getDirectory() == null) {
				return;
			}
			File path = new File(geometryPathChooser.getDirectory());
			if(! path.exists()) {
				JOptionPane.showMessageDialog(this, "Path not found. ("+path.getAbsolutePath()+")");
			}
			
			String dirName = geometryPathChooser.getDirectory();
			dirName = dirName.substring(0, dirName.length()-1);
			geometryModel.addElement(dirName);
		} else if("DEL_GEO".equals(s)) {
			int index = geometryPath.getMinSelectionIndex();
			if(index < 0 || geometryModel.getSize() <= index) {
				return;
			}
			geometryModel.remove(index);
		}
	}
	
	/**
	 * Config gets new vectors rather than cleared ones; list order is kept and duplicate entries
	 * stay.
	 */
	public void apply() {
		Config.openPath = openPath.getText();
		Config.savePath = savePath.getText();
		
		Config.texturePath = new Vector();
		for(int i=0; i<textureModel.getSize(); i++) {
			Config.texturePath.add(textureModel.elementAt(i));
		}
		
		Config.geometryPath = new Vector();
		for(int i=0; i<geometryModel.getSize(); i++) {
			Config.geometryPath.add(geometryModel.elementAt(i));
		}
	}

	public String toString() {
		return "File";
	}
	
}
