/*
 * A text field for whole numbers whose document filters every inserted string, whether typed or
 * pasted.
 */
package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field whose document accepts only digits, '-' and whitespace. getValue ignores the
 * whitespace around the number and returns 0 for empty text or a lone '-'.
 */
public class IntField extends JTextField {
  public IntField() {
  }
  
  public int getValue() {
    String text = getText().trim();
    if (text.length() == 0 || text.equals("-"))
      return 0;
    // The filter still allows text such as "1-2" or "3 4", which makes parseInt throw
    // NumberFormatException.
    return Integer.parseInt(text);
  }
  
  public void setValue(int value) {
    setText(""+value);
  }
  
  /**
   * JTextField calls this while it is being constructed, so every IntField gets the filtering
   * document.
   */
  protected Document createDefaultModel() {
    return new IntDocument();
  }

  protected static class IntDocument extends PlainDocument {
    public void insertString(int offs, String str, AttributeSet a) 
      throws BadLocationException {
    
      // Rejected characters are dropped one at a time with a beep each, and the rest are inserted
      // together; "12a3" inserts "123" with one beep.
      char[] src = str.toCharArray();
      char[] result = new char[src.length];
      int length = 0;

      for (int i = 0; i < result.length; i++) {
        if (Character.isDigit(src[i]) || '-' == src[i] || Character.isWhitespace(src[i])) {
          result[length++] = src[i];
        } else {
          Toolkit.getDefaultToolkit().beep();  
        }
      }
      super.insertString(offs, new String(result,0,length),a);
    }
  }
}
