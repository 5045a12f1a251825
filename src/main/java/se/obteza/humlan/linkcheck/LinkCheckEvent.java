/*
 * Carries the result of checking one URL to listeners: the source object, the link, a status code,
 * and optional data and category id. The short constructor sets data and the category id to null.
 */
package se.obteza.humlan.linkcheck;

import java.net.URL;
import java.util.EventObject;

public class LinkCheckEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	
	private URL link;
	private int statusCode;
	private String data;
	private Integer catIdInt;
	
	public LinkCheckEvent(Object source, URL link, int statusCode, String data, Integer catIdInt) {
		super(source);
		this.link = link;
		this.statusCode = statusCode;
		this.data = data;
		this.catIdInt = catIdInt; 
	}
	
	/**
	 * Delegates to the full constructor, so getData and getCatID return null.
	 */
	public LinkCheckEvent(Object source, URL link, int statusCode) {
		this(source, link, statusCode, null, null);
	}
	
	public URL getLink() {
		return link;
	}
	
	public int getStatusCode() {
		return statusCode;
	}
	
	public String getData() {
		return data;
	}
	
	public Integer getCatID(){
		return catIdInt;
	}
	
	/**
	 * The category id is left out, and a null link or data prints as "null".
	 */
	public String toString() {
		StringBuilder buffer = new StringBuilder(500);
		buffer.append("");
		buffer.append(super.toString());
		buffer.append(" link = ").append(link);
		buffer.append(" statusCode = ").append(statusCode);
		buffer.append(" data = ").append(data);
		return buffer.toString();
	}
	

}
