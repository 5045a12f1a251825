/*
 * Callback interface that gets an EndEvent through endReached when an end is reached.
 */
package se.obteza.humlan.event;

public interface EndEventListener extends java.util.EventListener {
	public void endReached(EndEvent evt);
}
