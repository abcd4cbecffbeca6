/*
 * Builds two Swing forms for editing one instance component and shows whichever matches the bound
 * component inside a scroll pane. The simple form edits geometry name, unknown value, origin,
 * scale and angle; the coordinate form edits geometry name, unknown value, origin and three axes.
 * setINSTComponent fills the matching form and puts it in the pane's viewport. After that,
 * actionPerformed writes each edited field straight back to that component, so setINSTComponent
 * must run before any field fires an action.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class INSTComponentView extends DefaultDataView implements ActionListener {
  /**
   * The component being edited; set by setINSTComponent and read on every action event to choose
   * the branch and the target.
   */
  protected INSTComponent inst;
  /**
   * The view's visible component; its viewport content switches between simplePanel and
   * coordinatePanel.
   */
  protected JScrollPane    panel         = new JScrollPane();
  protected ScrollableJPanel       simplePanel   = new ScrollableJPanel();
  protected ScrollableJPanel       coordinatePanel = new ScrollableJPanel();
  /**
   * Fields prefixed s_ belong to simplePanel and c_ to coordinatePanel. A Swing component can sit
   * in only one container, so each form needs its own copy of the shared fields.
   */
  protected HexField       s_unknown = new HexField();
  protected JTextField     s_pkg = new JTextField();
  protected VertexField    s_origin = new VertexField();
  /**
   * Only on the simple form; angle is shown and typed in degrees, while the component stores
   * radians.
   */
  protected JTextField     scale         = new JTextField();
  protected JTextField     angle         = new JTextField();
  protected HexField       c_unknown = new HexField();
  protected JTextField     c_pkg = new JTextField();
  protected VertexField    c_origin = new VertexField();
  /**
   * The three axes appear only on the coordinate form.
   */
  protected VertexField    xAxis = new VertexField();
  protected VertexField    yAxis = new VertexField();
  protected VertexField    zAxis = new VertexField();
  
  public INSTComponentView() {
    // Only the scroll pane is handed to the base view; the forms become visible only when
    // setINSTComponent places one in its viewport.
    component = panel;
    GridBagLayout layout = new GridBagLayout();
  
    simplePanel.setLayout(layout);
    coordinatePanel.setLayout(new GridBagLayout());

    // One constraints object is reused for every add. GridBagLayout copies the constraints at add
    // time, so every value is reset before each row; otherwise a weight or width from the previous
    // cell would carry over.
    GridBagConstraints gbc = new GridBagConstraints();
    JLabel label;
    
    // Label cells: RELATIVE puts the label before the row's last cell, and zero weight with no
    // fill keeps it at its natural size in the top-left corner.
    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = gbc.NORTHWEST;
    // Each panel gets its own JLabel instance for the same reason each gets its own fields.
    label         = new JLabel("Geometry: ");
    coordinatePanel.add(label, gbc);
    label         = new JLabel("Geometry: ");
    simplePanel.add(label, gbc);
    
    // Field cells: REMAINDER ends the row, and weightx 1 with horizontal fill lets the field take
    // all spare width.
    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    // Both forms' fields report to this one listener; actionPerformed tells them apart by source
    // identity.
    s_pkg.addActionListener(this);
    c_pkg.addActionListener(this);
    simplePanel.add(s_pkg, gbc);
    coordinatePanel.add(c_pkg, gbc);
    
    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = gbc.NORTHWEST;
    label         = new JLabel("Unknown: ");
    simplePanel.add(label, gbc);
    label         = new JLabel("Unknown: ");
    coordinatePanel.add(label, gbc);

    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    s_unknown.addActionListener(this);
    c_unknown.addActionListener(this);
    simplePanel.add(s_unknown, gbc);
    coordinatePanel.add(c_unknown, gbc);

    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = gbc.NORTHWEST;
    label         = new JLabel("Origin: ");
    simplePanel.add(label, gbc);
    label         = new JLabel("Origin: ");
    coordinatePanel.add(label, gbc);

    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    s_origin.addActionListener(this);
    c_origin.addActionListener(this);
    simplePanel.add(s_origin, gbc);
    coordinatePanel.add(c_origin, gbc);

    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = gbc.NORTHWEST;
    label         = new JLabel("Scale: ");
    simplePanel.add(label, gbc);

    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    scale.addActionListener(this);
    simplePanel.add(scale, gbc);
    
    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    // Angle is the simple form's last row, so weighty 1 here gives it all spare height. The anchor
    // stays NORTHWEST for the field too, so the rows stay packed at the top instead of being
    // centred vertically.
    gbc.weighty   = 1.0;
    gbc.anchor    = gbc.NORTHWEST;
    label         = new JLabel("Angle: ");
    simplePanel.add(label, gbc);

    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    angle.addActionListener(this);
    simplePanel.add(angle, gbc);

    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = gbc.NORTHWEST;
    label         = new JLabel("X axis: ");
    coordinatePanel.add(label, gbc);

    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    xAxis.addActionListener(this);
    coordinatePanel.add(xAxis, gbc);

    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = gbc.NORTHWEST;
    label         = new JLabel("Y axis: ");
    coordinatePanel.add(label, gbc);

    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    yAxis.addActionListener(this);
    coordinatePanel.add(yAxis, gbc);

    gbc.fill      = gbc.NONE;
    gbc.gridwidth = gbc.RELATIVE;
    gbc.gridheight= 1;  
    gbc.weightx   = 0.0;
    // Z axis is the coordinate form's last row and gets weighty 1 for the same top-packing reason.
    gbc.weighty   = 1.0;
    gbc.anchor    = gbc.NORTHWEST;
    label         = new JLabel("Z axis: ");
    coordinatePanel.add(label, gbc);

    gbc.fill      = gbc.HORIZONTAL;
    gbc.gridwidth = gbc.REMAINDER;
    gbc.gridheight= 1;  
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    zAxis.addActionListener(this);
    coordinatePanel.add(zAxis, gbc);
  }
  
  /**
   * The form is chosen by exact runtime class, not instanceof, so a subclass of either type
   * matches neither branch. In that case the fields and viewport keep their previous contents, and
   * only the revalidate runs.
   */
  public void setINSTComponent(INSTComponent inst) {
    this.inst = inst;
    if (this.inst.getClass() == INSTSimpleComponent.class) {
      INSTSimpleComponent simpleComponent = (INSTSimpleComponent) this.inst;
      s_pkg.setText(this.inst.getPKGName());
      s_unknown.setValue(this.inst.getUnknown());
      s_origin.setValue(simpleComponent.getOrigo());
      // Scale is the length of the (deltaX, deltaZ) pair and angle is converted from radians to
      // degrees. For example, deltaX 0 and deltaZ 2 display 2.0 and 90.0.
      scale.setText(""+simpleComponent.getScale());
      angle.setText(""+Math.toDegrees(simpleComponent.getAngle()));
      panel.setViewportView(simplePanel);
    } else if (this.inst.getClass() == INSTCoordinateSystemComponent.class) {
      INSTCoordinateSystemComponent coordinateComponent = (INSTCoordinateSystemComponent) this.inst;
      c_pkg.setText(this.inst.getPKGName());
      c_unknown.setValue(this.inst.getUnknown());
      c_origin.setValue(coordinateComponent.getOrigo());
      xAxis.setValue(coordinateComponent.getXAxis());
      yAxis.setValue(coordinateComponent.getYAxis());
      zAxis.setValue(coordinateComponent.getZAxis());
      panel.setViewportView(coordinatePanel);
    }
    // Revalidate so the scroll pane lays out the viewport content it was just given.
    panel.revalidate();
  }
  
  /**
   * Runs when one of the registered fields fires its action event. It writes only the value of the
   * field that fired.
   */
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    if (this.inst.getClass() == INSTSimpleComponent.class) {
      INSTSimpleComponent simpleComponent = (INSTSimpleComponent) this.inst;
      // Editing either scale or angle rebuilds both deltas from both fields, with the angle
      // converted back to radians; scale 2 and angle 90 give deltaX about 0 and deltaZ 2.
      // Non-numeric text makes Float.parseFloat throw before the setter is called, leaving the
      // component unchanged.
      if (src == s_pkg)
        simpleComponent.setPKGName(s_pkg.getText());
      else if (src == s_unknown)
        simpleComponent.setUnknown(s_unknown.getValue());
      else if (src == s_origin)
        simpleComponent.setOrigo(s_origin.getValue());
      else if (src == scale || src == angle)
        simpleComponent.setOrientationScale(Float.parseFloat(scale.getText()), (float) Math.toRadians(Float.parseFloat(angle.getText())));
    } else if (this.inst.getClass() == INSTCoordinateSystemComponent.class) {
      INSTCoordinateSystemComponent coordinateComponent = (INSTCoordinateSystemComponent) this.inst;
      // Each axis is written independently; nothing keeps the three axes orthogonal or normalised.
      if (src == c_pkg)
        coordinateComponent.setPKGName(c_pkg.getText());
      else if (src == c_unknown)
        coordinateComponent.setUnknown(c_unknown.getValue());
      else if (src == c_origin)
        coordinateComponent.setOrigo(c_origin.getValue());
      else if (src == xAxis)
        coordinateComponent.setXAxis(xAxis.getValue());
      else if (src == yAxis)
        coordinateComponent.setYAxis(yAxis.getValue());
      else if (src == zAxis)
        coordinateComponent.setZAxis(zAxis.getValue());
    }
  }
}
