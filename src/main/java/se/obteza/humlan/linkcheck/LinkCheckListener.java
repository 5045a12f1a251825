/*
 * Receives link check results as LinkCheckEvent objects: failures with a link key, successes, and
 * a completion notice.
 */
package se.obteza.humlan.linkcheck;

import java.util.EventListener;

public interface LinkCheckListener extends EventListener {

	public void linkFailed(LinkCheckEvent linkCheckEvent, String linkKey);
	
	public void linkSucceded(LinkCheckEvent linkCheckEvent);
	
	public void checkCompleted(LinkCheckEvent linkCheckEvent);
	
}
