/*
 * Starts the viewer: it creates the main window into the shared Config state, reads the saved
 * options, then opens the single command-line file or starts a new document. A missing Java3D
 * class shows an error dialog and exits with status 1.
 */
package bravera;

import javax.swing.JOptionPane;

//! エンジンクラス
class Engine {
	public Engine(String[] args) {
		try {
			Config.mainWindow = new MainWindow();

			Config.readOptions();

			// Any other argument count, including none or two, starts a new document.
			if(args.length == 1) {
				Config.mainWindow.openFile(args[0]);
			} else {
				Config.mainWindow.newPSDL();
			}
		} catch(NoClassDefFoundError e) {
			if(e.getMessage().startsWith("javax/media/j3d")) {
				JOptionPane.showMessageDialog(null, "Can't find Java3D!",  "PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(null, e.toString(),  "PSDL Viewer: Error", JOptionPane.ERROR_MESSAGE);
			}
			System.exit(1);
		}
	}

	public static void main(String[] args) { new Engine(args); }
}
