/*
 * Draws and edits a Block table cell as eight check boxes, one per type bit, followed by a hex
 * field for the block's unknown value. getComponent loads a block into the shared widgets for both
 * rendering and editing. getTableCellEditorComponent also remembers the block, and stopCellEditing
 * packs the boxes back into a type mask and writes the mask and the hex value into that block.
 * Tool tips come from whichever child widget lies under the mouse.
 */
package bravera;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Serves as renderer or editor. Painting reconfigures it for every cell, so the editor needs an
 * instance of its own.
 */
public class BlockCellRenderer extends JPanel implements TableCellRenderer,TableCellEditor {

    /**
     * bit[i] stands for mask 1<<i, so index 0 is the lowest bit.
     */
    protected JCheckBox[] bit = new JCheckBox[8];
    protected HexField hexField = new HexField();

    protected Block currentBlock;

    public BlockCellRenderer() {
	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	setLayout(layout);
	c.anchor = GridBagConstraints.NORTHWEST;
	c.insets = new Insets(0,0,0,0);
	c.weighty = 1;
	// Added from bit 7 down to 0, so the highest bit sits leftmost, as in a written binary number.
	for (int i=7; i>=0; i--) {
	    bit[i] = new JCheckBox();
	    bit[i].setMargin(new Insets(0,0,0,0));
	    add(bit[i],c);
	}
	hexField.setToolTipText("Prop rule");
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1;
	add(hexField,c);

    }

    public String getToolTipText(MouseEvent event) {
	JComponent comp = null;
	boolean found = false;
	// Uses the tool tip of the first child whose bounds contain the mouse point. Outside every
	// child, the panel's own tip, the block type, is used.
	for (int i=0; i<getComponentCount() && !found; i++) {
	    comp = (JComponent)getComponent(i);
	    if (comp.getBounds(null).contains(event.getPoint())) {
		found = true;
	    }
	}
	if (found)
	    return comp.getToolTipText();
	else
	    return getToolTipText();
    }

    protected Component getComponent(JTable table, Object value,
		    boolean isSelected, boolean hasFocus, int row, int column) {
	Color backgroundColor = null;
	if (isSelected)
	    backgroundColor = table.getSelectionBackground();
	else
	    backgroundColor = table.getBackground();
	Block block = (Block)value;
	setToolTipText("Type 0x"+Integer.toHexString(block.getType()));
	// mask takes the values 1, 2, 4, up to 128, so bit[i] is tested with 1<<i.
	int mask = 1;
	for (int i=0; i<8; i++) {
	    bit[i].setBackground(backgroundColor);
	    bit[i].setSelected(block.isType(mask));
	    bit[i].setToolTipText(Block.TYPE_NAME[i]);
	    mask <<= 1;
	}
	hexField.setValue(block.getUnknown());
	setBackground(backgroundColor);
	return this;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
		    boolean isSelected, boolean hasFocus, int row, int column) {
	return getComponent(table, value, isSelected, hasFocus, row, column);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
		    boolean isSelected, int row, int column) {
	currentBlock = (Block)value;
	// The editor is always drawn as selected and focused.
	return getComponent(table, value, true, true, row, column);
    }



    /* CellEditor */

    public Object getCellEditorValue() {
	System.err.println("getCellEditorValue");
	// Returns the same Block object that stopCellEditing writes the edits into.
	return currentBlock;
    }

    public boolean isCellEditable(EventObject event) {
	return true;
    }

    public boolean shouldSelectCell(EventObject event) {
	return true;
    }

    public boolean stopCellEditing() {
	// Rebuilds the type from the ticked boxes: bit[0] and bit[3] ticked give 1|8 = 9.
	int type = 0;
	int mask = 1;
	for (int i=0; i<8; i++) {
	    if (bit[i].isSelected())
		type |= mask;
	    mask <<= 1;
	}
	currentBlock.setType(type);
	currentBlock.setUnknown(hexField.getValue());
	return true;
    }

    public void cancelCellEditing() {
	System.err.println("Cancel");
    }

    /**
     * Listeners are ignored, since this class keeps no listener list.
     */
    public void addCellEditorListener(CellEditorListener l) {
    }

    public void removeCellEditorListener(CellEditorListener l) {
    }
}
