package bravera;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.vecmath.Color3f;

/**
 * A road strip of cross sections. Sections of four vertex references are sidewalk, road,
 * sidewalk; sections of two are a plain strip; sections of six are sidewalk, road, divider, road,
 * sidewalk. The road takes the texture of the block's texture attribute and the sidewalks the one
 * after it; without one the strip is plain grey.
 */
public class Shape_Roadsection extends BranchGroup {
	protected VertexList vertices = Config.getVertexList();
	protected TextureStore store = Config.getTerrain().textureStore;
	protected TextureMapRef road;
	protected TextureMapRef sidewalk;
	protected Appearance appearance = createAppearance(null);

	public Shape_Roadsection(Attribute0000 attribute, TextureAttribute texture, Attribute004b orientation) throws Exception {
		initialize(texture);
		VertexRefList refs = attribute.getVertexRefs();
		addChild(new SidewalkStrip(SidewalkStrip.ROAD, true, vertices, refs, store, sidewalk, appearance));
		addChild(new TriangleStrip(vertices, pairs(refs, 4, 1, 2), store, road, true, appearance));
		addChild(new SidewalkStrip(SidewalkStrip.ROAD, false, vertices, refs, store, sidewalk, appearance));
	}

	public Shape_Roadsection(Attribute0010 attribute, TextureAttribute texture, Attribute004b orientation) throws Exception {
		initialize(texture);
		addChild(new TriangleStrip(vertices, attribute.getVertexRefs(), store, road, true, appearance));
	}

	public Shape_Roadsection(Attribute0040 attribute, TextureAttribute texture, Attribute004b orientation) throws Exception {
		initialize(texture);
		VertexRefList refs = attribute.getVertexRefs();
		addChild(new SidewalkStrip(SidewalkStrip.DIVIDEDROAD, true, vertices, refs, store, sidewalk, appearance));
		addChild(new TriangleStrip(vertices, pairs(refs, 6, 1, 2), store, road, true, appearance));
		addChild(new TriangleStrip(vertices, pairs(refs, 6, 3, 4), store, road, true, appearance));
		addChild(new SidewalkStrip(SidewalkStrip.DIVIDEDROAD, false, vertices, refs, store, sidewalk, appearance));

		int type = attribute.getType();
		if (type == Attribute0040.TYPE_INVISIBLE)
			return;
		// The divider between references 2 and 3: flat on the road, flat at its height, or a
		// wedge rising to its height in the middle. Each section gives three points.
		float height = type == Attribute0040.TYPE_FLAT ? 0 : attribute.getHeight();
		float edge = type == Attribute0040.TYPE_WEDGE ? 0 : height;
		VertexList divider = new VertexList();
		VertexRefList points = new VertexRefList();
		for (int i = 0; i + 6 <= refs.size(); i += 6) {
			Vertex3D p = vertices.getVertex(refs.referenceAt(i + 2));
			Vertex3D q = vertices.getVertex(refs.referenceAt(i + 3));
			divider.add(new Vertex3D(p.x, p.y + edge, p.z));
			divider.add(new Vertex3D((p.x + q.x) / 2, (p.y + q.y) / 2 + height, (p.z + q.z) / 2));
			divider.add(new Vertex3D(q.x, q.y + edge, q.z));
		}
		for (int i = 0; i < divider.size(); i++)
			points.add(new VertexRef((char) i));
		TextureMapRef dividerTexture = texture(attribute.getTextureMap().getIndex());
		addChild(new TriangleStrip(divider, pairs(points, 3, 0, 1), store, dividerTexture, true, appearance));
		addChild(new TriangleStrip(divider, pairs(points, 3, 1, 2), store, dividerTexture, true, appearance));
	}

	protected void initialize(TextureAttribute texture) {
		if (texture != null && texture.ref != null) {
			road = texture(texture.ref.getIndex());
			sidewalk = road == null ? null : texture(texture.ref.getIndex() + 1);
		}
	}

	/**
	 * The map at index in the current texture list, or null for none (-1 or 0xffff) or past the
	 * end.
	 */
	protected static TextureMapRef texture(int index) {
		TextureList textures = Config.getTextureList();
		if (index < 0 || index == 0xffff || index >= textures.size())
			return null;
		return new TextureMapRef(index, textures);
	}

	/**
	 * References a and b of every section of total references, as a strip of pairs.
	 */
	protected static VertexRefList pairs(VertexRefList refs, int total, int a, int b) {
		VertexRefList result = new VertexRefList();
		for (int i = 0; i + total <= refs.size(); i += total) {
			result.add(refs.referenceAt(i + a));
			result.add(refs.referenceAt(i + b));
		}
		return result;
	}

	/**
	 * Grey, seen from both sides, with the texture when there is one.
	 */
	static Appearance createAppearance(TextureMapRef texture) {
		Appearance app = new Appearance();
		PolygonAttributes pa = new PolygonAttributes();
		pa.setCullFace(PolygonAttributes.CULL_NONE);
		app.setPolygonAttributes(pa);
		ColoringAttributes ca = new ColoringAttributes();
		ca.setColor(texture == null ? new Color3f(0.5f, 0.5f, 0.5f) : new Color3f(1f, 1f, 1f));
		app.setColoringAttributes(ca);
		if (texture != null)
			app.setTexture(Config.getTerrain().textureStore.getTexture(texture));
		return app;
	}
}
