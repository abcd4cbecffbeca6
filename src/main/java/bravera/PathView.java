/*
 * Edits one path through a form of labelled fields above a table of its points. pathsSelected
 * loads the first selected path into the fields and the point list. Pressing Enter in a text
 * field, or picking a type, runs actionPerformed, which parses that one field, writes it into the
 * same path object and asks the enclosing list view to redraw. Unknown1 and Unknown3 are shown and
 * typed in base 16.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PathView extends DefaultDataView implements PathSelectionListener, ActionListener {

	/**
	 * Null until pathsSelected runs, and every edit event writes to it.
	 */
	Path path;
	// Our components
	protected static String[] typeOptions = {"Points", "Lines", "Line strip"};
	protected JPanel panel = new JPanel();
	protected JTextField name = new JTextField();
	protected JTextField unknown1 = new JTextField();
	protected JComboBox type = new JComboBox(typeOptions);
	protected JTextField spacing = new JTextField();
	protected JTextField unknown3 = new JTextField();
	protected PathPointListView points = new PathPointListView("Points");

	public PathView() {

		GridBagLayout gbl = new GridBagLayout();

		name.addActionListener(this);
		unknown1.addActionListener(this);
		type.addActionListener(this);
		spacing.addActionListener(this);
		unknown3.addActionListener(this);

		// Layout
		panel.setLayout(gbl);
		GridBagConstraints gbc2 = new GridBagConstraints(); // For labels
		GridBagConstraints gbc3 = new GridBagConstraints(); // For fields
		gbc2.fill = GridBagConstraints.NONE;
		gbc2.gridwidth = 1;
		gbc2.anchor = GridBagConstraints.NORTHEAST;
		gbc3.fill = GridBagConstraints.HORIZONTAL;
		// Each field ends its row, so every label sits to the left of its own field, and only the
		// fields take spare width.
		gbc3.gridwidth = GridBagConstraints.REMAINDER;
		gbc3.weightx = 0.5;
		gbc3.anchor = GridBagConstraints.NORTHEAST;

		panel.add(new JLabel("Name"), gbc2);
		panel.add(name, gbc3);
		panel.add(new JLabel("Unknown1"), gbc2);
		panel.add(unknown1, gbc3);
		panel.add(new JLabel("Type"), gbc2);
		panel.add(type, gbc3);
		panel.add(new JLabel("Spacing"), gbc2);
		panel.add(spacing, gbc3);
		panel.add(new JLabel("Unknown3"), gbc2);
		panel.add(unknown3, gbc3);
		panel.add(points, gbc3);

		this.component = panel;
	}
	public void actionPerformed(ActionEvent e) {
		// After the branch, five getParent calls lead from the panel to the enclosing ListView, so
		// the panel must sit exactly that deep or the cast fails.
		Object s = e.getSource();
		if (s == name) {
			path.setName(name.getText());
		} else if (s == unknown1) {
			// Unknown1 is shown and parsed as 32-bit hex, so "ffffffff" reads back as -1; non-hex text
			// throws NumberFormatException.
			path.setUnknown1(Integer.parseUnsignedInt(unknown1.getText(), 16));
		} else if (s == spacing) {
			String spText = spacing.getText();
			// Blank text or the literal "null" leaves spacing unchanged; any other text that is
			// not a number throws NumberFormatException.
			if (!spText.equals("") && !spText.equals("null") )path.setSpacing(Float.parseFloat(spText));
		} else if (s == type) {
			path.setType(type.getSelectedIndex());
		} else if (s == unknown3) {
			path.setUnknown3(Integer.parseInt(unknown3.getText(), 16));
		}

		// Needs to notify list to update itself.
		((ListView)panel.getParent().getParent().getParent().getParent().getParent()).dataChanged();
	}
	public void pathsSelected(Object[] paths) {
		if (paths.length >= 1) {
			path = ((Path)paths[0]);
			name.setText("" + path.getName());
			unknown1.setText(Integer.toHexString(path.getUnknown1()));
			// Throws IllegalArgumentException unless the type is 0 to 2, and makes the combo box
			// fire its action event, so path must already be set at this point.
			type.setSelectedIndex(path.getType());
			spacing.setText("" + path.getSpacing());
			unknown3.setText(Integer.toHexString(path.getUnknown3()));
			points.setList(path.getPoints());
		}
	}
}
