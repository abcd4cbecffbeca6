package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Detail panel for one BlockAttribute; getInstance picks the view class matching the attribute's
 * class.
 */
public class BlockAttributeView extends DefaultDataView implements ActionListener {

    /**
     * Maps exact attribute classes to view classes; built on the first getInstance call and looked
     * up by exact class, not by subclass.
     */
    protected static Hashtable attributeTypes = null;

    protected JPanel panel;
    protected JCheckBox lastAttribute = new JCheckBox();
    protected BlockAttribute attribute;
    protected UShortListView view = null;

    protected GridBagConstraints leftC = new GridBagConstraints();
    protected GridBagConstraints rightC = new GridBagConstraints();
    protected GridBagConstraints fillC = new GridBagConstraints();

    /**
     * Class objects are filled in on first use by the conditional expressions below; an unknown
     * name raises NoClassDefFoundError.
     */
    static Class textureAttributeClass;
    static Class textureAttributeViewClass;
    static Class attribute0048Class;
    static Class attribute0048ViewClass;
    static Class attribute004bClass;
    static Class attribute004bViewClass;
    static Class attribute003cClass;
    static Class attribute003cViewClass;
    static Class attribute0051Class;
    static Class attribute0060Class;
    static Class attribute0060ViewClass;
    static Class attribute0030Class;
    static Class attribute0030ViewClass;
    static Class attribute0040Class;
    static Class attribute0040ViewClass;
    static Class attribute001cClass;
    static Class attribute001cViewClass;
    static Class attribute005eClass;
    static Class attribute005eViewClass;
    static Class vertexListAttributeClass;
    static Class vertexListAttributeViewClass;
    static Class blockAttributeViewClass;
    static Class blockAttributeClass;
    public BlockAttributeView(BlockAttribute attribute) {
	initialize(attribute, true);
    }

    public BlockAttributeView(BlockAttribute attribute, boolean buildView) {
	initialize(attribute, buildView);
    }

    /**
     * With buildView false, no Data list is added and view stays null.
     */
    protected void initialize(BlockAttribute attribute, boolean buildView) {
	this.attribute = attribute;
	lastAttribute.setSelected(attribute.isLast());
	panel = new JPanel();
	// The panel is wrapped in a scroll pane, and that pane is what the view exposes as its
	// component.
	component = new JScrollPane(panel);

	leftC.fill = GridBagConstraints.NONE;
	leftC.gridwidth = 1;
	leftC.anchor = GridBagConstraints.NORTHEAST;

	rightC.fill = GridBagConstraints.HORIZONTAL;
	rightC.gridwidth = GridBagConstraints.REMAINDER;
	rightC.weightx = 0.5;
	rightC.anchor = GridBagConstraints.NORTHEAST;

	// fillC takes all remaining rows and all vertical slack, so the data list grows with the
	// panel.
	fillC.fill = GridBagConstraints.BOTH;
	fillC.gridwidth = GridBagConstraints.REMAINDER;
	fillC.gridheight = GridBagConstraints.REMAINDER;
	fillC.weightx = 0;
	fillC.weighty = 1;
	fillC.anchor = GridBagConstraints.NORTH;

	// Toggling the checkbox writes straight into the attribute through actionPerformed.
	lastAttribute.addActionListener(this);

	GridBagLayout layout = new GridBagLayout();
	panel.setLayout(layout);
	GridBagConstraints c = new GridBagConstraints();

	JLabel label = new JLabel("Value");
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.NORTHWEST;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 0;
	c.weighty = 0;
	panel.add(label,c);

	panel.add(new JLabel("Last attrib."),leftC);
	panel.add(lastAttribute,rightC);

	if (buildView) {
	    view = new UShortListView("Data");
	    view.setList(attribute.data);
	    panel.add(view,fillC);
	}
    }

    /**
     * Only exact-class entries go here; subclasses are matched in getInstance instead.
     */
    protected static void init() {

	attributeTypes = new Hashtable();
	attributeTypes.put(
	    (textureAttributeClass == null ? (textureAttributeClass = classForName("bravera.TextureAttribute")) : textureAttributeClass),
	    (textureAttributeViewClass == null ? (textureAttributeViewClass = classForName("bravera.TextureAttributeView")) : textureAttributeViewClass)
	);
	attributeTypes.put(
	    (attribute0048Class == null ? (attribute0048Class = classForName("bravera.Attribute0048")) : attribute0048Class),
	    (attribute0048ViewClass == null ? (attribute0048ViewClass = classForName("bravera.Attribute0048View")) : attribute0048ViewClass)
	);
	attributeTypes.put(
	    (attribute004bClass == null ? (attribute004bClass = classForName("bravera.Attribute004b")) : attribute004bClass),
	    (attribute004bViewClass == null ? (attribute004bViewClass = classForName("bravera.Attribute004bView")) : attribute004bViewClass)
	);
	attributeTypes.put(
	    (attribute003cClass == null ? (attribute003cClass = classForName("bravera.Attribute003c")) : attribute003cClass),
	    (attribute003cViewClass == null ? (attribute003cViewClass = classForName("bravera.Attribute003cView")) : attribute003cViewClass)
	);
	// Attribute0051 reuses the texture attribute view.
	attributeTypes.put(
	    (attribute0051Class == null ? (attribute0051Class = classForName("bravera.Attribute0051")) : attribute0051Class),
	    (textureAttributeViewClass == null ? (textureAttributeViewClass = classForName("bravera.TextureAttributeView")) : textureAttributeViewClass)
	);
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == lastAttribute) {
	    attribute.setLast(lastAttribute.isSelected());
	}

    }

    public static BlockAttributeView getInstance(BlockAttribute attribute) {
	// The table is built lazily on the first call.
	if (attributeTypes == null) { 
	    init(); 
	}
	try {
	    Class viewClass = (Class)attributeTypes.get(attribute.getClass());
	    // Classes missing from the table are tested with isInstance in this order, so an attribute
	    // that is an instance of two listed classes gets the earlier view; anything else falls
	    // back to the plain BlockAttributeView.
	    if (viewClass == null) {
		if ((attribute0060Class == null ? (attribute0060Class = classForName("bravera.Attribute0060")) : attribute0060Class).isInstance(attribute)) {
		    viewClass = (attribute0060ViewClass == null ? (attribute0060ViewClass = classForName("bravera.Attribute0060View")) : attribute0060ViewClass);
		}
		else if ((attribute0030Class == null ? (attribute0030Class = classForName("bravera.Attribute0030")) : attribute0030Class).isInstance(attribute)) {
		    viewClass = (attribute0030ViewClass == null ? (attribute0030ViewClass = classForName("bravera.Attribute0030View")) : attribute0030ViewClass);
		}
		else if ((attribute0040Class == null ? (attribute0040Class = classForName("bravera.Attribute0040")) : attribute0040Class).isInstance(attribute)) {
		    viewClass = (attribute0040ViewClass == null ? (attribute0040ViewClass = classForName("bravera.Attribute0040View")) : attribute0040ViewClass);
		}
		else if ((attribute001cClass == null ? (attribute001cClass = classForName("bravera.Attribute001c")) : attribute001cClass).isInstance(attribute)) {
		    viewClass = (attribute001cViewClass == null ? (attribute001cViewClass = classForName("bravera.Attribute001cView")) : attribute001cViewClass);
		}
		else if ((attribute005eClass == null ? (attribute005eClass = classForName("bravera.Attribute005e")) : attribute005eClass).isInstance(attribute)) {
		    viewClass = (attribute005eViewClass == null ? (attribute005eViewClass = classForName("bravera.Attribute005eView")) : attribute005eViewClass);
		}
		else if ((vertexListAttributeClass == null ? (vertexListAttributeClass = classForName("bravera.VertexListAttribute")) : vertexListAttributeClass).isInstance(attribute)) {
		    viewClass = (vertexListAttributeViewClass == null ? (vertexListAttributeViewClass = classForName("bravera.VertexListAttributeView")) : vertexListAttributeViewClass);
		}
		else
		    viewClass = (blockAttributeViewClass == null ? (blockAttributeViewClass = classForName("bravera.BlockAttributeView")) : blockAttributeViewClass);
	    }
	    // Every view class needs a public constructor taking exactly BlockAttribute, since
	    // getConstructor matches parameter types exactly.
	    Class[] param = {(blockAttributeClass == null ? (blockAttributeClass = classForName("bravera.BlockAttribute")) : blockAttributeClass)};
	    Constructor constructor = viewClass.getConstructor(param);
	    return (BlockAttributeView)constructor.newInstance(new Object[] {attribute});
	}
	catch (InvocationTargetException e) {
	    // Reports the exception thrown inside the view constructor, not the reflection wrapper.
	    Throwable t = e.getTargetException();
	    System.err.println("BlockAttributeView.getInstance: "+t);
	    t.printStackTrace(System.err);
	}
	catch (NoSuchMethodException e) {
	    System.err.println("BlockAttributeView.getInstance: "+e);
	    e.printStackTrace(System.err);
	}
	catch (IllegalAccessException e) {
	    System.err.println("BlockAttributeView.getInstance: "+e);
	    e.printStackTrace(System.err);
	}
	catch (InstantiationException e) {
	    System.err.println("BlockAttributeView.getInstance: "+e);
	    e.printStackTrace(System.err);
	}
	// Any reflection failure ends here, so callers receive null instead of a view.
	return null;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so lookups can sit inside
     * expressions and field initialisers.
     */
    static Class classForName(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
