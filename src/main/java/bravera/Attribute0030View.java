/*
 * Swing panel that shows a triangle fan's getData list in a vertex reference list view.
 */
package bravera;

public class Attribute0030View extends BlockAttributeView {
	Attribute0030 attribute;
	protected VertexRefListView vertices = new VertexRefListView("Vertices");
	
	public Attribute0030View(BlockAttribute element) {
		super(element, false);
		attribute = (Attribute0030)element;
		
		vertices.setList(attribute.getData());
		panel.add(vertices, fillC);
	}
}
