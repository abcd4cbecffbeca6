package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View options for a terrain view.
 */
public class TerrainViewOptionView extends ViewOptionPanel
{
	/**
	 * Terrain view.
	 */
	protected TerrainView view;
	
	/**
	 * Visible checkbox.
	 */
	protected JCheckBox visible;
	
	/**
	 * Create a new panel.
	 */
	public TerrainViewOptionView(TerrainView view)
	{
		super();
		
		this.view = view;
		
		// Initialize fields
		name.setText(view.getTitle());
		
		// Bounds are shown as decimal text and parsed back in apply().
		Rectangle bounds = view.getBounds();
		left.setText(bounds.x + "");
		top.setText(bounds.y + "");
		width.setText(bounds.width + "");
		height.setText(bounds.height + "");
		
		// Add table panel
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new GridLayout(1, 2));
		tablePanel.add(new JLabel("Visible"));
			
		visible = new JCheckBox();

		tablePanel.add(visible);
		
		// Initialize fields
		if (view != null)
		{
			visible.setSelected(view.getVisible());
		}
		
		GridBagConstraints c = new GridBagConstraints();

		c.anchor = GridBagConstraints.SOUTH;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.BOTH;
		// Last component: it takes the rest of the grid in both directions.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = GridBagConstraints.REMAINDER;
		this.add(tablePanel, c);
	}
	
	/**
	 * Get edited viewer.
	 */
	public TerrainView getView()
	{
		return view;
	}
	
	/**
	 * Apply changes.
	 */
	public void apply()
	{
		if (view != null)
		{
			// Text that is not an integer throws here, before the title and the visible flag are
			// changed.
			view.setBounds(Integer.parseInt(left.getText()),
				Integer.parseInt(top.getText()),
				Integer.parseInt(width.getText()),
				Integer.parseInt(height.getText()));
			view.setTitle(name.getText());
			
			view.setVisible(visible.isSelected());
		}
	}
	
	/**
	 * Get name.
	 */
	public String toString()
	{
		return view.getTitle();
	}
}
