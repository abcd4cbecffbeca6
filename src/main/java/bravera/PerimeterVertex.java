/*
 * Vertex reference with the 16-bit number of a connecting block, where 0xffff means none; toString
 * prints that as "-", the same form PerimeterVertexCellEditor parses back.
 */
package bravera;

public class PerimeterVertex extends VertexRef {

	char connectingBlock;

	public PerimeterVertex(char index, char connectingBlock) {
		super(index);
		this.connectingBlock = connectingBlock;
	}

	public PerimeterVertex(UShort index, UShort connectingBlock) {
		super(index);
		this.connectingBlock = connectingBlock.getCharValue();
	}

	public String toString() {
		return UShort.toHexString(index) + ", " + (connectingBlock == '\uffff' ? "-" : UShort.toHexString(connectingBlock));
	}

	public char getConnectingBlock() {
		return connectingBlock;
	}
	public void setConnectingBlock(char connectingBlock) {
		this.connectingBlock = connectingBlock;
	}

}
