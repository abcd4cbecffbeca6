package bravera;

import java.awt.event.ActionEvent;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table of the points of one path; a settled selection is forwarded to the PathPointList being
 * shown.
 */
public class PathPointListView extends ListView implements PathPointSelectionListener {

	public PathPointListView(String name) {
		super(name, "Unknown2, X, Y, Z", null);
		initialize();
	}

	// Called during DOM parsing
	public PathPointListView(Element element) {
		// We don't know the name yet
		super("", "-", null);
		initialize();
		setOptions(element);
	}

	// Called by ListView constructors to do shared inits
	protected void initialize() {
		// Disable some operations
		menu.getComponent(0).setEnabled(false);
		menu.getComponent(1).setEnabled(false);
		menu.getComponent(2).setEnabled(false);
		menu.getComponent(3).setEnabled(false);
		// Rows are edited in place, while menu entries 0 to 3 stay disabled.
		model.setEditable(true);
	}

	// XML options
	public void setOptions(Element element) {
		setName(element.getAttribute("NAME"));
	}
	public Element getOptions(Document document) {
		Element element = document.createElement("VERTEX_LIST_VIEW");
		element.setAttribute("NAME", viewName);
		return element;
	}

	// ActionListener - popup menu actions
	public void actionPerformed(ActionEvent e) {
	}

	// ListSelectionListener - selection changing
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {	// Wait for the event where selection done
			return;
		}
		// getList() must hold a PathPointList, or the cast below throws ClassCastException.
		Object[] selections = getSelectedValues();
		((PathPointList)getList()).pathPointsSelected(selections);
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
		// Remove from the end so the indices keep correct
		for (int i = selections.length-1; i>=0; i--) {
			model.getList().remove(selections[i]);
		}
		model.fireTableDataChanged();
	}

	protected void addRow(int where) {
		// The where argument is ignored, so new points always go at the end.
		model.getList().add(new PathPoint());
		model.fireTableDataChanged();
	}

	public void pathPointsSelected(Object[] selections) {}


}
