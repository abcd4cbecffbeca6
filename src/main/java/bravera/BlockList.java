package bravera;

import java.util.Vector;

public class BlockList extends Vector {

    protected Vector blockListChangedListeners = new Vector();
    protected Vector blockSelectionListeners = new Vector();

    public Block blockAt(int index) { return (Block)elementAt(index); }

    public void move(int oldIndex, int newIndex, boolean fireBlockMoved) {
	// Listeners are told of the move before any link or element changes.
	if (fireBlockMoved)
	    fireBlockMoved(oldIndex, newIndex);
	// Links follow their blocks: links to the moved block go to newIndex, and those between the
	// two indices shift by one toward oldIndex.
	for (int i=0; i<size(); i++) {
	    PerimeterList perimeterList = blockAt(i).getPerimeter();
	    for (int j=0; j<perimeterList.size(); j++) {
		PerimeterVertex pv = perimeterList.perimeterAt(j);
		char k = pv.getConnectingBlock();
		// With move(1,3), links to 1 become 3, links to 2 and 3 become 1 and 2, and other links
		// stay.
		if (k == oldIndex)
		    pv.setConnectingBlock((char)newIndex);
		else if (oldIndex < newIndex && k > oldIndex && k <= newIndex)
		    pv.setConnectingBlock((char)(k-1));
		else if (newIndex < oldIndex && k >= newIndex && k < oldIndex)
		    pv.setConnectingBlock((char)(k+1));
	    }
	}
	// Removing first and then inserting leaves the block at newIndex: [A,B,C] with move(0,2)
	// becomes [B,C] and then [B,C,A].
	super.add(newIndex, super.remove(oldIndex));
    }

    /**
     * The block is inserted before the loop runs, so the loop also reaches it, and its own links
     * are renumbered like all the others.
     */
    public void add(int index, Block b, boolean fireBlockAdded) {
	super.add(index, b);
	for (int i=0; i<size(); i++) {
	    PerimeterList perimeterList = blockAt(i).getPerimeter();
	    for (int j=0; j<perimeterList.size(); j++) {
		PerimeterVertex pv = perimeterList.perimeterAt(j);
		char k = pv.getConnectingBlock();
		// '\uffff' marks "no connecting block"
		if (k != '\uffff') {
		    // When inserting at 2, a link to old block 2 now reads 3, and links below 2 stay.
		    if (k >= index) {
			pv.setConnectingBlock((char)(k+1));
		    }
		}
	    }
	}
	// Unlike move and remove, listeners hear of an addition only after the list has changed.
	if (fireBlockAdded)
	    fireBlockAdded(index);
    }

    public Object remove(int index, boolean fireBlockRemoved) {
	if (fireBlockRemoved)
	    fireBlockRemoved(index);
	for (int i=0; i<size(); i++) {
	    PerimeterList perimeterList = blockAt(i).getPerimeter();
	    for (int j=0; j<perimeterList.size(); j++) {
		PerimeterVertex pv = perimeterList.perimeterAt(j);
		char k = pv.getConnectingBlock();
		if (k != '\uffff' && k >= index) {
		    pv.setConnectingBlock((char)(k-1));
		    /*
		     * neste ultimo caso, o bloco conectando será o próximo...
		     * resultando em um problema grave de sincronismo!
		     * portanto, zera-se o bloco conectando
		     */
		    if (k == index)
			pv.setConnectingBlock('\uffff');
		}
	    }
	}
	// Returns the removed block.
	return super.remove(index);
    }

    public void addBlockListChangedListener(BlockListChangedListener l) {
	blockListChangedListeners.add(l);
    }

    public void removeBlockListChangedListener(BlockListChangedListener l) {
	blockListChangedListeners.remove(l);
    }

    /**
     * Listeners are called in the order they were registered, and each is passed this list.
     */
    protected void fireBlockMoved(int oldIndex, int newIndex) {
	for (int i=0; i<blockListChangedListeners.size(); i++) {
	    ((BlockListChangedListener)blockListChangedListeners.elementAt(i)).blockMoved(oldIndex, newIndex, this);
	}
    }

    protected void fireBlockAdded(int index) {
	for (int i=0; i<blockListChangedListeners.size(); i++) {
	    ((BlockListChangedListener)blockListChangedListeners.elementAt(i)).blockAdded(index, this);
	}
    }

    protected void fireBlockRemoved(int index) {
	for (int i=0; i<blockListChangedListeners.size(); i++) {
	    ((BlockListChangedListener)blockListChangedListeners.elementAt(i)).blockRemoved(index, this);
	}
    }

    public void addBlockSelectionListener(BlockSelectionListener l) {
	blockSelectionListeners.add(l);
    }

    public void removeBlockSelectionListener(BlockSelectionListener l) {
	blockSelectionListeners.remove(l);
    }

    protected void fireBlockSelection(Object[] blocks) {
	for (int i=0; i<blockSelectionListeners.size(); i++) {
	    ((BlockSelectionListener)blockSelectionListeners.elementAt(i)).blocksSelected(blocks);
	}
    }

    /**
     * Passes selections it receives straight on to its BlockSelectionListeners.
     */
    public void blocksSelected(Object[] blocks) {
	fireBlockSelection(blocks);
    }
}
