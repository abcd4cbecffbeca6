/*
 * An editable table of Vertex3D coordinates that ties vertex selection to the rest of the editor.
 * Selecting rows tells the backing VertexList, which relays the vertices to its selection
 * listeners. In the other direction, vertexRefsSelected selects and scrolls to the rows named by
 * references chosen elsewhere. Selected rows can be dragged out as references, shifted by offsets
 * entered in a dialog, deleted, or appended to. The view's name is saved and restored through an
 * XML element.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VertexListView extends ListView implements VertexRefSelectionListener {
	public VertexListView(String name) {
		super(name, "Coordinate (X, Y, Z)", null);
		initialize();
	}

	/**
	 * Builds the view from saved options, with the name taken from the element rather than passed
	 * in.
	 */
	public VertexListView(Element optionRoot) {
		super("", "-", null);
		initialize();
		setOptions(optionRoot);
	}

	protected void initialize() {
		// The menu's second and third entries are disabled here; the Translate item added below is
		// handled in actionPerformed.
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);
		JMenuItem translate = new JMenuItem("Translate...");
		translate.addActionListener(this);
		menu.add(translate);
		jTable.setDefaultEditor(Vertex3D.class, new VertexCellEditor());
		model.setEditable(true);
	}

	public void setOptions(Element optionRoot) {
		// Reads back the NAME attribute that getOptions writes.
		setName(optionRoot.getAttribute("NAME"));
	}

	public Element getOptions(Document owner) {
		Element root = owner.createElement("VERTEX_LIST_VIEW");
		root.setAttribute("NAME", viewName);
		return root;
	}

	public void actionPerformed(ActionEvent e) {
		if ("Translate...".equals(e.getActionCommand()))
			translateSelectedVertices();
		else
			super.actionPerformed(e);
	}

	/**
	 * Builds a three-field dialog, then adds the entered offsets to every selected vertex in
	 * place.
	 */
	protected void translateSelectedVertices() {
		JPanel input = new JPanel();
		JTextField xField = new JTextField("0");
		JTextField yField = new JTextField("0");
		JTextField zField = new JTextField("0");
		input.setLayout(new GridBagLayout());
		GridBagConstraints left = new GridBagConstraints();
		GridBagConstraints right = new GridBagConstraints();
		left.anchor = GridBagConstraints.NORTHWEST;
		left.gridwidth = GridBagConstraints.RELATIVE;
		left.weightx = 0;
		left.fill = GridBagConstraints.NONE;
		right.anchor = GridBagConstraints.NORTHWEST;
		right.gridwidth = GridBagConstraints.REMAINDER;
		right.weightx = 1.0f;
		right.fill = GridBagConstraints.HORIZONTAL;
		input.add(new JLabel("X"), left);
		input.add(xField, right);
		input.add(new JLabel("Y"), left);
		input.add(yField, right);
		input.add(new JLabel("Z"), left);
		input.add(zField, right);

		int result = JOptionPane.showOptionDialog(Config.mainWindow, input, "Translate selected vertices", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null);
		if (result != JOptionPane.OK_OPTION)
			return;

		// All three fields are parsed before any vertex changes, so text that is not a float
		// throws here and leaves every vertex as it was. For example, offsets 1, 0, -2 move (3, 4,
		// 5) to (4, 4, 3).
		float xDelta = Float.parseFloat(xField.getText());
		float yDelta = Float.parseFloat(yField.getText());
		float zDelta = Float.parseFloat(zField.getText());

		int[] selectedRows = jTable.getSelectedRows();
		for (int i = 0; i < selectedRows.length; i++) {
			// The model's list must be a VertexList for this cast to hold.
			Vertex3D v = ((VertexList) model.getList()).vertexAt(selectedRows[i]);
			v.x += xDelta;
			v.y += yDelta;
			v.z += zDelta;
		}
		// Refreshes the table, since the vertices were changed in place.
		dataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Ignoring adjusting events sends one notification per finished selection instead of one
		// per drag step.
		if (e.getValueIsAdjusting())
			return;
		Object[] value = getSelectedValues();
		((VertexList) getList()).verticesSelected(value);
	}

	public void vertexRefsSelected(Object[] vertices) {
		if (vertices.length < 1)
			return;

		jTable.clearSelection();
		// The scroll target comes only from the first reference, and only if that reference is in
		// range; otherwise it stays at row 0.
		int row = 0;
		for (int i = 0; i < vertices.length; i++) {
			// The reference index is used directly as the table row; an index past the last vertex
			// selects nothing.
			char selected = ((VertexRef) vertices[i]).getIndex();
			if (selected >= jTable.getRowCount())
				continue;
			if (i == 0)
				row = selected;
			jTable.addRowSelectionInterval(selected, selected);
		}
		// scroll so the first referenced vertex is visible
		Rectangle rect = jTable.getCellRect(row, 0, true);
		tableScrollPane.getViewport().setViewPosition(rect.getLocation());
	}

	public Object drag() {
		// Each selected row number becomes a reference whose index is that row, cut to char; rows
		// 2 and 5 give references 2 and 5.
		int[] selected = jTable.getSelectedRows();
		VertexRef[] result = new VertexRef[selected.length];
		for (int i = 0; i < selected.length; i++)
			result[i] = new VertexRef((char) selected[i]);
		return result;
	}

	protected void removeSelectedRows() {
		int[] selected = jTable.getSelectedRows();
		// Removing from the highest row down keeps the lower row numbers valid while the list
		// shrinks.
		for (int i = selected.length - 1; i >= 0; i--)
			model.getList().remove(selected[i]);
		model.fireTableDataChanged();
	}

	protected void addRow(int selectedRow) {
		// The row argument is not used; a default vertex is always appended at the end.
		model.getList().add(new Vertex3D());
		model.fireTableDataChanged();
	}
}
