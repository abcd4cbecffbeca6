/*
 * Shows a vertex-list attribute by replacing the base panel's first component with an editable
 * table of its vertex references.
 */
package bravera;

public class VertexListAttributeView extends BlockAttributeView {
	VertexListAttribute attribute;
	protected VertexRefListView vertices = new VertexRefListView("Vertices");

	public VertexListAttributeView(BlockAttribute attribute) {
		super(attribute, false);
		this.attribute = (VertexListAttribute) attribute;
		panel.remove(0);
		vertices.setList(this.attribute.getData());
		panel.add(vertices, fillC);
	}
}
