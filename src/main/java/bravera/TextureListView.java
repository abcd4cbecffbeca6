/*
 * Shows a list of texture maps in an editable table and tells registered listeners which textures
 * are selected. A change in the row selection or in the table data collects the selected values
 * and passes them to every TextureSelectionListener in registration order. The first listener is
 * the TextureView built in initialize, which draws the textures. Selecting blocks elsewhere
 * selects the rows of their texture attributes. Dragging turns the selected rows into
 * TextureMapRef objects.
 */
package bravera;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TextureListView
  extends ListView
  implements BlockSelectionListener,
             TableModelListener {

  /**
   * Listeners are kept in the order they were added, and the same listener can be added twice.
   */
  protected Vector textureSelectionListeners = new Vector();

  public TextureListView(String viewName) {
    super(viewName, "Name", null);
    initialize();
  }

  /**
   * The name starts empty and is then taken from the element's NAME attribute.
   */
  public TextureListView(Element optionsElt) {
    super("", "-", null);
    initialize();
    setOptions(optionsElt);
  }

  protected void initialize() {  
    menu.getComponent(1).setEnabled(false);
    menu.getComponent(2).setEnabled(false);

    // The TextureView must be created before it is registered, because it is the listener that
    // shows the selected textures.
    setDataView(new TextureView());
    addTextureSelectionListener((TextureView)dataView);

    jTable.setDefaultEditor(TextureMap.class, new TextureCellEditor());

    model.setEditable(true);

    // Every model change, including the ones fired by addRow and removeSelectedRows, goes through
    // tableChanged and sends the selection out again.
    model.addTableModelListener(this);
  }


  public void setOptions(Element optionsElt) {
    String name = optionsElt.getAttribute("NAME");

    setName(name);
  }

  /**
   * The view name is written under the same NAME attribute that setOptions reads.
   */
  public Element getOptions(Document options) {
    Element elt = options.createElement("TEXTURE_LIST_VIEW");

    elt.setAttribute("NAME", viewName);

    return elt;
  }

  public void addTextureSelectionListener(TextureSelectionListener listener) {
    textureSelectionListeners.add(listener);
  }

  protected void fireTexturesSelected() {
    Object[] buffer = getSelectedValues();

    for (int i = 0; i < textureSelectionListeners.size(); i++) {
      ((TextureSelectionListener)textureSelectionListeners.elementAt(i)).
        texturesSelected(buffer);
    }
  }

  // TableModelListener interface

  public void tableChanged(TableModelEvent e) {
    fireTexturesSelected();
  }

  // ListSelectionListener interface

  public void valueChanged(ListSelectionEvent e) {
    // This waits until the user finishes adjusting the selection, so listeners get one call and
    // not one per intermediate step.
    if (e.getValueIsAdjusting()) {
      return;
    }

    fireTexturesSelected();
  }

  // BlockSelectionListener interface

  public void blocksSelected(Object[] blocks) {
    // An empty block array leaves the current row selection as it is.
    if (blocks.length < 1) {
      return;
    }

    jTable.clearSelection();

    // Only the first block's texture attributes are used. With 5 rows, references to indexes 2 and
    // 7 select row 2 only.
    Block block = (Block)blocks[0];
    BlockAttributeList attributes = block.getAttributes();
    int first = -1;

    for (int i = 0; i < attributes.size(); i++) {
      BlockAttribute attribute = attributes.attributeAt(i);

      if (attribute instanceof TextureAttribute) {
        TextureMapRef ref = ((TextureAttribute)attribute).ref;
      
        if (ref != null) {
          int index = ref.getIndex();

          // 0xffff marks an attribute without a texture, and it selects no row, as does an index
          // past the last texture.
          if (index != 0xffff && index < jTable.getRowCount()) {
            jTable.addRowSelectionInterval(index, index);

            if (first == -1) {
              first = index;
            }
          }
        }
      }
    }

    // The view scrolls to the row of the first matching attribute, not to the lowest selected row.
    if (first != -1) {
      tableScrollPane.getViewport().
        setViewPosition(jTable.getCellRect(first, 0, true).getLocation());
    }
  }

  // ListView interface

  protected void removeSelectedRows() {
    int[] selectedRows = jTable.getSelectedRows();

    // Rows are removed from the highest index down so the rows still to be removed keep their
    // positions. With rows 1 and 3 selected, going upward would remove 1 and then the old row 4.
    for (int i = selectedRows.length - 1; i >= 0; i--) {
      model.getList().remove(selectedRows[i]);
    }

    model.fireTableDataChanged();
  }

  protected void addRow(int index) {
    // The index argument is ignored. The new texture has an empty name, is appended at the end,
    // and is looked up in the texture path.
    model.getList().add(new TextureMap("", Config.texturePath));
    model.fireTableDataChanged();
  }

  public Object drag() {
    int[] selectedRows = jTable.getSelectedRows();
    TextureMapRef[] refs = new TextureMapRef[selectedRows.length];

    for (int i = 0; i < selectedRows.length; i++) {
      // Each row index is cast to char, so only its low 16 bits become the reference index.
      refs[i] = new TextureMapRef((char)selectedRows[i], (TextureList)model.getList());
    }

    return refs;
  }

  /**
   * Dropped data is ignored.
   */
  public void drop(Object data) {
  }

}
