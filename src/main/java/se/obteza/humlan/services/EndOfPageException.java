/*
 * Checked exception with an optional message, adding no state beyond Exception.
 */
package se.obteza.humlan.services;

public class EndOfPageException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EndOfPageException() { }
	
	public EndOfPageException( String message ) 
	{ 
		super( message );
	}
}
