package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

//! 16進数が入力される入力フィールドクラス
public class HexField extends JTextField
{
	public HexField() {
	}
	
	/**
	 * An empty field reads as 0, otherwise base 16, e.g. "ff" gives 255. Values above 7fffffff
	 * read as the 32 bits they show, e.g. "ffffffff" gives -1, as setValue prints them.
	 */
	public int getValue() {
		String value = this.getText();
		if(value.length() == 0) return 0;
		return Integer.parseUnsignedInt(value, 16);
	}
	
	/**
	 * Negative values print as 32-bit two's complement, e.g. -1 shows as "ffffffff".
	 */
	public void setValue(int value) {
		this.setText(Integer.toHexString(value));
	}
	
	protected Document createDefaultModel() {
		return new HexNumberDocument();
	}

	protected static class HexNumberDocument extends PlainDocument {
		/**
		 * Each character is parsed on its own as base 16. Only characters parseInt reads as a hex
		 * digit are kept; the others beep and are dropped.
		 */
		public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException
		{
			char[] src = str.toCharArray();
			char[] result = new char[src.length];

			int j = 0;
			for(int i=0; i<result.length; i++) {
				try {
					Integer.parseInt(""+src[i], 16);
					result[j++] = src[i];
				} catch(NumberFormatException e) {
					Toolkit.getDefaultToolkit().beep();
				}
			}
			super.insertString(offset, new String(result, 0, j), attr);
		}
	}

}
