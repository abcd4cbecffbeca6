/*
 * A text field for one 3D vertex whose document accepts only digits, minus signs, dots, commas and
 * whitespace. getValue parses the text into a Vertex3D, and setValue writes a vertex's string form
 * back.
 */
package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class VertexField extends JTextField {
	public Vertex3D getValue() {
		String str = getText();
		// An empty field reads as the origin rather than reaching the string parser.
		if (str.length() == 0)
			return new Vertex3D(0.0f, 0.0f, 0.0f);
		return new Vertex3D(str);
	}

	public void setValue(Vertex3D value) {
		setText(value.toString());
	}

	protected Document createDefaultModel() {
		return new VertexDocument();
	}

	protected static class VertexDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			char[] src = str.toCharArray();
			char[] dst = new char[src.length];
			int len = 0;

			// Each rejected character beeps and is dropped, so pasting "1a,2" inserts "1,2" with
			// one beep; len counts only the kept characters.
			for (int i = 0; i < dst.length; i++) {
				if (Character.isDigit(src[i]) || '-' == src[i] || '.' == src[i] || ',' == src[i] || Character.isWhitespace(src[i])) {
					dst[len++] = src[i];
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}

			super.insertString(offs, new String(dst, 0, len), a);
		}
	}
}
