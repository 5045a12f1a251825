package se.obteza.humlan.linkcheck;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.ca.CaSearchResCon;

public class LinkCheck {
	
	static Logger logger = Logger.getLogger(LinkCheck.class);

	/**
	 * These codes share the status field with HTTP codes; being 1 to 6 they never clash with a
	 * real HTTP status.
	 */
	public static final int NO_CONNECTION = 1;
	public static final int NO_STATUS = 2;
	public static final int MALFORMED_URL = 3;
	public static final int CERTIFIKAT_ERROR = 4;	
	public static final int UNDEFINED_ERROR = 5;
	public static final int NOT_A_VALID_URL = 6;
	
	private final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 1.6; en-us; GenericAndroidDevice) AppleWebKit/528.5+ (KHTML, like Gecko) Version/3.1.2 Mobile Safari/525.20.1";
	

	/* Iterator with search results whose URLs shall be checked. Access is synchronized through nextLink() */
	private Iterator<CaSearchResCon> linkIterator;

	/* Number of worker (threads) that will be created */
	private int numberOfWorkers;

	/* Our listeners */
	private Set<LinkCheckListener> listeners = new HashSet<LinkCheckListener>();

	private List<Worker> workers = new LinkedList<Worker>();
	
	private boolean hideRedirect = false;

	/* Number of workers that have not ended; the last one to end reports the check as completed */
	private AtomicInteger workersRunning = new AtomicInteger();
	
	/** Create an linkcheck object and tell it how many workers that will be used to speed it up 
	 * @param numberOfWorkers
	 */
	public LinkCheck(int numberOfWorkers) {
		this.numberOfWorkers = numberOfWorkers;
	}
	
	ThreadGroup threadGroup;
	/**
	 * Set the links to be checked and start checking them. The configured number of workers will be created, if the checking is to be run synchronous this method will
	 *  not return until the checking is done and all listeners will be notified.
	 *  
	 * @param iterator iterator with the links that shall be checked
	 * @param asynchronous if this shall run asynchronous
	 * @param hideRedirect if we shall accept pages with redirections as valid urls.
	 */
	public void checkLinks(Iterator<CaSearchResCon> iterator, boolean asynchronous, boolean hideRedirect) {
		this.hideRedirect = hideRedirect;
		// A second run is rejected while any worker of the previous run has not ended.
		if(workersRunning.get() > 0) throw new IllegalStateException("Linkcheck already running!");
		linkIterator = iterator;
		// A fresh group per run makes activeCount below count only this run's threads.
		threadGroup = new ThreadGroup("LinkCheckGroup");
		// The count is set before any thread starts, so a worker that ends early cannot bring it
		// to zero while others are still to be started.
		workersRunning.set(numberOfWorkers);
		logger.info("Starting check.");
		for(int i = 0; i < numberOfWorkers; i++ ) {
			Worker worker = new Worker();
			workers.add(worker);
			Thread thread = new Thread(threadGroup, worker);
			thread.start();
		}
		if(!asynchronous) {
			// Synchronous mode polls once per second (1000 ms) until no thread in the group is
			// alive.
			while(threadGroup.activeCount() > 0) {
				try {
					int SLEEP_TIME = 1000;
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					// Ignore
				}
			}
			logger.info("Checking done.");
		}
		else {
			logger.info("Checking started.");
		}
	}
	
	/**
	 * Stops all workers from accepting more links to check. Links already been checked will be reported.
	 */
	public void stop() {
		Iterator<Worker> iterator = workers.iterator();
		while(iterator.hasNext()) {
			Worker worker = iterator.next();
			worker.stop();
		}
		// Listeners are notified at once, without waiting for the workers to end.
		dispatchCheckCompleted();
	}
	/** Check the status of one link (synchronous)
	 * @param link
	 */
	public boolean checkLink(URL link){
		this.hideRedirect = false;
		// The single-link check runs on the caller's thread and reports to the same listeners with
		// no category id.
		Worker worker = new Worker();
		return worker.checkLink(link);
	}
	
	/** Check the status of one link (synchronous)
	 * @param link
	 * @param hideRedirect if we shall accept pages with redirections as valid urls.
	 */
	public boolean checkLink(URL link, boolean hideRedirect){
		this.hideRedirect = hideRedirect;
		Worker worker = new Worker();
		return worker.checkLink(link);
	}
	
	private class Worker implements Runnable {

		private boolean running = true;
		private Thread thread;
		
		public void run() {
			thread = Thread.currentThread();
			CaSearchResCon caSearchResCon = nextLink();

			// The running flag is read only between search results, so a stopped worker still
			// finishes every URL of its current result.
			while(running && caSearchResCon != null) {
				checkLink(caSearchResCon);
				caSearchResCon = nextLink();
			}
			
			// Only the last worker to end sees zero here, so listeners get checkCompleted once
			// when the run finishes on its own.
			if(workersRunning.decrementAndGet() == 0) {
				dispatchCheckCompleted();
			}
		}

		public void stop() {
			running = false;
			thread.interrupt();
		}
		
		boolean checkLink(URL link){
			logger.debug("Check ulr : " + link);
			try {
				URLConnection tmpConnection;
		
				tmpConnection = link.openConnection();
					
						
					if(tmpConnection instanceof HttpURLConnection) {
							
						HttpURLConnection connection = (HttpURLConnection)link.openConnection();
						connection.addRequestProperty("User-Agent", USER_AGENT);
						connection.setUseCaches(false);
						connection.connect();
						return checkHeaders(connection, null);
							
					} else {
						dispatchLinkFailed(link, NOT_A_VALID_URL, "Not a valid url", null);
						return false;
					}
					
				} catch (IOException ex) {
					dispatchLinkFailed(link, NO_CONNECTION, null, null);
					return false;
				}
			
			}
		
		/** Check the status of the urls of a search result
		 * @param caSearchResCon object - to send back the connection between the url and the category id (catIdInt)
		 * @return
		 */
		private boolean checkLink(CaSearchResCon caSearchResCon) {
			URL url = null;
			//loops the URLs of the search result
			Iterator<URL> iter = caSearchResCon.urlList.iterator();
			while(iter.hasNext()){
				url = (URL) iter.next();
				logger.debug("Check ulr : " + url);
				try {
					URLConnection tmpConnection;

					// Opening a connection does not contact the server; it is used here only to
					// tell HTTP(S) URLs from other schemes, which fail with NOT_A_VALID_URL.
					tmpConnection = url.openConnection();
						
					if(tmpConnection instanceof HttpURLConnection) {
						HttpURLConnection connection = (HttpURLConnection)url.openConnection();
						// Set User-Agent.
						connection.addRequestProperty("User-Agent", USER_AGENT);
						connection.setUseCaches(false);
						connection.connect();
						checkHeaders(connection, caSearchResCon);
					} else {
						dispatchLinkFailed(url, NOT_A_VALID_URL, "Not a valid url", caSearchResCon.catIdInt);
					}
					

				}
				catch (SSLHandshakeException ec) {
					logger.debug("SSLHandshakeException : " + url + " " + ec.getMessage());
					dispatchLinkFailed(url, CERTIFIKAT_ERROR, ec.getMessage(), caSearchResCon.catIdInt);
				}
				catch (IOException ex) {
					logger.debug("IOException : " + url + " " + ex.getMessage());
					dispatchLinkFailed(url, NO_CONNECTION, ex.getMessage(), caSearchResCon.catIdInt);
				}
				catch (Exception e) {
					logger.error("Exception : " + url + " " + e.getMessage());
					dispatchLinkFailed(url, UNDEFINED_ERROR, e.getMessage(), caSearchResCon.catIdInt);
				}
			}
			return true;
		}
			
		/**
		 * Checks a HTTP URL connection's status header to see if the link can be assumed to work.
		 * 
		 * @param connection Connection to be checked
		 * @param caSearchResCon object - to send back the connection between the url and the category id (catId)
		 * @return true if the header info indicates that the link is valid, false otherwise
		 */
		private boolean checkHeaders(HttpURLConnection connection, CaSearchResCon caSearchResCon) {
			try {
				int status = connection.getResponseCode();
			
				//only accept responses with codes between 200-300
				if(status >= 200 && status < 300) {

					if(caSearchResCon != null){
						// HttpURLConnection follows same-protocol redirects by default, so the
						// reported URL can be the final one rather than the one requested.
						dispatchLinkSucceded(connection.getURL(), status, null, caSearchResCon.catIdInt);
						return true;
					}
					else{
						dispatchLinkSucceded(connection.getURL(), status, null, null);
						return true;
					}

				} else {
					// A 3xx counts as success only with a Location header and hideRedirect set.
					// For example, a 302 with Location is a success with status 302, but without
					// hideRedirect it fails with the Location as data. A plain 300 falls through
					// to the generic failure below.
					if(status >= 301 && status < 400) {
						
					    String location = connection.getHeaderField("Location");

						if(location != null && hideRedirect) {
							if(caSearchResCon != null){
								dispatchLinkSucceded(connection.getURL(), status, null, caSearchResCon.catIdInt);
								return true;
							}
							else{
								dispatchLinkSucceded(connection.getURL(), status, null, null);
								return true;
							}
						} else {
							if(caSearchResCon != null){
								dispatchLinkFailed(connection.getURL(), status, location, caSearchResCon.catIdInt);
								return false;
							}
							else {
								dispatchLinkFailed(connection.getURL(), status, location, null);
								return false;
							}
						}
					} else {
					    
						Integer id = null;
						if(caSearchResCon != null)
							id = caSearchResCon.catIdInt;
						// Every other code fails with empty data, including 4xx, 5xx and -1 for a
						// reply that is not valid HTTP.
						dispatchLinkFailed(connection.getURL(), status, "", id);
						return false;
					}
				}
			} catch (IOException ex) {
				// Connection did not return a HTTP-status.
				if(caSearchResCon != null){
					dispatchLinkFailed(connection.getURL(), NO_STATUS, null, caSearchResCon.catIdInt);
				}
				else{
					dispatchLinkFailed(connection.getURL(), NO_STATUS, null, null);
				}
				return false;
			}
		}
		
	}
	
	/**
	 * Get next link to be checked. This entry point is synchronized to avoid problems.
	 * 
	 * @return Next link to be checked, or <code>null</code> if we are done with this batch of checks
	 */
	synchronized private CaSearchResCon nextLink() {
		// The iterator is shared by all workers, hence the lock; null tells a worker the batch is
		// done.
		if(linkIterator.hasNext()) {
			CaSearchResCon caSearchResCon = linkIterator.next();
			return caSearchResCon;
		} else {
			return null;
		}
	}
	
	/** Add a LinkCheckListener to this LinkCheck
	 * @param listener an implementation of the LinkCheckListener interface
	 */
	public void addLinkCheckListener(LinkCheckListener listener) {
		listeners.add(listener);
	}
	
	/** Removes a LinkCheckListener from this LinkCheck 
	 * @param listener an implementation of the LinkCheckListener interface
	 */
	public void removeLinkCheckListener(LinkCheckListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Synchronized, so failure and success callbacks from different workers never run at the same
	 * time.
	 */
	private synchronized void dispatchLinkFailed(URL link, int statusCode, String data, Integer catIdInt) {
		LinkCheckEvent event = new LinkCheckEvent(this, link, statusCode, data, catIdInt);
		Iterator<LinkCheckListener> iterator = listeners.iterator();
		while(iterator.hasNext()) {
			LinkCheckListener listener = iterator.next();
			listener.linkFailed(event, link.toString());
		}
	}
	
	private synchronized void dispatchLinkSucceded(URL link, int statusCode, String data, Integer catIdInt) {
		LinkCheckEvent event = new LinkCheckEvent(this, link, statusCode, data, catIdInt);
		Iterator<LinkCheckListener> iterator = listeners.iterator();
		while(iterator.hasNext()) {
			LinkCheckListener listener = iterator.next();
			listener.linkSucceded(event);
		}
	}
	
	private void dispatchCheckCompleted() {
		// The completion event carries no link and status 0.
		LinkCheckEvent event = new LinkCheckEvent(this, null, 0);
		Iterator<LinkCheckListener> iterator = listeners.iterator();
		while(iterator.hasNext()) {
			LinkCheckListener listener = iterator.next();
			listener.checkCompleted(event);
		}
	}
	
}
