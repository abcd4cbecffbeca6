package bravera;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.vecmath.Point3f;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Displays the terrain.
 */
public class TerrainView extends Dialog implements ActionListener, WindowListener
{
	/**
	 * Factor used for rotating camera.
	 */
	static protected final float ROTATION_FACTOR = 0.01f;
	
	/**
	 * Factor used for zooming.
	 */
	static protected final float ZOOM_FACTOR = 0.01f;
	
	/**
	 * Factor used when translating camera.
	 */
	static protected final float TRANSLATE_FACTOR = 0.5f;
	
	/**
	 * Name of view.
	 */
	protected String viewName;
	
	/**
	 * Is this view visible?
	 */
	protected boolean visible = true;
	
	/**
	 * Camera of this view.
	 */
	protected Camera camera;
	
	/**
	 * Viewer title.
	 */
	protected Label title;
	
	/**
	 * The canvas.
	 */
	protected Canvas3D canvas;

	/**
	 * Panel containing camera controls.
	 */
	protected JPanel control = new JPanel();

	/**
	 * Front view button.
	 */
	protected JButton front;

	/**
	 * Side view button.
	 */
	protected JButton side;

	/**
	 * Top view button.
	 */
	protected JButton top;

	/**
	 * Create a new terrain view.
	 * @param title Display name.
	 */
	public TerrainView(String title)
	{
		// The main window owns the dialog.
		super(Config.mainWindow);

		this.viewName = title;
		initialize();
	}
	
	/**
	 * Create a new terrain view from xml node.
	 * @param node XML node from session file.
	 */
	public TerrainView(Element node)
	{
		super(Config.mainWindow);

		// viewName must be set before initialize(), because initialize() uses it as the title.
		setOptions(node);
		initialize();
	}
	
	/**
	 * Initialize GUI.
	 */
	protected void initialize()
	{
		// Canvas3D needs a configuration chosen through a 3D template. A plain default
		// configuration is not used here.
		GraphicsConfigTemplate3D conf = new GraphicsConfigTemplate3D();
		GraphicsConfiguration gc =
			GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getDefaultScreenDevice().getBestConfiguration(conf);

		canvas = new Canvas3D(gc);
		// Starting size for pack(). The user can resize the dialog later.
		canvas.setSize(new Dimension(200, 200));

		camera = new Camera(canvas);
		// Registered with the terrain here and removed again when the window closes.
		Config.getTerrain().addCamera(camera);

		// Create frame
		setTitle(viewName);

		// Add listeners
		addWindowListener(this);
	
		// Icons are loaded from the classpath. A missing file makes getResource return null, and
		// the ImageIcon constructor then fails.
		ClassLoader loader = ClassLoader.getSystemClassLoader();

		// Create control panel
		Dimension buttonSize = new Dimension(42, 33);

		control.setLayout(new BoxLayout(control, BoxLayout.Y_AXIS));

		// Rotate
		JButton rotate = new JButton(new ImageIcon(
			loader.getResource("icons/rotate.png")));
		rotate.setAlignmentX(Component.CENTER_ALIGNMENT);
		// Minimum, preferred and maximum are all set to 42x33 so BoxLayout does not stretch the
		// buttons.
		rotate.setMinimumSize(buttonSize);
		rotate.setPreferredSize(buttonSize);
		rotate.setMaximumSize(buttonSize);
		// One listener takes both press and drag: the press records the start point and each drag
		// applies the change since the last event.
		RotationListener rotationListener = new RotationListener(camera);
		rotate.addMouseListener(rotationListener);
		rotate.addMouseMotionListener(rotationListener);
		control.add(rotate);

		// Zoom
		JButton zoom = new JButton(new ImageIcon(
			loader.getResource("icons/zoom.png")));
		zoom.setAlignmentX(Component.CENTER_ALIGNMENT);
		zoom.setMinimumSize(buttonSize);
		zoom.setPreferredSize(buttonSize);
		zoom.setMaximumSize(buttonSize);
		ZoomListener zoomListener = new ZoomListener(camera);
		zoom.addMouseListener(zoomListener);
		zoom.addMouseMotionListener(zoomListener);
		control.add(zoom);

		// Pan
		JButton pan = new JButton(new ImageIcon(
			loader.getResource("icons/pan.png")));
		pan.setAlignmentX(Component.CENTER_ALIGNMENT);
		pan.setMinimumSize(buttonSize);
		pan.setPreferredSize(buttonSize);
		pan.setMaximumSize(buttonSize);
		PanListener panListener = new PanListener(camera);
		pan.addMouseListener(panListener);
		pan.addMouseMotionListener(panListener);
		control.add(pan);

		// Distance
		JButton distance = new JButton(new ImageIcon(
			loader.getResource("icons/distance.png")));
		distance.setAlignmentX(Component.CENTER_ALIGNMENT);
		distance.setMinimumSize(buttonSize);
		distance.setPreferredSize(buttonSize);
		distance.setMaximumSize(buttonSize);
		DistanceListener distanceListener = new DistanceListener(camera);
		distance.addMouseListener(distanceListener);
		distance.addMouseMotionListener(distanceListener);
		control.add(distance);

		// Front view
		JButton front = new JButton(new ImageIcon(
			loader.getResource("icons/front.png")));
		front.setAlignmentX(Component.CENTER_ALIGNMENT);
		front.setMinimumSize(buttonSize);
		front.setPreferredSize(buttonSize);
		front.setMaximumSize(buttonSize);
		// The command strings must match those tested in actionPerformed.
		front.setActionCommand("front");
		front.addActionListener(this);
		control.add(front);

		// Side view
		JButton side = new JButton(new ImageIcon(
			loader.getResource("icons/side.png")));
		side.setAlignmentX(Component.CENTER_ALIGNMENT);
		side.setMinimumSize(buttonSize);
		side.setPreferredSize(buttonSize);
		side.setMaximumSize(buttonSize);
		side.setActionCommand("side");
		side.addActionListener(this);
		control.add(side);

		// Top view
		JButton top = new JButton(new ImageIcon(
			loader.getResource("icons/top.png")));
		top.setAlignmentX(Component.CENTER_ALIGNMENT);
		top.setMinimumSize(buttonSize);
		top.setPreferredSize(buttonSize);
		top.setMaximumSize(buttonSize);
		top.setActionCommand("top");
		top.addActionListener(this);
		control.add(top);

		// Origo
		JButton origo = new JButton(new ImageIcon(
			loader.getResource("icons/origo.png")));
		origo.setAlignmentX(Component.CENTER_ALIGNMENT);
		origo.setMinimumSize(buttonSize);
		origo.setPreferredSize(buttonSize);
		origo.setMaximumSize(buttonSize);
		origo.setActionCommand("origo");
		origo.addActionListener(this);
		control.add(origo);

		// Autofocus
		JButton autofocus = new JButton(new ImageIcon(
			loader.getResource("icons/autofocus.png")));
		autofocus.setAlignmentX(Component.CENTER_ALIGNMENT);
		autofocus.setMinimumSize(buttonSize);
		autofocus.setPreferredSize(buttonSize);
		autofocus.setMaximumSize(buttonSize);
		autofocus.setActionCommand("autofocus");
		autofocus.addActionListener(this);
		control.add(autofocus);

		// Create dialog
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(control);
		add(canvas);

		setResizable(true);
		pack();

		// The dialog is shown from the constructor, so creating a view opens it.
		this.show();
	}
	
	/**
	 * Is this terrain view visible?
	 */
	public boolean getVisible()
	{
		return visible;
	}
	
	/**
	 * Set visible state of viewer.
	 */
	public void setVisible(boolean visible)
	{
		// Only stores the flag read by getVisible. It does not show or hide the window.
		this.visible = visible;
	}

	/**
	 * Handle button clicks.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		
		if ("front".equals(command))
		{
			camera.setOrientation(0, 0, 0);
		} else if ("side".equals(command))
		{
			// Side is a quarter turn (π/2) on the second angle. Top is a quarter turn back (-π/2)
			// on the first.
			camera.setOrientation(0, (float)Math.PI / 2, 0);
		} else if ("top".equals(command))
		{
			camera.setOrientation(-(float)Math.PI / 2, 0, 0);
		} else if ("origo".equals(command))
		{
			camera.setPosition(0, 0, 0);
		} else if ("autofocus".equals(command))
		{
			autofocus();
		}
	}
	
	/**
	 * Focus on the selected vertices.
	 */
	protected void autofocus()
	{
		Point3f p = new Point3f();
		// Every element must be a Vertex3D, or the cast below throws.
		Object[] points = Config.getSelectedVertices();
		
		if (points == null || points.length == 0)
		{
			return;
		}
		
		// Calculate center point of all points
		int len = points.length;
		// Plain average. For example, (0,0,0) and (10,20,30) give the centre (5,10,15).
		for (int i = 0; i < len; i++)
		{
			Vertex3D v = (Vertex3D)points[i];
			p.x += v.x;
			p.y += v.y;
			p.z += v.z;
		}
		p.x /= len;
		p.y /= len;
		p.z /= len;
		
		camera.setPosition(p.x, p.y, p.z);
		// After centring, moves 100 units along z from that centre.
		camera.translate(0, 0, 100);
	}

	/**
	 * Remove this view.
	 */
	public void windowClosed(WindowEvent e)
	{
		// Drops the camera added in initialize() and removes the view from Config before hiding
		// it.
		Config.getTerrain().removeCamera(camera);
		Config.removeTerrainView(this);
		hide();
	}

	/**
	 * Remove this view.
	 */
	public void windowClosing(WindowEvent e)
	{
		Config.getTerrain().removeCamera(camera);
		Config.removeTerrainView(this);
		dispose();
	}

	/**
	 * Window listeners.
	 */
	public void windowActivated(WindowEvent e)   {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e)   {}
	public void windowOpened(WindowEvent e)      {}

	/**
	 * Mouse listener that rotates camera.
	 */
	protected class RotationListener
		implements MouseMotionListener, MouseListener
	{
		/**
		 * Application Camera.
		 */
		protected Camera camera;
		
		/**
		 * Last position of mouse.
		 */
		protected int lastX, lastY;
		
		/**
		 * Create a new rotation listener.
		 */
		public RotationListener(Camera c)
		{
			camera = c;
		}
		
		/**
		 * Drag event.
		 */
		public void mouseDragged(MouseEvent e)
		{
			// X and Y are swapped on purpose. Vertical drags drive the first rotation angle and
			// horizontal drags the second. mousePressed must swap them the same way.
			int x = e.getY();
			int y = e.getX();
			
			// Example: dragging 100 px down gives (lastX - x) = -100, which is -1.0 on the first
			// angle.
			camera.rotate((lastX - x) * ROTATION_FACTOR,
				(lastY - y) * ROTATION_FACTOR, 0);
		
			lastX = x;
			lastY = y;
		}
		
		/**
		 * Move event. Ignored.
		 */
		public void mouseMoved(MouseEvent e)    {}
		
		/**
		 * Mouse listeners.
		 */
		public void mouseClicked(MouseEvent e)  {}
		public void mouseEntered(MouseEvent e)  {}
		public void mouseExited(MouseEvent e)   {}
		
		/**
		 * Grap position of mouse pointer.
		 */
		public void mousePressed(MouseEvent e)
		{
			// Same swap as in mouseDragged, so the deltas stay consistent.
			lastX = e.getY();
			lastY = e.getX();
		}
		
		/**
		 * Mouse button released.
		 */
		public void mouseReleased(MouseEvent e)
		{
		}
	}
	
	/**
	 * Mouse listener that zooms the camera.
	 */
	protected class ZoomListener
		implements MouseMotionListener, MouseListener
	{
		/**
		 * Application Camera.
		 */
		protected Camera camera;
		
		/**
		 * Last position of mouse.
		 */
		protected int lastY;
		
		/**
		 * Create a new zoom listener.
		 */
		public ZoomListener(Camera c)
		{
			camera = c;
		}
		
		/**
		 * Drag event.
		 */
		public void mouseDragged(MouseEvent e)
		{
			int y = e.getY();
			
			// Example: dragging 10 px down gives -(−10) * 0.01 = 0.1 zoom.
			camera.zoom(-(lastY - y) * ZOOM_FACTOR);
		
			lastY = y;
		}
		
		/**
		 * Move event. Ignored.
		 */
		public void mouseMoved(MouseEvent e)   {}
		
		/**
		 * Mouse listeners.
		 */
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e)  {}
		
		/**
		 * Grap position of mouse pointer.
		 */
		public void mousePressed(MouseEvent e)
		{
			lastY = e.getY();
		}

		/**
		 * Mouse button released.
		 */
		public void mouseReleased(MouseEvent e)
		{
		}
	}

	/**
	 * Mouse listener that moves camera x and y axis.
	 */
	protected class PanListener
		implements MouseMotionListener, MouseListener
	{
		/**
		 * Application Camera.
		 */
		protected Camera camera;
		
		/**
		 * Last position of mouse.
		 */
		protected int lastX, lastY;
		
		/**
		 * Create a new pan listener.
		 */
		public PanListener(Camera c)
		{
			camera = c;
		}
		
		/**
		 * Drag event.
		 */
		public void mouseDragged(MouseEvent e)
		{
			int x = e.getX();
			int y = e.getY();
			
			// Example: dragging 10 px right moves x by -5, and dragging 10 px down moves y by +5.
			camera.translate((lastX - x) * TRANSLATE_FACTOR,
				- (lastY - y) * TRANSLATE_FACTOR, 0);
		
			lastX = x;
			lastY = y;
		}
		
		/**
		 * Move event. Ignored.
		 */
		public void mouseMoved(MouseEvent e)   {}
		
		/**
		 * Mouse listeners.
		 */
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e)  {}
		
		/**
		 * Grap position of mouse pointer.
		 */
		public void mousePressed(MouseEvent e)
		{
			lastX = e.getX();
			lastY = e.getY();
		}

		/**
		 * Mouse button released.
		 */
		public void mouseReleased(MouseEvent e)
		{
		}
	}

	/**
	 * Mouse listener that moves camera z axis.
	 */
	protected class DistanceListener
		implements MouseMotionListener, MouseListener
	{
		/**
		 * Application Camera.
		 */
		protected Camera camera;
		
		/**
		 * Last position of mouse.
		 */
		protected int lastY;
		
		/**
		 * Create a new distance listener.
		 */
		public DistanceListener(Camera c)
		{
			camera = c;
		}
		
		/**
		 * Drag event.
		 */
		public void mouseDragged(MouseEvent e)
		{
			int y = e.getY();
			
			// Example: dragging 10 px down moves z by +5.
			camera.translate(0, 0, -(lastY - y) * TRANSLATE_FACTOR);
		
			lastY = y;
		}
		
		/**
		 * Move event. Ignored.
		 */
		public void mouseMoved(MouseEvent e)   {}
		
		/**
		 * Mouse listeners.
		 */
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e)  {}
		
		/**
		 * Grap position of mouse pointer.
		 */
		public void mousePressed(MouseEvent e)
		{
			lastY = e.getY();
		}

		/**
		 * Mouse button released.
		 */
		public void mouseReleased(MouseEvent e)
		{
		}
	}

	/**
	 * Init view from XML node.
	 */
	public void setOptions(Element node)
	{
		// A missing NAME attribute gives an empty title.
		viewName = node.getAttribute("NAME");
	}

	/**
	 * Get XML node.
	 * @param doc XML document.
	 * @return XML element which can be appended to a DOM Document.
	 */
	public Element getOptions(Document doc)
	{
		// The element and attribute names must match what setOptions reads back.
		Element node = doc.createElement("TERRAIN_VIEW");

		node.setAttribute("NAME", getTitle());

		return node;
	}

	/**
	 * Get title of frame as ID.
	 */
	public String toString()
	{
		// The title can be changed in TerrainViewOptionView, so this id can change too.
		return this.getTitle();
	}
}
