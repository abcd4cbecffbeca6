/*
 * A form for one view's name, position and size. The constructor fills the fields from the view's
 * current title and bounds, and apply writes the edited values back, moving and resizing the view.
 * getInstance picks the panel type for a given view. toString gives the view's title, so the panel
 * can be listed by name.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ViewOptionPanel extends JPanel {
	protected ListViewFrame view = null;
	protected JTextField name = new JTextField();
	protected JTextField left = new JTextField();
	protected JTextField top = new JTextField();
	protected JTextField width = new JTextField();
	protected JTextField height = new JTextField();

	/**
	 * Only an object whose class is exactly TerrainView gets the terrain panel; every other object
	 * is cast to ListViewFrame, which throws for anything else.
	 */
	public static ViewOptionPanel getInstance(Object view) {
		if (view.getClass() == TerrainView.class)
			return new TerrainViewOptionView((TerrainView) view);
		return new ViewOptionPanel((ListViewFrame) view);
	}

	public ViewOptionPanel(ListViewFrame view) {
		super();
		this.view = view;
		this.initialize();
		name.setText(this.view.getTitle());
		Rectangle bnds = this.view.getBounds();
		left.setText("" + bnds.x);
		top.setText("" + bnds.y);
		width.setText("" + bnds.width);
		height.setText("" + bnds.height);

		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.SOUTH;
		con.weightx = 0;
		con.weighty = 0;
		con.fill = GridBagConstraints.BOTH;
		con.gridwidth = GridBagConstraints.REMAINDER;
		con.gridheight = GridBagConstraints.REMAINDER;
		this.add(new JPanel(), con);
	}

	/**
	 * Leaves view null, so apply returns at once.
	 */
	public ViewOptionPanel() {
		super();
		this.initialize();
	}

	/**
	 * Lays out three rows: Name across the full width, then Top and Left, then Width and Height.
	 * Labels keep their natural size, and the two fields of a row share the extra width equally.
	 */
	protected void initialize() {
		GridBagLayout gbag = new GridBagLayout();
		GridBagConstraints con = new GridBagConstraints();
		this.setLayout(gbag);

		con.anchor = GridBagConstraints.NORTHWEST;
		con.weightx = 0;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = 1;
		this.add(new JLabel("Name:"), con);
		con.weightx = 1.0f;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = GridBagConstraints.REMAINDER;
		this.add(name, con);

		con.weightx = 0.0f;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = 1;
		this.add(new JLabel("Top:"), con);
		con.weightx = 0.5f;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = 1;
		this.add(top, con);
		con.weightx = 0.0f;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = 1;
		this.add(new JLabel("Left:"), con);
		con.weightx = 0.5f;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = GridBagConstraints.REMAINDER;
		this.add(left, con);

		con.weightx = 0.0f;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = 1;
		this.add(new JLabel("Width:"), con);
		con.weightx = 0.5f;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = 1;
		this.add(width, con);
		con.weightx = 0.0f;
		con.fill = GridBagConstraints.NONE;
		con.gridwidth = 1;
		this.add(new JLabel("Height:"), con);
		con.weightx = 0.5f;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.gridwidth = GridBagConstraints.REMAINDER;
		this.add(height, con);
	}

	public String toString() {
		return view.getTitle();
	}

	public void apply() {
		if (view == null)
			return;
		// All four fields must hold integers or parseInt throws, leaving the old bounds and title.
		view.reshape(Integer.parseInt(left.getText()), Integer.parseInt(top.getText()), Integer.parseInt(width.getText()), Integer.parseInt(height.getText()));
		// reshape takes x, y, width and height, so Left feeds x and Top feeds y. The title changes
		// only after the bounds were set without an exception.
		view.setTitle(name.getText());
	}
}
