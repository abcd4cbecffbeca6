/*
 * Detail view that lists the paths of the first selected pathset in a scrollable panel.
 */
package bravera;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PathsetView extends DefaultDataView implements PathsetSelectionListener {

	protected Pathset pathset;

	// Our components
	protected PathListView pathListView = new PathListView("Paths");
	protected JPanel panel = new JPanel();

	public PathsetView() {
		panel.add(pathListView);
		this.component = new JScrollPane(panel);
	}

	// PathsetSelectionListener
	public void pathsetsSelected(Object[] pathsets) {
		// An empty selection keeps the paths of the last pathset shown.
		if (pathsets.length >= 1) {
			Pathset pathset = (Pathset)pathsets[0];
			pathListView.setList(pathset.getPaths());
		}
	}
}
