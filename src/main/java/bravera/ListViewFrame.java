package bravera;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The internal frame around one ListView in the main window. Closing it removes it from Config's
 * view lists, so it is neither updated nor saved any more.
 */
public class ListViewFrame extends JInternalFrame {
	protected ListView view;

	public ListViewFrame(ListView view) {
		super(view.getName(), true, true, true, true);
		this.view = view;
		setContentPane(view);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				Config.removeListView(ListViewFrame.this);
			}
		});
		setVisible(true);
	}

	public ListView getView() {
		return view;
	}
}
