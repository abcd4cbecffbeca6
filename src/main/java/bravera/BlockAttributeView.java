/*
 * Builds the Swing editing panel for one block attribute and chooses which view class to use for a
 * given attribute. getInstance looks the attribute's exact runtime class up in a table filled on
 * first use. When that misses, it tries a chain of instanceof tests and falls back to this class.
 * It then calls the chosen class's public constructor that takes a BlockAttribute, by reflection.
 * The base panel shows a "Last attrib." check box tied to the attribute's last flag and, when
 * asked, a list view of the attribute's data.
 */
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

public class BlockAttributeView extends DefaultDataView implements ActionListener {

    /**
     * Maps an attribute class to its view class. It is null until getInstance first calls init.
     * Lookups use the exact runtime class, so a subclass of a listed type is not found here.
     */
    protected static Hashtable attributeTypes = null;

    protected JPanel panel;
    protected JCheckBox lastAttribute = new JCheckBox();
    protected BlockAttribute attribute;
    /**
     * Stays null when the panel is built with buildView false.
     */
    protected UShortListView view = null;

    /**
     * leftC keeps a row label at its preferred size, and rightC lets the control take the rest of
     * that row. fillC gives the data list all the remaining space.
     */
    protected GridBagConstraints leftC = new GridBagConstraints();
    protected GridBagConstraints rightC = new GridBagConstraints();
    protected GridBagConstraints fillC = new GridBagConstraints();

    public BlockAttributeView(BlockAttribute attribute) {
	initialize(attribute, true);
    }

    public BlockAttributeView(BlockAttribute attribute, boolean buildView) {
	initialize(attribute, buildView);
    }

    /**
     * Both constructors end here. With buildView false the generic data list is left out.
     */
    protected void initialize(BlockAttribute attribute, boolean buildView) {
	this.attribute = attribute;
	lastAttribute.setSelected(attribute.isLast());
	panel = new JPanel();
	// The inherited component is the scroll pane that wraps the panel, not the panel itself.
	component = new JScrollPane(panel);

	leftC.fill = GridBagConstraints.NONE;
	leftC.gridwidth = 1;
	leftC.anchor = GridBagConstraints.NORTHEAST;

	rightC.fill = GridBagConstraints.HORIZONTAL;
	rightC.gridwidth = GridBagConstraints.REMAINDER;
	rightC.weightx = 0.5;
	rightC.anchor = GridBagConstraints.NORTHEAST;

	fillC.fill = GridBagConstraints.BOTH;
	fillC.gridwidth = GridBagConstraints.REMAINDER;
	fillC.gridheight = GridBagConstraints.REMAINDER;
	fillC.weightx = 0;
	fillC.weighty = 1;
	fillC.anchor = GridBagConstraints.NORTH;

	// Toggling the box writes the flag back to the attribute through actionPerformed.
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
     * Attribute0051 reuses TextureAttributeView. Types not listed here get their view from the
     * instanceof chain in getInstance.
     */
    protected static void init() {

	attributeTypes = new Hashtable();
	attributeTypes.put(
	    TextureAttribute.class,
	    TextureAttributeView.class
	);
	attributeTypes.put(
	    Attribute0048.class,
	    Attribute0048View.class
	);
	attributeTypes.put(
	    Attribute004b.class,
	    Attribute004bView.class
	);
	attributeTypes.put(
	    Attribute003c.class,
	    Attribute003cView.class
	);
	attributeTypes.put(
	    Attribute0051.class,
	    TextureAttributeView.class
	);
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == lastAttribute) {
	    attribute.setLast(lastAttribute.isSelected());
	}

    }

    public static BlockAttributeView getInstance(BlockAttribute attribute) {
	// The table is filled on the first call only.
	if (attributeTypes == null) { 
	    init(); 
	}
	try {
	    Class viewClass = (Class)attributeTypes.get(attribute.getClass());
	    // The instanceof tests run in this order, so a class that passes several of them gets the
	    // first match. Anything else gets this generic view.
	    if (viewClass == null) {
		if (attribute instanceof Attribute0060) {
		    viewClass = Attribute0060View.class;
		}
		else if (attribute instanceof Attribute0030) {
		    viewClass = Attribute0030View.class;
		}
		else if (attribute instanceof Attribute0040) {
		    viewClass = Attribute0040View.class;
		}
		else if (attribute instanceof Attribute001c) {
		    viewClass = Attribute001cView.class;
		}
		else if (attribute instanceof Attribute005e) {
		    viewClass = Attribute005eView.class;
		}
		else if (attribute instanceof VertexListAttribute) {
		    viewClass = VertexListAttributeView.class;
		}
		else
		    viewClass = BlockAttributeView.class;
	    }
	    Class[] param = {BlockAttribute.class};
	    // Each chosen view class needs a public constructor whose only parameter is
	    // BlockAttribute. Otherwise NoSuchMethodException is caught below.
	    Constructor constructor = viewClass.getConstructor(param);
	    return (BlockAttributeView)constructor.newInstance(new Object[] {attribute});
	}
	catch (InvocationTargetException e) {
	    // Reports the exception thrown inside the view constructor rather than the reflective
	    // wrapper.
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
	// Any reflection failure is printed to standard error and the caller receives null.
	return null;
    }

}
