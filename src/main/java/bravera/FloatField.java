/*
 * Text field for float values. Its document keeps only digits, minus signs, dots and whitespace
 * from typed or pasted text and beeps once for each dropped character. getValue parses what
 * remains.
 */
package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FloatField extends JTextField
{
	public FloatField() {
	}
	
	public float getValue() {
		String value = this.getText();
		// An empty field reads as 0; text that passes the filter but is no float, such as "1.2.3"
		// or "-", makes parseFloat throw NumberFormatException.
		if(value.length() == 0) return 0;
		return Float.parseFloat(value);
	}
	
	public void setValue(float value) {
		this.setText(""+value);
	}
	
	protected Document createDefaultModel() {
		return new FloatDocument();
	}

	protected static class FloatDocument extends PlainDocument {
		public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException
		{
			char[] src = str.toCharArray();
			char[] result = new char[src.length];

			int j = 0;
			for(int i=0; i<result.length; i++) {
				if(Character.isDigit(src[i])
				 || '-' == src[i]
				 || '.' == src[i]
				 || Character.isWhitespace(src[i])
				) {
					result[j++] = src[i];
				} else {
					Toolkit.getDefaultToolkit().beep();
				}
			}
			// Only the kept characters are inserted, e.g. pasting "1a.5" inserts "1.5".
			super.insertString(offset, new String(result, 0, j), attr);
		}
	}

}
