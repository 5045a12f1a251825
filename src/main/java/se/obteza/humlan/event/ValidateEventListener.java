/*
 * Callback interface that gets a ValidateEvent through validStateChanged when the validation state
 * changes.
 */
package se.obteza.humlan.event;

public interface ValidateEventListener extends java.util.EventListener {
	public void validStateChanged(ValidateEvent evt);
}
