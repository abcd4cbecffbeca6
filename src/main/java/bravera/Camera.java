package bravera;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * The eye of one terrain view: a view platform on a transform, the View drawing into the canvas,
 * an ambient light and a headlight. The camera looks along its own -z axis; its orientation is
 * the Euler angles (x first, then y, then z) and its position is in city coordinates.
 */
public class Camera extends BranchGroup {
	protected TransformGroup transformGroup = new TransformGroup();
	protected ViewPlatform platform = new ViewPlatform();
	protected View view = new View();
	protected Vector3d angles = new Vector3d();
	protected Vector3d position = new Vector3d();

	public Camera(Canvas3D canvas) {
		setCapability(BranchGroup.ALLOW_DETACH);
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		transformGroup.addChild(platform);

		BoundingSphere everywhere = new BoundingSphere(new Point3d(), Double.MAX_VALUE);
		AmbientLight ambient = new AmbientLight(new Color3f(0.5f, 0.5f, 0.5f));
		ambient.setInfluencingBounds(everywhere);
		addChild(ambient);
		DirectionalLight headlight = new DirectionalLight(new Color3f(0.7f, 0.7f, 0.7f), new Vector3f(0, 0, -1));
		headlight.setInfluencingBounds(everywhere);
		transformGroup.addChild(headlight);
		addChild(transformGroup);

		view.setPhysicalBody(new PhysicalBody());
		view.setPhysicalEnvironment(new PhysicalEnvironment());
		// A city is thousands of metres across.
		view.setFrontClipDistance(1);
		view.setBackClipDistance(10000);
		view.addCanvas3D(canvas);
		view.attachViewPlatform(platform);

		// Start above the city centre, looking down at 45 degrees.
		Dimensions dimensions = Config.getDimensions();
		if (dimensions != null)
			position.set(dimensions.center.x, dimensions.center.y, dimensions.center.z);
		setOrientation(-(float) Math.PI / 4, 0, 0);
		translate(0, 0, 200);
	}

	public void setOrientation(float x, float y, float z) {
		angles.set(x, y, z);
		update();
	}

	public void rotate(float x, float y, float z) {
		angles.add(new Vector3d(x, y, z));
		update();
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
		update();
	}

	/**
	 * Moves along the camera's own axes: +z is backwards, away from what it looks at.
	 */
	public void translate(float x, float y, float z) {
		Transform3D rotation = new Transform3D();
		rotation.setEuler(angles);
		Vector3d step = new Vector3d(x, y, z);
		rotation.transform(step);
		position.add(step);
		update();
	}

	/**
	 * Widens (positive) or narrows the field of view, in radians.
	 */
	public void zoom(float change) {
		double fieldOfView = view.getFieldOfView() + change;
		view.setFieldOfView(Math.max(0.01, Math.min(3.0, fieldOfView)));
	}

	/**
	 * Lets go of the canvas and the platform, for a view that closes.
	 */
	public void release() {
		view.removeAllCanvas3Ds();
		view.attachViewPlatform(null);
	}

	protected void update() {
		Transform3D t = new Transform3D();
		t.setEuler(angles);
		t.setTranslation(position);
		transformGroup.setTransform(t);
	}
}
