/*
 * Event object that carries its source and a boolean validation state, which listeners read
 * through isValidated.
 */
package se.obteza.humlan.event;

public class ValidateEvent extends java.util.EventObject {
	
	private static final long serialVersionUID = 1L;
	private boolean isValidated;
	
	/**
	 * The flag stays at its default false with this constructor.
	 */
	public ValidateEvent(Object source) {
		super(source);
	}
	public ValidateEvent(Object source, boolean validate) {
		super(source);
		this.isValidated=validate;
	}
	
	
	public boolean isValidated() {
		return isValidated;
	}
	

	
}
