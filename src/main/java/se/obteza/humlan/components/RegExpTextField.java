package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import se.obteza.humlan.event.ValidateEvent;
import se.obteza.humlan.event.ValidateEventListener;

/**
 * Text field that will validate user input against a regular expression. The
 * validation is done by a listener on the component and will dispatch
 * <code>ValidateEvent</code> after each check. This class
 * incorporates three types of patterns that can run on the same component.
 * Every pattern will return a boolean.
 * 
 * __________________________________________________________________________________
 * 
 * Simple single expression: Will try to match user input against one single
 * expression. ex: (setPattern("[a-zA-Z]+\\s+"))
 * __________________________________________________________________________________
 * Match and: A method that combines an array of multiple expressions separated
 * by <code>AND</code> ex: (setPatterns(patterns, false))
 * 
 * __________________________________________________________________________________
 * Match or: A method that combines an array of multiple expressions separated
 * by <code>OR</code> ex: (setPatterns(patterns, true))
 * 
 */
public class RegExpTextField extends JTextField {

	private static final long serialVersionUID = 1L;
	/**
	 * Single match pattern for a string
	 */
	private String matchPattern;
	/**
	 * The state for this component ie. valid when true
	 */
	private boolean isValid = false;
	/**
	 * The color used when the match is valid
	 */
	private Color validColor = UIManager.getColor("TextField.background");
	/**
	 * The color used when the match is invalid
	 */
	private Color invalidColor = Color.RED;
	/**
	 * Color used when the component is disabled
	 */
	private Color disabledColor = UIManager.getColor("TextField.inactiveBackground");
	/**
	 * An array with multiple match patterns. If useOr is set to true then at
	 * least one pattern must match each argument, otherwise all must match.
	 */
	private String[] matchPatterns;
	/**
	 * ORs expressions if true
	 */
	private boolean useOr;
	/**
	 * A splitter on one input arguments on the component into multiple
	 * patterns.
	 */
	private boolean useSplitter = false;
	/**
	 * The string used to split the input into multiple arguments.
	 */
	private String splitter;
	/**
	 * Not used GUI-wise; set to false when duplicates are found so that the
	 * expressions are not tried.
	 */
	private boolean isTryable = true;
	/**
	 * If true then no duplicates of any arguments should exist
	 */
	private boolean isUnique = false;
	/**
	 * Can the field be empty
	 */
	private boolean isBlankAllowed = false;
	/**
	 * List of event listeners.
	 */
	private List<ValidateEventListener> listeners = new ArrayList<ValidateEventListener>();

	/**
	 * Constructor.
	 * 
	 */
	public RegExpTextField() {
	}

	/**
	 * Constructor based. Mainly used with string pattern combined with a
	 * splitter using the setSplitter(string) method.
	 * 
	 * @param blankIsAllowed
	 *            describes wether the text field can be empty or not
	 */
	public RegExpTextField(boolean blankIsAllowed) {
		isBlankAllowed = blankIsAllowed;
		isValid = blankIsAllowed;
		setBackground(isValid ? validColor : invalidColor);
		addKeyListener(patternVerifier);
	}

	/**
	 * Constructor with multiple expressions.
	 * 
	 * @param useOr
	 *            describes wether the expressions should run with AND or OR
	 * 
	 * @param matchPatterns
	 *            the expression (String) array
	 * 
	 * @param blankIsAllowed
	 *            describes wether the text field can be empty or not
	 * 
	 */
	public RegExpTextField(boolean useOr, String[] matchPatterns, boolean blankIsAllowed) {
		this.useOr = useOr;
		this.matchPatterns = matchPatterns;
		isBlankAllowed = blankIsAllowed;
		isValid = blankIsAllowed;
		setBackground(isValid ? validColor : invalidColor);
		addKeyListener(patternVerifier);
		matchPattern = null;
	}

	/**
	 * Constructor with single pattern match.
	 * 
	 * @param matchPattern
	 *            the pattern (String)
	 * @param blankIsAllowed
	 *            describes wether the text field can be empty or not
	 */
	public RegExpTextField(String matchPattern, boolean blankIsAllowed) {
		this.matchPattern = matchPattern;
		isBlankAllowed = blankIsAllowed;
		isValid = blankIsAllowed;
		setBackground(isValid ? validColor : invalidColor);
		addKeyListener(patternVerifier);
	}

	/**
	 * KeyListener.
	 */
	public KeyListener patternVerifier = new KeyListener() {
		/**
		 * 
		 * Implemented method from KeyListener. Not used here but still required
		 * by java.
		 * 
		 */
		@Override
		public void keyPressed(KeyEvent e) {
		}

		/**
		 * Implemented method from KeyListener. Not used here but still required
		 * by java.
		 * 
		 */
		@Override
		public void keyTyped(KeyEvent e) {
		}

		/**
		 * Implemented method from KeyListener. Will decide what logic to run
		 * based on the setup of the constructor.
		 * 
		 */
		@Override
		public void keyReleased(KeyEvent e) {
			// check for blank
			if (getText().equalsIgnoreCase("") && isBlankAllowed) {
				isValid = true;
				setBG();
			} else if (getText().equalsIgnoreCase("") && !isBlankAllowed) {
				isValid = false;
				setBG();
			} else if (String.valueOf(getText().charAt(0)).equalsIgnoreCase(splitter)
					|| String.valueOf(getText().charAt(getText().length() - 1)).equalsIgnoreCase(splitter)) {

				isValid = false;
				setBG();
				return;

			} else {
				// check arguments
				if (isUnique && useSplitter) {
					checkDuplicates();
				}
				// main logic
				if (isTryable) {
					// for single expressions
					if (matchPattern != null) {
						checkSingleExpression();
					}
					// for multiple expressions
					else if (matchPatterns.length != -1) {
						if (useOr) {
							checkMultipleExpressionsWithOr();
						} else {
							checkMultipleExpressionsWithAnd();
						}
					}
				}
			}
		}
	};

	/**
	 * Calls the superclass setEnabled.
	 */
	private void setIsEnabled(boolean state) {
		super.setEnabled(state);
	}

	/**
	 * Enables or disables the component, attaching or detaching the key
	 * listener. When the background worker is done the input is re-validated
	 * if enabled, otherwise the disabled color is shown.
	 */
	@Override
	public void setEnabled(boolean state) {
		final boolean disable = state;
		setIsEnabled(disable);

		if (disable) {
			addKeyListener(patternVerifier);
		} else {
			removeKeyListener(patternVerifier);
		}
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				return null;
			}

			@Override
			public void done() {
				if (disable) {
					testManually();
				} else {
					setBackground(disabledColor);
				}
			}
		};
		worker.execute();
	}

	/**
	 * Run the check manually instead of keyreleased.
	 */
	public void testManually() {
		// check for blank
		if (getText().equalsIgnoreCase("") && isBlankAllowed) {
			isValid = true;
			setBG();
		} else {
			// check arguments
			if (isUnique && useSplitter) {
				checkDuplicates();
			}
			// main logic
			if (isTryable) {
				// for single expressions
				if (matchPattern != null) {
					checkSingleExpression();
				}
				// for multiple expressions
				else if (matchPatterns.length != -1) {
					if (useOr) {
						checkMultipleExpressionsWithOr();
					} else {
						checkMultipleExpressionsWithAnd();
					}
				}
			}
		}
	}

	/**
	 * Helper method checking that no character other than the splitter occurs
	 * more than once in the text. Sets the state of the component accordingly.
	 * 
	 */
	private void checkDuplicates() {

		char[] existingText = getText().toCharArray();
		boolean validText = true;
		// go through each char in the text field
		for (int noOfChars = existingText.length - 1; noOfChars > 0; noOfChars--) {
			char currentChar = existingText[noOfChars];
			// compare char to every previous char
			for (int i = noOfChars; i > 0; i--) {
				// check if the char is same as any previous char but not
				// the splitter(duplicates of this is doable)
				if (currentChar == existingText[i - 1] && currentChar != splitter.toCharArray()[0]) {
					validText = false;
				}
			}
		}
		// set state of class
		if (!validText) {
			isTryable = false;
			isValid = false;
			setBG();
		} else {
			isValid = true;
			isTryable = true;
			setBG();
		}
	}

	/**
	 * A helper method checking against one single expression. Intergrates a
	 * splitter as well for multiple strings.
	 * 
	 */
	private void checkSingleExpression() {
		String[] expressions;
		// check if a splitter is used
		if (useSplitter) {
			expressions = getText().split(splitter);
		} else {
			expressions = new String[1];
			expressions[0] = getText();
		}
		isValid = true;
		for (int i = 0; i < expressions.length; i++) {

			if (!expressions[i].matches(matchPattern)) {
				isValid = false;
			}
		}
		setBG();
	}

	/**
	 * A helper method checking against several expressions ORed with each other
	 * Intergrates a splitter as well for multiple strings.
	 * 
	 */
	private void checkMultipleExpressionsWithOr() {

		isValid = true;
		boolean isOneExpressionValid = false;
		String[] expressions;
		// check if a splitter is used
		if (useSplitter) {
			expressions = getText().split(splitter);
		} else {
			expressions = new String[1];
			expressions[0] = getText();
		}
		for (int i = 0; i < expressions.length; i++) {
			for (int j = 0; j < matchPatterns.length; j++) {
				if (expressions[i].matches(matchPatterns[j])) {
					// just need one to work
					isOneExpressionValid = true;
				}
			}
			if (!isOneExpressionValid) {
				isValid = false;
			}
			// re-initialize
			isOneExpressionValid = false;
		}
		setBG();
	}

	/**
	 * Set the background color and dispatch event based on the state of the
	 * expression(s).
	 * 
	 */
	private void setBG() {
		setBackground(isValid ? validColor : invalidColor);
		// dispatch the event anyway
		if (isValid) {
			dispatchEvent(new ValidateEvent(this, true));
		} else {
			dispatchEvent(new ValidateEvent(this, false));
		}
		repaint();
	}

	/**
	 * Add a listener if not already present.
	 * 
	 * @param listener
	 *            a <code>ValidateEventListener</code> object
	 */
	public void addValidateModelListener(ValidateEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Dispatch event to observers if any.
	 * 
	 * @param e
	 *            a <code>ValidateEvent</code> object
	 */
	public void dispatchEvent(ValidateEvent e) {
		List<ValidateEventListener> l;
		synchronized (this) {
			l = new ArrayList<ValidateEventListener>(listeners);
		}
		for (int i = 0, size = l.size(); i < size; i++) {
			ValidateEventListener target = l.get(i);
			target.validStateChanged(e);
		}
	}

	/**
	 * A helper method checking against several expressions ANDed with each
	 * other. Intergrates a splitter as well for multiple strings.
	 * 
	 */
	private void checkMultipleExpressionsWithAnd() {
		isValid = true;
		boolean isOneExpressionValid = true;
		String[] expressions;
		// check if a splitter is used
		if (useSplitter) {
			expressions = getText().split(splitter);
		} else {
			expressions = new String[1];
			expressions[0] = getText();
		}
		for (int i = 0; i < expressions.length; i++) {
			for (int j = 0; j < matchPatterns.length; j++) {
				if (!expressions[i].matches(matchPatterns[j])) {
					// all needs to be ok
					isOneExpressionValid = false;
				}
			}
			if (!isOneExpressionValid) {
				isValid = false;
			}

		}
		setBG();
	}

	/**
	 * Set the pattern for the matching expression, <b>will replace previous
	 * pattern</b>.
	 * 
	 * @param pattern
	 *            the pattern (String)
	 */
	public void setPattern(String pattern) {
		matchPattern = pattern;
	}

	/**
	 * Set the pattern(s) for the matching expression(s), <b>will replace
	 * previous pattern</b>.
	 * 
	 * @param patterns
	 *            the pattern (String) array
	 * @param isOr
	 *            wether the expressions should run with AND or OR
	 */
	public void setPatterns(String[] patterns, boolean isOr) {
		matchPatterns = patterns;
		useOr = isOr;
	}

	/**
	 * ORs the expression on the component, i.e use OR on a running list of
	 * expressions. See <code>setPatterns</code> to use this.
	 * 
	 * @param isOr
	 *            Wether to OR or AND expressions.
	 */
	public void matchPatternsWithOr(boolean isOr) {
		useOr = isOr;
	}

	/**
	 * Set using a splitter.
	 * 
	 * @param useSplitter
	 *            will use splitter if true
	 */
	public void useSplitter(boolean useSplitter) {
		this.useSplitter = useSplitter;
	}

	/**
	 * Sets the splitter string.
	 * 
	 * @param splitter
	 *            Used as <code>string.split(splitter)</code>
	 */
	public void setSplitter(String splitter) {
		this.splitter = splitter;
	}

	/**
	 * Set if all the arguments in the string must be unique.
	 * 
	 * <b> Only used together with the splitter!</b>
	 * 
	 * @param isUnique
	 *            Will allow duplicates arguments if false.
	 */
	public void isAllArgumentsUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}

	/**
	 * Retrieve the state of valid.
	 * 
	 * @return true if the input is valid
	 */
	@Override
	public boolean isValid() {
		return isValid;
	}
}
