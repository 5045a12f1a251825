/*
 * Event object that signals an end was reached and carries only its source.
 */
package se.obteza.humlan.event;

public class EndEvent extends java.util.EventObject {
	private static final long serialVersionUID = 1L;
	public EndEvent(Object source) {
		super(source);
	}
	
}
