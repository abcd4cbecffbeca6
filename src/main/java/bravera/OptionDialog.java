/*
 * Builds a modal dialog with file, terrain and views tabs. Clicking OK calls apply on each tab in
 * turn and then writes the options file. Cancel hides and disposes the dialog without applying
 * anything.
 */
package bravera;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * File, terrain and view options. OK applies every tab and saves the options file; Cancel leaves
 * everything as it was.
 */
public class OptionDialog extends JDialog implements ActionListener {
	protected OptionTab[] tabs;

	public OptionDialog(Frame owner) {
		super(owner, "Options", true);
		// Puts the entries of every Config view list into one Vector, grouped by kind in this
		// order, for the views tab.
		Vector frames = new Vector();
		frames.addAll(Config.blockListViews);
		frames.addAll(Config.vertexListViews);
		frames.addAll(Config.textureListViews);
		frames.addAll(Config.heightListViews);
		frames.addAll(Config.roadListViews);
		frames.addAll(Config.instComponentListViews);
		frames.addAll(Config.routeListViews);
		frames.addAll(Config.pathsetListViews);
		frames.addAll(Config.terrainViews);
		tabs = new OptionTab[] {new FileOptionTab(), new TerrainOptionTab(Config.getTerrain()), new ViewOptionTab(frames)};

		JTabbedPane pane = new JTabbedPane();
		// Each OptionTab here must also be a JPanel, or the cast throws a ClassCastException.
		pane.addTab("File", (JPanel) tabs[0]);
		pane.addTab("Terrain", (JPanel) tabs[1]);
		pane.addTab("Views", (JPanel) tabs[2]);
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(this);
		buttons.add(ok);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		buttons.add(cancel);
		getContentPane().add(pane);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	public void actionPerformed(ActionEvent e) {
		if ("OK".equals(e.getActionCommand())) {
			try {
				// Tabs apply in array order, so when a later tab throws, the earlier ones have
				// already applied their edits.
				for (int i = 0; i < tabs.length; i++)
					tabs[i].apply();
			} catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, "Not a number: " + nfe.getMessage(), "Options", JOptionPane.ERROR_MESSAGE);
				// Keeps the dialog open for correction, and the options file is not written.
				return;
			}
			Config.writeOptions();
		}
		setVisible(false);
		dispose();
	}
}
