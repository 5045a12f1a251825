/*
 * Callback interface that gets a PropertyRequestedEvent through propertyRequested when a property
 * is requested.
 */
package se.obteza.humlan.event;

public interface PropertyRequestedListener extends java.util.EventListener {
	public void propertyRequested(PropertyRequestedEvent evt);
}
