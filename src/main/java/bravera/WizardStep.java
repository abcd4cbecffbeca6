package bravera;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base panel for one wizard page, stacked top to bottom as title row, content panel, then button
 * row. Subclasses fill content and decide what next and prev do.
 */
public abstract class WizardStep extends JPanel {
	protected JPanel title, content, buttons;
	protected JLabel iconLabel;

	protected WizardStep(String title, ImageIcon icon) {
		/* May as well initialize these now */
		this.title = new JPanel();
		this.content = new JPanel();
		this.buttons = new JPanel();

		/* Create the full title */
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.title.setLayout(new BoxLayout(this.title, BoxLayout.X_AXIS));
		this.title.add(new JLabel(title));
		this.title.add(Box.createHorizontalGlue());

		/* Add the icon if there is one */
		if (icon != null) {
			this.iconLabel = new JLabel(icon);
			this.title.add(this.iconLabel);
		}

		/* Add the rest of the pieces */
		this.add(this.title);
		this.add(this.content);

		this.buttons.setLayout(new BoxLayout(this.buttons, BoxLayout.X_AXIS));
		this.add(this.buttons);
	}

	/**
	 * Swaps the icon at the right end of the title row, and null removes it. The new label is
	 * added after the glue, so it stays right-aligned.
	 */
	protected void setIcon(ImageIcon icon) {
		if (this.iconLabel != null)
			this.title.remove(this.iconLabel);

		if (icon != null) {
			this.iconLabel = new JLabel(icon);
			this.title.add(this.iconLabel);
		} else
			this.iconLabel = null;
	}

	public abstract void next();

	public abstract void prev();

	/**
	 * The glue puts prev at the left, cancel in the middle and next at the right. A null button is
	 * skipped but its glue is still added. A second call replaces the buttons set before.
	 */
	public void setButtons(JButton prev, JButton cancel, JButton next) {
		this.buttons.removeAll();
		if (prev != null)
			this.buttons.add(prev);

		this.buttons.add(Box.createHorizontalGlue());
		if (cancel != null)
			this.buttons.add(cancel);

		this.buttons.add(Box.createHorizontalGlue());
		if (next != null)
			this.buttons.add(next);

		this.validate();
	}
}
