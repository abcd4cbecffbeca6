package bravera;

import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table of the blocks: type bits and prop rule, edited in place. The selected block's perimeter
 * and attributes are shown below. Adding and removing go through BlockList, which renumbers the
 * perimeter links and tells the INST components.
 */
public class BlockListView extends ListView {
	protected BlockCellRenderer renderer;
	protected PerimeterListView perimeter;
	protected BlockAttributeListView attributes;

	public BlockListView(String name) {
		super(name, "Type, prop rule", null);
		initialize();
	}

	public BlockListView(Element optionRoot) {
		super("", "Type, prop rule", null);
		initialize();
		setOptions(optionRoot);
	}

	protected void initialize() {
		renderer = new BlockCellRenderer();
		jTable.setDefaultRenderer(Block.class, renderer);
		jTable.setDefaultEditor(Block.class, new BlockCellRenderer());
		jTable.setRowHeight(renderer.getPreferredSize().height);
		model.setEditable(true);

		perimeter = new PerimeterListView("Perimeter");
		attributes = new BlockAttributeListView("Attributes");
		DefaultDataView view = new DefaultDataView();
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, perimeter, attributes);
		split.setResizeWeight(0.3);
		view.component = split;
		setDataView(view);
	}

	public void setOptions(Element optionRoot) {
		setName(optionRoot.getAttribute("NAME"));
	}

	public Element getOptions(Document owner) {
		Element root = owner.createElement("BLOCK_LIST_VIEW");
		root.setAttribute("NAME", viewName);
		return root;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		Object[] blocks = getSelectedValues();
		// The first selected block fills the perimeter and attribute lists below.
		if (blocks.length > 0) {
			Block block = (Block) blocks[0];
			perimeter.setList(block.getPerimeter());
			attributes.setList(block.getAttributes());
		}
		((BlockList) getList()).blocksSelected(blocks);
	}

	protected void addRow(int where) {
		BlockList list = (BlockList) getList();
		int row = list.size();
		int[] rows = jTable.getSelectedRows();
		if (where == ADD_BEFORE)
			row = rows.length == 0 ? 0 : rows[0];
		else if (where == ADD_AFTER)
			row = rows.length == 0 ? 0 : rows[rows.length - 1] + 1;
		list.add(row, new Block(), true);
		model.fireTableDataChanged();
	}

	protected void removeSelectedRows() {
		int[] rows = jTable.getSelectedRows();
		// From the highest row down, so the rows still to be removed keep their indices.
		for (int i = rows.length - 1; i >= 0; i--)
			((BlockList) getList()).remove(rows[i], true);
		model.fireTableDataChanged();
	}

	public Object drag() {
		return null;
	}
}
