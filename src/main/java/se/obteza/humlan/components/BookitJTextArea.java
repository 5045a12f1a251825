/*
 * Text area that always wraps at word boundaries and uses a small fixed margin, whichever of the
 * six constructors builds it. Setting text returns the caret to the start. Reading text filters it
 * through a helper of BookitJTextField. Changing the enabled state also swaps the background
 * between two look-and-feel colours.
 */
package se.obteza.humlan.components;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.text.Document;

public class BookitJTextArea 
extends JTextArea
{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Top and bottom are 2 pixels, left and right 1. The field is initialised after super()
	 * returns, so it is ready for the setMargin call in each constructor body.
	 */
	private final InsetsUIResource marg = new InsetsUIResource(2,1,2,1);
	
	public BookitJTextArea() {
		super();
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setMargin(marg);
	}

	public BookitJTextArea(Document doc) {
		super(doc);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setMargin(marg);
	}

	public BookitJTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setMargin(marg);
	}

	public BookitJTextArea(int rows, int columns) {
		super(rows, columns);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setMargin(marg);
	}

	public BookitJTextArea(String text) {
		super(text);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setMargin(marg);
	}

	public BookitJTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setMargin(marg);
	}
	
    public void setText(String text) {
    	super.setText(text);
    	// Puts the caret at offset 0 so a long text is shown from its first line.
    	setCaretPosition(0);   	
    }
    
    public String getText() {
    	String txt = super.getText();
    	// Callers never get the raw document content; it passes through removeSpaces with the
    	// DO_NOT_CHECK_LEADING_SPACES flag.
    	return BookitJTextField.removeSpaces(txt, BookitJTextField.DO_NOT_CHECK_LEADING_SPACES);
    }
    
	public void setEnabled(boolean status) {

		super.setEnabled(status);
		
		// Disabled areas take the text field inactive colour, and enabling restores the text area
		// background, both read from the UIManager defaults.
		if (!status) {
			
			this.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
			
		} else {
			
			this.setBackground(UIManager.getDefaults().getColor("TextArea.background"));
			
		}

	}
	

}
