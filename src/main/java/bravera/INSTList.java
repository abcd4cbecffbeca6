/*
 * A Vector of instance components that keeps each component's block ID in step with a block list,
 * reacting to blocks being moved, added or removed. It also relays component-selection events to
 * its own listeners.
 */
package bravera;

import java.util.Vector;

public class INSTList extends Vector implements BlockListChangedListener {
  protected Vector selectionListeners = new Vector();
  
  public INSTList() {
  }

  public INSTComponent componentAt(int idx) {
    return (INSTComponent) super.elementAt(idx);
  }

  public void addSelectionListener(INSTComponentSelectionListener listener) {
    selectionListeners.add(listener);
  }

  public void removeSelectionListener(INSTComponentSelectionListener listener) {
    selectionListeners.remove(listener);
  }
  
  /**
   * Listeners are called in registration order with the same array.
   */
  protected void fireSelection(Object[] objs) {
    for (int i = 0; i < selectionListeners.size(); i++) {
      INSTComponentSelectionListener listener = (INSTComponentSelectionListener) selectionListeners.elementAt(i);
      listener.componentsSelected(objs);
    }
  }

  public void componentsSelected(Object[] objs) {
    fireSelection(objs);
  }
  
  /**
   * The moved block's components follow it, and IDs between the two indices shift. Moving block 5
   * to 2 turns ID 5 into 2 and IDs 2..4 into 3..5, and moving block 2 to 5 turns ID 2 into 5 and
   * IDs 3..5 into 2..4.
   */
  public void blockMoved(int oldIndex, int newIndex, BlockList list) {
    for (int i = 0; i < size(); i++) {
      INSTComponent component = componentAt(i);
      int blockID = component.getBlockID();
      if (blockID == oldIndex) {
        component.setBlockID(newIndex);
      } else if (newIndex < oldIndex) {
        if (blockID >= newIndex && blockID < oldIndex) {
          component.setBlockID(blockID + 1);
        }
      } else {
        if (blockID > oldIndex && blockID <= newIndex) {
          component.setBlockID(blockID - 1);
        }
      }
    }
  }
    
  /**
   * Inserting a block at index shifts every ID at or above it up by one. Inserting at 3 turns 3
   * into 4 and 7 into 8, and leaves 2 unchanged.
   */
  public void blockAdded(int index, BlockList list) {
    for (int i = 0; i < size(); i++) {
      INSTComponent component = componentAt(i);
      int blockID = component.getBlockID();
      if (blockID >= index)
        component.setBlockID(blockID + 1);
    }
  }

  /**
   * A removed block's components are dropped, and higher IDs shift down by one. Removing block 2
   * deletes the components with ID 2 and turns ID 5 into 4.
   */
  public void blockRemoved(int index, BlockList list) {
    for (int i = 0; i < size(); i++) {
      INSTComponent component = componentAt(i);
      int blockID = component.getBlockID();
      if (blockID == index) {
        remove(i);
        // the next element has shifted into slot i
        i--;
      } else if (blockID > index) {
        component.setBlockID(blockID - 1);
      }
    }
  }
}
