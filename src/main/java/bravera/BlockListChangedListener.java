/*
 * Callbacks that BlockList sends, by index, when a block is moved, added or removed.
 */
package bravera;

public interface BlockListChangedListener {
    void blockMoved(int a, int b, BlockList blockList);
    void blockAdded(int i, BlockList blockList);
    void blockRemoved(int i, BlockList blockList);
}
