/*
 * A Vector of block attributes; attributeAt casts the element at an index to BlockAttribute.
 */
package bravera;

import java.util.Vector;

public class BlockAttributeList extends Vector {

    public BlockAttributeList() {
	super();
    }

    public BlockAttribute attributeAt(int i) {
	return (BlockAttribute)elementAt(i);
    }
}
