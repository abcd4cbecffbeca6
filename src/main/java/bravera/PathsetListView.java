package bravera;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

// The list view that displays all pathsets
public class PathsetListView extends ListView {

	protected Vector pathsetSelectionListeners = new Vector();
	/**
	 * Both dialogs take Config.mainWindow as owner, read when this view is constructed.
	 */
	protected FileDialog openFileChooser = new FileDialog(Config.mainWindow, "Open pathset file", FileDialog.LOAD);
	protected FileDialog saveFileChooser = new FileDialog(Config.mainWindow, "Save pathset file", FileDialog.SAVE);

	public PathsetListView(String title) {
		super(title, "Unknown0", null);
		initialize();
	}

	// Called during DOM parsing
	public PathsetListView(Element element) {
		// We don't know the name yet
		super("", "Unknown0", null);
		initialize();
		setOptions(element);
	}

	// Called by ListView constructors to do shared inits
	protected void initialize() {
		JMenuItem mi;
		// add context menu items
		mi = new JMenuItem("Open pathset...");
		mi.addActionListener(this);
		mi.getAccessibleContext().setAccessibleDescription("Open a pathset");
		menu.add(mi);
		mi = new JMenuItem("Save pathset...");
		mi.addActionListener(this);
		mi.getAccessibleContext().setAccessibleDescription("Save selected pathset");
		menu.add(mi);

		// Disable some operations
		menu.getComponent(0).setEnabled(false);
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);
		model.setEditable(false);

		// Install the renderer and the editor
		jTable.getColumnModel().getColumn(1).setCellRenderer(new PathsetCellRenderer());
		this.jTable.setDefaultEditor(Pathset.class, new PathsetCellRenderer());
		// This overrides the false set above, so pathset cells can be edited with the installed
		// editor.
		model.setEditable(true);
	}

	public void setList(Vector list) {
		super.setList(list);
		// The detail view is dropped so it cannot keep showing a pathset from the old list.
		setDataView(null);
	}

	// XML options
	public void setOptions(Element element) {
		setName(element.getAttribute("NAME"));
	}
	public Element getOptions(Document document) {
		Element element = document.createElement("PATHSET_LIST_VIEW");
		element.setAttribute("NAME", viewName);
		return element;
	}

	// ActionListener - popup menu actions
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if ("Open pathset...".equals(command)) {
			openFileChooser.show();
			String file = openFileChooser.getFile();
			// getFile is null when the dialog is cancelled.
			if (file == null) {
				return;
			}
			openPathsetFile(openFileChooser.getDirectory() + file);
		} else if ("Save pathset...".equals(command)) {
			Object[] selections = getSelectedValues();
			if (selections.length == 0) {
				JOptionPane.showMessageDialog(this, "Select the pathset to save.");
				return;
			}
			saveFileChooser.show();
			String file = saveFileChooser.getFile();
			if (file == null) {
				return;
			}
			savePathsetFile((Pathset)selections[0], saveFileChooser.getDirectory() + file);
		} else {
			super.actionPerformed(e);
		}
	}

	/**
	 * The file is read strictly in sequence. It holds the magic "PTH1", the path count and
	 * Unknown0. Each path then holds a 32-byte name, a point count, Unknown1, its points (each
	 * Unknown2 and x, y, z floats), a type byte, a spacing byte and a 16-bit Unknown3.
	 */
	protected void openPathsetFile(String filepath) {
        try (FileInputStream file = new FileInputStream(new File(filepath))) {
			byte[] magic = new byte[4];
			// A short read leaves zero bytes in magic, so the check below fails.
			file.read(magic, 0, 4);
			if (magic[0] != 'P' || magic[1] != 'T' || magic[2] != 'H' || magic[3] != '1') {
				JOptionPane.showMessageDialog(this, "Not a pathset file");
				return;
			}

			Pathset pathset = new Pathset();
			// The file path serves as the name because the file stores no pathset name.
			pathset.setName(filepath);
			// The cast keeps the low 32 bits, so counts of 2^31 or more turn negative and the loop
			// reads no paths.
			int pathcount = (int)ULong.parseULong(file);
			pathset.setUnknown0((int)ULong.parseULong(file));

			// All paths
			byte[] nameBytes = new byte[32];
			for (int i = 0; i < pathcount; i++) {
				// Path name, 32 chars, zero padded, followed by the point count
				file.read(nameBytes);
				// Zero padding becomes spaces so trim removes it; for example "road" plus 28 zero
				// bytes gives "road". Zeros inside a name also become spaces.
				for (int j=0; j<nameBytes.length; j++) {
					if (nameBytes[j] == 0)
						nameBytes[j] = ' ';
				}
				// Bytes are decoded with the platform default charset.
				String name = (new String(nameBytes)).trim();
				Path path = new Path();
				path.setName(name);
				int pointcount = (int)ULong.parseULong(file);
				path.setUnknown1((int)ULong.parseULong(file));

				// All points of the path
				for (int j=0; j < pointcount; j++) {
					int unknown2 = (int)ULong.parseULong(file);
					float x = CFloat.parseCFloat(file);
					float y = CFloat.parseCFloat(file);
					float z = CFloat.parseCFloat(file);
					PathPoint pathPoint = new PathPoint();
					pathPoint.setUnknown2(unknown2);
					Vertex3D vertex = new Vertex3D(x, y, z);
					pathPoint.setPoint(vertex);
					path.getPoints().add(pathPoint);
				}
				path.setType(file.read());
				// read() gives 0 to 255, or -1 at end of file, and both type and spacing store
				// that value as is.
				path.setSpacing(file.read());
				int unknown3 = UShort.parseUShort(file).getCharValue();
				path.setUnknown3(unknown3);
				pathset.getPaths().add(path);
			}
			// Add this pathset to the list
			model.getList().add(pathset);
			// The new pathset goes at the end and the table is told to redraw.
			model.fireTableDataChanged();

		} catch (IOException e) {
			// On a read error the whole pathset is discarded, because it is added only after every
			// path is read.
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	/**
	 * Writes a pathset in the layout openPathsetFile reads. Names longer than 32 bytes are cut.
	 */
	protected void savePathsetFile(Pathset pathset, String filepath) {
		try {
			OutputStream file = new BufferedOutputStream(new FileOutputStream(filepath));
			file.write(new byte[] {'P', 'T', 'H', '1'});
			PathList paths = pathset.getPaths();
			ULong.write(paths.size(), file);
			ULong.write(pathset.getUnknown0(), file);
			for (int i = 0; i < paths.size(); i++) {
				Path path = paths.pathAt(i);
				byte[] name = path.getName().getBytes();
				file.write(name, 0, Math.min(name.length, 32));
				file.write(new byte[32 - Math.min(name.length, 32)]);
				PathPointList points = path.getPoints();
				ULong.write(points.size(), file);
				ULong.write(path.getUnknown1(), file);
				for (int j = 0; j < points.size(); j++) {
					ULong.write(points.pathPointAt(j).getUnknown2(), file);
					Vertex3D point = points.pathPointAt(j).getPoint();
					CFloat.write(point.x, file);
					CFloat.write(point.y, file);
					CFloat.write(point.z, file);
				}
				file.write(path.getType());
				file.write((int)path.getSpacing());
				UShort.write((char)path.getUnknown3(), file);
			}
			file.close();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	// Listener interface: PathsetSelectionListener
	public void addPathsetSelectionListener(PathsetSelectionListener l) {
		pathsetSelectionListeners.add(l);
	}

	public void removePathsetSelectionListener(PathsetSelectionListener l) {
		pathsetSelectionListeners.remove(l);
	}

	// DadImpl
	public void drop (Object droppables) {
	}
	public Object drag() {
		return null;
	}

	// ListView
	protected void removeSelectedRows() {
		int[] selections = jTable.getSelectedRows();
		// Remove from the back so the indices keep correct
		for (int i = selections.length-1; i >=0; i--) {
			model.getList().remove(selections[i]);
		}
		model.fireTableDataChanged();
		// When the last row goes, the detail view is unregistered and dropped, so no listener
		// keeps a removed pathset.
		if (jTable.getRowCount() == 0) {
			this.removePathsetSelectionListener((PathsetView)dataView);
			setDataView(null);
		}
	}

	protected void addRow(int where) {
		// getList() must hold a PathsetList, or this cast throws ClassCastException.
		PathsetList list = (PathsetList)model.getList();
		int row = 0;
		switch (where) {
		case ADD_LAST: // At the end
			row = list.size();
			break;
		case ADD_BEFORE: // At the selected row
			// With no selection the new row goes at the top.
			row = jTable.getSelectedRow();
			if (row == -1)
				row = 0;
			break;
		case ADD_AFTER: // After the last selected row
			int[] selections = jTable.getSelectedRows();
			if (selections.length == 0) {
				row = 0;
			} else {
				// For example, with rows 2 and 5 selected the new row goes at 6. Any other where
				// value leaves row at 0.
				row = selections[selections.length-1] + 1;
			}
			break;
		}
		list.add(row, new Pathset());
		model.fireTableDataChanged();
	}

	// Selection handling
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {	// Wait for the event where selection done
			return;
		}
		// The detail view is created on the first settled selection and registered as a listener
		// only then; the divider goes to half, and later selections keep its position.
		if (getDataView() == null) {
			setDataView(new PathsetView());
			setDividerLocation(0.5);
			this.addPathsetSelectionListener((PathsetView)dataView);
		}

		// Notify whoever listens
		Object[] selections = getSelectedValues();
		// Local listeners get the selection first, then the list passes it on to its own
		// listeners.
		for (int i=0; i<pathsetSelectionListeners.size(); i++) {
			((PathsetSelectionListener)pathsetSelectionListeners.elementAt(i)).pathsetsSelected(selections);
		}

		// Let our List of pathsets know whats going on
		((PathsetList)getList()).pathsetsSelected(selections);
	}

}
