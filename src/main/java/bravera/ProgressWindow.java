/*
 * Non-modal progress dialog titled "Working" that shows a message, a note line and a progress bar.
 * Callers set the bar's range, call open, then update the progress and note while working, and
 * call close at the end. open returns at once because the dialog is not modal, so the caller keeps
 * running.
 */
package bravera;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Window that displays progress
 */
public class ProgressWindow extends JDialog {

	protected JLabel message = new JLabel();
	protected JLabel note = new JLabel();
	protected JProgressBar bar = new JProgressBar();

	public ProgressWindow(Component parent, String message) {
		super(JOptionPane.getFrameForComponent(parent), "Working", false);

		int width = 300;
		int height = 110;
		// Center myself on the parent component
		Rectangle pb = parent.getBounds();
		// Centres a 300 by 110 box on the parent's bounds: a parent at 100,50 sized 800 by 600
		// gives 350,295.
		setBounds(pb.x + (pb.width - width)/2, pb.y + (pb.height - height)/2, width, height);
		this.message.setText(message);

		JPanel contentPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		contentPanel.setLayout(gbl);
			// Message
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = 1;
			contentPanel.add(this.message, gbc);
			// Note
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			gbc.weighty = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			// RELATIVE makes the note the next-to-last row, leaving the bar to take the last.
			gbc.gridheight = GridBagConstraints.RELATIVE;
			contentPanel.add(this.note, gbc);
			// Progress bar
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			// Only the bar has vertical weight, so any extra height goes to its row.
			gbc.weighty = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.gridheight = GridBagConstraints.REMAINDER;
			contentPanel.add(this.bar, gbc);

		setContentPane(contentPanel);
	}

	public void setMinimum(int min) {
		bar.setMinimum(min);
	}
	public void setMaximum(int max) {
		bar.setMaximum(max);
	}
	/**
	 * The bar's model clamps values outside its minimum and maximum.
	 */
	public void setProgress(int value) {
		bar.setValue(value);
	}
	public void setNote(String note) {
		this.note.setText(note);
	}
	public void setMessage(String message) {
		this.message.setText(message);
	}
	public void open() {
		setVisible(true);
	}	
	/** Each progress window is used once, so closing it removes the window for good. */
	public void close() {
		dispose();
	}
}
