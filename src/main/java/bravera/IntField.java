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
    return Integer.parseInt(text);
  }
  
  public void setValue(int value) {
    setText(""+value);
  }
  
  protected Document createDefaultModel() {
    return new IntDocument(this);
  }

  protected static class IntDocument extends PlainDocument {
    private final IntField owner;
    
    protected IntDocument(IntField field) {
      owner = field;
    }

    /**
     * Each rejected character beeps but does not block the rest. Pasting "a1b2" inserts "12" and
     * beeps twice.
     */
    public void insertString(int offs, String str, AttributeSet a) 
      throws BadLocationException {
    
      char[] upper = str.toCharArray();
      char[] lower = new char[upper.length];
      int length = 0;

      for (int i = 0; i < lower.length; i++) {
        if (Character.isDigit(upper[i]) || '-' == upper[i] || Character.isWhitespace(upper[i])) {
          lower[length++] = upper[i];
        } else {
          Toolkit.getDefaultToolkit().beep();  
        }
      }
      super.insertString(offs, new String(lower,0,length),a);
    }
  }
}
