/*
 * A dialog base class that steps through a list of WizardStep panels. A subclass adds its steps
 * with addStep, then calls addNavigation to give every step its back, close and next or finish
 * buttons, and setSize to fit the dialog to the largest step. Buttons send commands to
 * actionPerformed. That method lets the current step react and then swaps the next panel into the
 * content pane, or calls the subclass's finish or close and hides the dialog.
 */
package bravera;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;

public abstract class Wizard extends JDialog implements ActionListener
{
	/**
	 * Index into steps of the panel shown; setCurrentStep keeps it matched to the content pane.
	 */
	protected int currentStep = 0;
	protected Vector steps = new Vector();

	protected Wizard(Frame parent, String title)
	{
		super(parent, title);
	}

	protected void addNavigation()
	{
		for (int i = 0; i < steps.size(); i++) {
			WizardStep step = getStep(i);
			JButton prev = null;
			JButton close = null;
			JButton next = null;
			// The first step has no back button, and the last has Finnish in place of next; a lone
			// step gets close and Finnish.
			if (i == 0) {
				close = new JButton("CLOSE");
				close.setActionCommand("close");
				close.addActionListener(this);

				next = new JButton(steps.size() == 1 ? "Finnish" : ">>");
				next.setActionCommand(steps.size() == 1 ? "finish" : "next");
				next.addActionListener(this);

				step.setButtons(prev, close, next);
			} else if (i == steps.size() - 1) {
				prev = new JButton("<<");
				prev.setActionCommand("prev");
				prev.addActionListener(this);

				close = new JButton("CLOSE");
				close.setActionCommand("close");
				close.addActionListener(this);

				next = new JButton("Finnish");
				next.setActionCommand("finish");
				next.addActionListener(this);
			} else {
				prev = new JButton("<<");
				prev.setActionCommand("prev");
				prev.addActionListener(this);

				close = new JButton("CLOSE");
				close.setActionCommand("close");
				close.addActionListener(this);

				next = new JButton(">>");
				next.setActionCommand("next");
				next.addActionListener(this);
			}

			step.setButtons(prev, close, next);
		}
	}

	protected void setSize()
	{
		Dimension max = new Dimension();
		max.width = 0;
		max.height = 0;
		// The content area takes the largest preferred width and height found among all steps.
		for (int i = 0; i < steps.size(); i++) {
			// For steps of 300 by 200 and 250 by 400, the content area becomes 300 by 400.
			Dimension size = getStep(i).getPreferredSize();
			if (size.width > max.width)
				max.width = size.width;
			if (size.height > max.height)
				max.height = size.height;
			System.err.println(size);
		}
		getContentPane().setPreferredSize(max);
		pack();
	}

	/**
	 * Removes the old index's panel, adds the new one's and lays the dialog out again; returns the
	 * old index.
	 */
	protected int setCurrentStep(int newIndex)
	{
		int oldStep = currentStep;
		currentStep = newIndex;
		getContentPane().remove(getStep(oldStep));
		getContentPane().add(getStep(currentStep));
		validate();
		repaint();
		return oldStep;
	}

	protected void addStep(WizardStep step)
	{
		steps.add(step);
	}

	protected WizardStep getStep(int index)
	{
		return (WizardStep) steps.elementAt(index);
	}

	public void actionPerformed(ActionEvent e)
	{
		String action = e.getActionCommand();

		if ("prev".equals(action)) {
			// The step is told before the index changes. The buttons from addNavigation keep the
			// index in range, since the first step has no back button and the last has no next.
			getStep(currentStep).prev();
			setCurrentStep(currentStep - 1);
		} else if ("next".equals(action)) {
			getStep(currentStep).next();
			setCurrentStep(currentStep + 1);
		} else if ("finish".equals(action)) {
			finish();
			setVisible(false);
		} else if ("close".equals(action)) {
			close();
			setVisible(false);
		}
	}

	protected abstract void finish();

	protected abstract void close();
}
