/*
 * Builds a settings panel whose drop-down lists, check boxes and font fields mirror the display
 * options of a Terrain. The constructor lays the controls out in rows and then copies the
 * terrain's current values into them. apply() writes every control's state back through the
 * terrain's setters and then asks it to redraw. With a null terrain the controls keep their
 * defaults and apply() does nothing.
 */
package bravera;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Option tab for Terrain.
 */
public class TerrainOptionTab extends JPanel implements OptionTab
{
	/**
	 * Terrain model.
	 */
	protected Terrain terrain;
	
	/**
	 * Drawing mode.
	 */
	protected JComboBox drawingMode;

	/**
	 * Colouring mode.
	 */
	protected JComboBox colouringMode;
	
	/**
	 * Lighting mode.
	 */
	protected JComboBox lightingMode;
	
	/**
	 * Show block indices?
	 */
	protected JCheckBox showBlockIndices;

	/**
	 * Render block attributes?
	 */
	protected JCheckBox renderBlockAttributes;

	/**
	 * Show block bounds?
	 */
	protected JCheckBox showBlockBound;

	/**
	 * Show city bounds?
	 */
	protected JCheckBox showBound;

	/**
	 * Show INST?
	 */
	protected JCheckBox showINST;

	/**
	 * Show pathsets?
	 */
	protected JCheckBox showPathsets;

	/**
	 * Show BAI?
	 */
	protected JCheckBox showBAI;
	
	/**
	 * Font family.
	 */
	protected JComboBox fontFamily;

	/**
	 * Font size.
	 */
	protected JTextField fontSize;

	/**
	 * Create a new preference tab for the terrain.
	 */
	public TerrainOptionTab(Terrain terrain)
	{
		this.terrain = terrain;

		setLayout(new GridBagLayout());
		// Three shared constraint objects define the row grammar: c1 places a single cell, c2
		// places the next-to-last cell of a row (RELATIVE), and c3 closes the row.
		GridBagConstraints c1 = new GridBagConstraints();
		GridBagConstraints c2 = new GridBagConstraints();
		GridBagConstraints c3 = new GridBagConstraints();
		
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.gridwidth = 1;
		c2.anchor = GridBagConstraints.NORTHWEST;
		c2.gridwidth = GridBagConstraints.RELATIVE;
		c2.weightx = 0.0;
		c2.fill = GridBagConstraints.NONE;
		c3.anchor = GridBagConstraints.NORTHWEST;
		// Because c3 takes the remaining columns and all spare width, the drop-down lists and the
		// last control of each row stretch to the panel's right edge.
		c3.gridwidth = GridBagConstraints.REMAINDER;
		c3.weightx = 1.0;
		c3.fill = GridBagConstraints.HORIZONTAL;

		// Create components
		add(new JLabel("Drawing mode"), c1);
		drawingMode = new JComboBox(Terrain.drawingNames);
		add(drawingMode, c3);

		add(new JLabel("Colouring mode"), c1);
		colouringMode = new JComboBox(Terrain.colouringNames);
		add(colouringMode, c3);

		add(new JLabel("Lighting mode"), c1);
		lightingMode = new JComboBox(Terrain.lightingNames);
		add(lightingMode, c3);

		// Check box rows hold two options each as four cells: a label and box with c1, the second
		// label with c2, and its box with c3 to end the row.
		add(new JLabel("Show block indices"), c1);
		showBlockIndices = new JCheckBox();
		add(showBlockIndices, c1);

		add(new JLabel("Show INST"), c2);
		showINST = new JCheckBox();
		add(showINST, c3);

		add(new JLabel("Render block attributes"), c1);
		renderBlockAttributes = new JCheckBox();
		add(renderBlockAttributes, c1);

		add(new JLabel("Show pathsets"), c2);
		showPathsets = new JCheckBox();
		add(showPathsets, c3);

		add(new JLabel("Show block bounds"), c1);
		showBlockBound = new JCheckBox();
		add(showBlockBound, c1);
		
		add(new JLabel("Show BAI"), c2);
		showBAI = new JCheckBox();
		add(showBAI, c3);
		
		// This option has no partner, so its box uses c3 to close the row directly after it.
		add(new JLabel("Show city bounds"), c1);
		showBound = new JCheckBox();
		add(showBound, c3);

		// Giving all three constraints REMAINDER height and weight 1 makes the font row the last
		// row and gives it all the spare vertical space, so the earlier rows stay packed at the
		// top.
		c1.gridheight = GridBagConstraints.REMAINDER;
		c1.weighty = 1.0;
		c2.gridheight = GridBagConstraints.REMAINDER;
		c2.weighty = 1.0;
		c3.gridheight = GridBagConstraints.REMAINDER;
		c3.weighty = 1.0;

		add(new JLabel("Font family"), c1);
		GraphicsEnvironment local = GraphicsEnvironment.getLocalGraphicsEnvironment();
		fontFamily = new JComboBox(local.getAvailableFontFamilyNames());
		// The family list keeps c1 so that the size label and field follow it on the same row.
		add(fontFamily, c1);

		add(new JLabel("Font size"), c1);
		fontSize = new JTextField();
		add(fontSize, c3);
		
		// Initialize options
		if (terrain != null)
		{
			// The terrain's mode values are used directly as list indices, so each must lie within
			// its names array; Swing rejects other values except -1.
			drawingMode.setSelectedIndex(terrain.getDrawingMode());
			colouringMode.setSelectedIndex(terrain.getColouringMode());
			lightingMode.setSelectedIndex(terrain.getLightingMode());
			showBlockIndices.setSelected(terrain.getShowBlockIndices());
			renderBlockAttributes.setSelected(terrain.getRenderBlockAttributes());
			showBlockBound.setSelected(terrain.getShowBlockBound());
			showBound.setSelected(terrain.getShowBound());
			showINST.setSelected(terrain.getShowINST());
			showPathsets.setSelected(terrain.getShowPathset());
			showBAI.setSelected(terrain.getShowBAI());
			
			// Without a terrain font, the family list keeps its first entry and the size field
			// stays empty.
			if (terrain.font != null)
			{
				Font font = terrain.font.getFont();
				// If the family is not in the installed list, the non-editable combo box keeps its
				// current selection.
				fontFamily.setSelectedItem(font.getFamily());
				// The float size becomes its decimal text, so a size of 12 shows as "12.0".
				fontSize.setText(font.getSize2D() + "");
			}
		}
	}
	
	/**
	 * Get the terrain assosiated with this option tab.
	 */
	public Terrain getTerrain()
	{
		return terrain;
	}
	
	/**
	 * Apply changes to model.
	 */
	public void apply()
	{
		if (terrain != null)
		{
			// An index of -1 is passed through unchanged if no item is selected.
			terrain.setDrawingMode(drawingMode.getSelectedIndex());
			terrain.setColouringMode(colouringMode.getSelectedIndex());
			terrain.setLightingMode(lightingMode.getSelectedIndex());
			terrain.setShowBlockIndices(showBlockIndices.isSelected());
			terrain.setRenderBlockAttributes(renderBlockAttributes.isSelected());
			terrain.setShowBlockBound(showBlockBound.isSelected());
			terrain.setShowBound(showBound.isSelected());
			terrain.setShowINST(showINST.isSelected());
			terrain.setShowPathset(showPathsets.isSelected());
			terrain.setShowBAI(showBAI.isSelected());

			// The size is passed as raw text, so parsing it is left to setFont.
			terrain.setFont((String)fontFamily.getSelectedItem(), fontSize.getText());

			// Redraw runs only once, after all the setters, so every change appears together.
			terrain.redraw();
		}
	}
	
	/**
	 * Get name for this tab.
	 */
	public String toString()
	{
		return "Terrain";
	}
}
