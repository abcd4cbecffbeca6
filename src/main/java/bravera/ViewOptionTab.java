/*
 * An options tab listing one ViewOptionPanel per open view frame in a combo box. Choosing an entry
 * swaps that panel into the area below. apply applies every panel, not only the one shown, so
 * edits made to several views before applying are all kept.
 */
package bravera;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ViewOptionTab extends JPanel implements ActionListener, OptionTab {
	protected Vector viewOptions = new Vector();
	protected Component optionView;
	protected JComboBox viewList;

	public ViewOptionTab(Vector frames) {
		super();
		// With no frame vector, the tab stays empty and no combo box is made.
		if (frames == null)
			return;
		for (int i = 0; i < frames.size(); i++) {
			ViewOptionPanel op = ViewOptionPanel.getInstance(frames.elementAt(i));
			viewOptions.add(op);
		}

		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		this.setLayout(gbag);

		con.anchor = GridBagConstraints.NORTHWEST;
		con.weightx = 0;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = GridBagConstraints.REMAINDER;
		// The combo box shares the panel vector and shows each entry by its toString, which is the
		// view's title.
		viewList = new JComboBox(viewOptions);
		this.add(viewList, con);
		viewList.addActionListener(this);

		this.setOptionView();
	}

	protected void setOptionView() {
		if (optionView != null) {
			this.remove(optionView);
			optionView = null;
		}
		// The previous panel is removed before the newly selected one is added, so only one fills
		// the lower area; with nothing selected, an empty panel stands in.
		optionView = (Component) viewList.getSelectedItem();
		GridBagConstraints con = new GridBagConstraints();
		con.weightx = 1.0f;
		con.weighty = 1.0f;
		con.fill = GridBagConstraints.BOTH;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.gridheight = GridBagConstraints.REMAINDER;
		this.add((optionView == null ? new JPanel() : optionView), con);
		this.revalidate();
		this.repaint();
	}

	public void actionPerformed(ActionEvent e) {
		this.setOptionView();
	}

	public void apply() {
		for (int i = 0; i < viewOptions.size(); i++)
			((ViewOptionPanel) viewOptions.elementAt(i)).apply();
	}
}
