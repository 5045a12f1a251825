/*
 * Text field that shows up to three leading spaces as underscores when text is set, trims
 * surrounding whitespace when text is read, selects its whole content on focus, and can block
 * typing past a length limit. Every constructor calls initListeners, which attaches this field's
 * own key and focus listener instances. The limit and the object that shows the limit message are
 * set together through setMaxNumbersOfChar. The static helpers addLeadingSpaces and removeSpaces
 * form a pair: one maps leading spaces to underscores, and removeSpaces with CHECK_LEADING_SPACES
 * maps them back.
 */
package se.obteza.humlan.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class BookitJTextField
extends JTextField
{
	private static final long serialVersionUID = 1L;
	
   /**
    * Modes for removeSpaces: only CHECK_LEADING_SPACES turns leading underscores back into spaces,
    * and any other value leaves them as they are.
    */
   public static final int DO_NOT_CHECK_LEADING_SPACES = 1;
   public static final int CHECK_LEADING_SPACES = 2;   
	 
   /**
    * Null means no limit, and the key listener returns at once.
    */
   private Integer maxNumbersOfChar = null;
   /**
    * Only a BookitJFrame or BookitJDialog is shown the limit message; for any other object or
    * null, input is still blocked but nothing is shown.
    */
   private Object parent = null;  
   
   private final GeneralKeyListener generalKeyListener = new GeneralKeyListener(); 
   private final GenaralFocusListner genaralFocusListner = new GenaralFocusListner();
   
	public BookitJTextField() {
		super();
		initListeners();
	}

	public BookitJTextField(String text) {
		super(text);
		initListeners();
	}

	public BookitJTextField(int columns) {
		super(columns);
		initListeners();
	}

	public BookitJTextField(String text, int columns) {
		super(text, columns);
		initListeners();
	}

	public BookitJTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		initListeners();
	}
	
	/**
	 * Passing a null limit turns the length check off again.
	 */
	public void setMaxNumbersOfChar(Object parent, Integer maxNumbersOfChar) {
		
		this.parent = parent;
		this.maxNumbersOfChar = maxNumbersOfChar;
		
	}
	
    /**
     * "  ab" is stored as "__ab", and the caret goes back to the start so the beginning of long
     * text is visible.
     */
    public void setText(String text) {
    	super.setText(addLeadingSpaces(text));
    	setCaretPosition(0);
    }
    
    public String getText(int checkLeading) {
    	String txt = super.getText();
    	return removeSpaces(txt, checkLeading);
    }
    
    /**
     * Trims surrounding whitespace but keeps underscores, so "__ab " reads as "__ab".
     */
    public String getText() {
    	String txt = super.getText();
    	return removeSpaces(txt, DO_NOT_CHECK_LEADING_SPACES);
    }

	protected void initListeners() {
		
        addKeyListener(getDefaultKeyListener());
        addFocusListener(getDefaulfFocusListner());  
        
	}
	
    private KeyListener getDefaultKeyListener() {
    	return generalKeyListener;
    }
    
    private FocusListener getDefaulfFocusListner() {
    	return genaralFocusListner;
    }
	    
	
	protected class GeneralKeyListener
    extends KeyAdapter
    {
        
        public void keyTyped(KeyEvent e) {
        	
        	if ( maxNumbersOfChar == null) return;
        	
        	// Enter is never blocked, even at the limit.
        	if (e.getKeyChar() == '\n') return;
        	
        	// Block input once the maximum length is reached and tell the user
        	if (BookitJTextField.this.getText().length() + 1 > maxNumbersOfChar) {
        		// Consuming the event drops the typed character. The length tested comes from the
        		// trimmed getText(), so surrounding spaces don't count: with a limit of 5 and text
        		// "abcde", a sixth key is blocked.
        		e.consume();
                if (parent instanceof BookitJFrame) {
            		((BookitJFrame)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_max_char_pfield", maxNumbersOfChar.toString()));
            	} else if (parent instanceof BookitJDialog) {
            		((BookitJDialog)parent).displayInfoDlg(BookitJFrame.getSuperString("txt_max_char_pfield", maxNumbersOfChar.toString()));
            	}
                
        	}
        }
        
    }
	
	protected class GenaralFocusListner 
	extends FocusAdapter 
	{
	
	    public void focusGained(FocusEvent e) {
	        selectAll();                      
	    }
	
	    public void focusLost(FocusEvent e) {
	    }
	}
	
	/**
	 * Setting the caret at the end and then moving it to 0 selects the whole text and leaves the
	 * caret at the start; focusGained uses this.
	 */
	public void selectAll() {
		Document doc = getDocument();
	    if (doc != null) {
	    	setCaretPosition(doc.getLength());
	    	moveCaretPosition(0);
	    }
	}
	
    /**
     * Returns "" when every character is whitespace or a control char. Empty input is returned
     * unchanged. Otherwise the result is trimmed at both ends.
     */
    public static String removeSpaces(String inText, int checkLeadingSpaces) {
    	int len = inText.length();
    	int st = 0;
    	char[] val = inText.toCharArray(); 
    	if ( len > 0) {
    		// check all spaces
    		boolean allSpace = true;
    		for (int i = st; i < len; i++) {
    			if (val[i] > ' ' &&  !Character.isWhitespace(val[i])) {
    				allSpace = false;   				
    			}
    		}
    		if (allSpace) return "";
    		while (st < len && val[st] <= ' ' || Character.isWhitespace(val[st])) {
    			st++;
    		}   		    		
    		while (st < len && val[len-1] <= ' ' || Character.isWhitespace(val[len-1])) {
	    		len--;
	    	}
    		// Turn leading underscores back into the spaces they stand for
    		if (checkLeadingSpaces == CHECK_LEADING_SPACES) {
    			// The first up to three underscores become spaces, e.g. "__ab" gives "  ab". The
    			// trim bounds were found before this and underscores are not whitespace, so the
    			// restored spaces stay.
    			if (val.length > 2 && val[0] == '_' && val[1] == '_' && val[2] == '_') {
    				inText = "   " + inText.substring(3);
    			}   
    			if (val.length > 1 && val[0] == '_' && val[1] == '_') {
    				inText = "  " + inText.substring(2);
    			}
    			if (val.length > 0 && val[0] == '_') {
    				inText = " " + inText.substring(1);
    			}
    		}
    	}
    	return ((st > 0) || (len < inText.length())) ? inText.substring(st, len) : inText;
    }

    // Shows leading spaces as underscores
    public static String addLeadingSpaces(String inText) {
    	if (inText != null) {
    		int len = inText.length();
        	char[] val = inText.toCharArray();
			// At most three leading spaces are replaced, so "    a" becomes "___ a". Null is
			// returned unchanged.
			if (len > 3 && val[0] == ' ' && val[1] == ' ' && val[2] == ' ') {
				return "___" + inText.substring(3);
			}   
			if (len > 2 &&  val[0] == ' ' && val[1] == ' ') {
				return  "__" + inText.substring(2);
			}
			if (len > 1 &&  val[0] == ' ') {
				return  "_" + inText.substring(1);
			}
    	}
    	return inText;    	
    }
    
    
    
}
