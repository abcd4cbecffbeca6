package bravera;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Answers the modal dialogs a job opens, as a user would, from a thread of its own: it fills the
 * text fields with the next queued answer and presses its button ("OK" when none is queued), and
 * keeps the message of every dialog it answered.
 */
class Dialogs extends Thread {
	final Vector messages = new Vector();
	final Vector answers = new Vector();
	volatile boolean running = true;

	static Dialogs watch() {
		Dialogs d = new Dialogs();
		d.setDaemon(true);
		d.start();
		return d;
	}

	/** The next dialog gets these field texts, then the last string is the button to press. */
	Dialogs answer(String... fieldsThenButton) {
		answers.add(fieldsThenButton);
		return this;
	}

	public void run() {
		Vector seen = new Vector();
		while (running) {
			Window[] windows = Window.getWindows();
			Vector showing = new Vector();
			// A dialog is answered from the second look on, once its shown event is queued: an
			// option pane handling that event after the answer would take it back.
			for (int i = 0; i < windows.length; i++)
				if (windows[i] instanceof JDialog && windows[i].isShowing() && ((JDialog) windows[i]).isModal()) {
					if (seen.contains(windows[i]))
						close((JDialog) windows[i]);
					showing.add(windows[i]);
				}
			seen = showing;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	void close(final JDialog dialog) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					String[] answer = answers.isEmpty() ? new String[] {"OK"} : (String[]) answers.remove(0);
					Vector fields = new Vector();
					Vector buttons = new Vector();
					collect(dialog.getContentPane(), fields, buttons);
					for (int i = 0; i < answer.length - 1 && i < fields.size(); i++)
						((JTextComponent) fields.elementAt(i)).setText(answer[i]);
					for (int i = 0; i < buttons.size(); i++)
						if (answer[answer.length - 1].equals(((AbstractButton) buttons.elementAt(i)).getText())) {
							((AbstractButton) buttons.elementAt(i)).doClick();
							return;
						}
					dialog.dispose();
				}

				void collect(Container c, Vector fields, Vector buttons) {
					for (int i = 0; i < c.getComponentCount(); i++) {
						Component child = c.getComponent(i);
						if (child instanceof JOptionPane)
							messages.add(String.valueOf(((JOptionPane) child).getMessage()));
						if (child instanceof JTextComponent && ((JTextComponent) child).isEditable())
							fields.add(child);
						if (child instanceof AbstractButton)
							buttons.add(child);
						if (child instanceof Container)
							collect((Container) child, fields, buttons);
					}
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops watching, waits until the thread has ended, and returns the messages seen. */
	Vector finish() {
		running = false;
		try {
			join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return messages;
	}

	/** Puts a city into Config the way File > Open does. */
	static void install(PSDLFile psdl) {
		Config.setBlockList(psdl.getBlocks());
		Config.setVertexList(psdl.getVertices());
		Config.setHeightList(psdl.getHeights());
		Config.setTextureList(psdl.getTextures());
		Config.setDimensions(psdl.getDimensions());
		Config.setRoadList(psdl.getRoads());
		Config.unknown3 = psdl.getUnknown3();
		Config.setTerrainBlocks(psdl.getVertices(), psdl.getHeights(), psdl.getTextures(), psdl.getBlocks(), null);
	}

	/** The city in Config, as File > Save writes it. */
	static PSDLFile current() {
		PSDLFile psdl = new PSDLFile();
		psdl.setBlocks(Config.getBlockList());
		psdl.setVertices(Config.getVertexList());
		psdl.setTextures(Config.getTextureList());
		psdl.setHeights(Config.getHeightList());
		psdl.setDimensions(Config.getDimensions());
		psdl.setRoads(Config.getRoadList());
		psdl.setUnknown3(Config.unknown3);
		return psdl;
	}

	/** The program's main window, made once for all tests as Engine makes it. */
	static MainWindow mainWindow() {
		if (Config.mainWindow == null)
			Config.mainWindow = new MainWindow();
		return Config.mainWindow;
	}
}
