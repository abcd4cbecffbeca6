/*
 * Shows each selected texture map as an image with its name below it. The images sit side by side
 * in a scroll pane under an "Images" heading. Every call to texturesSelected replaces everything
 * previously shown.
 */
package bravera;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TextureView
  extends DefaultDataView
  implements TextureSelectionListener {

  protected JPanel panel = new JPanel();

  protected ScrollableJPanel imagePanel = new ScrollableJPanel();

  protected JScrollPane pane;

  public TextureView() {
    // The outer panel becomes the view's component. It stacks the heading above the scroll pane.
    component = panel;

    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    JLabel label = new JLabel("Images");
    label.setAlignmentX(0F);
    label.setAlignmentY(0F);

    imagePanel.setLayout(new BoxLayout(imagePanel, BoxLayout.X_AXIS));

    pane = new JScrollPane(imagePanel);
    pane.setPreferredSize(new Dimension(256, 256));
    pane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
    pane.setAlignmentY(0F);
    pane.setAlignmentX(0F);

    panel.add(label);
    panel.add(pane);
  }

  public void texturesSelected(Object textures[]) {
    // Old thumbnails are removed first so that only the latest selection is shown.
    imagePanel.removeAll();

    for (int i = 0; i < textures.length; i++) {
      // Each element must be a TextureMap, otherwise the cast throws.
      TextureMap tmap = (TextureMap)textures[i];

      JPanel buffer = new JPanel();
      buffer.setLayout(new BoxLayout(buffer, BoxLayout.Y_AXIS));

      JLabel icon = new JLabel();
      icon.setBorder(BorderFactory.createEtchedBorder());
      Image image = tmap.getImage();

      // TextureMap substitutes placeholder images for missing or unknown files, so this branch
      // runs only when a loader returns null.
      if (image != null) {
        icon.setIcon(new ImageIcon(image));
        icon.setText(null);
      }
      else {
        icon.setIcon(null);
        icon.setText("No image");
      }

      buffer.add(icon);

      JLabel label = new JLabel(tmap.getName());
      label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      buffer.add(label);

      imagePanel.add(buffer);
    }

    // Revalidating makes the layout include the newly added panels.
    imagePanel.revalidate();
  }

}
