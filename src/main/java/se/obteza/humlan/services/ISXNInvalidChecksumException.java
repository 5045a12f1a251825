/*
 * Checked exception that ISXNValidation throws when a weighted checksum does not come out even.
 */
package se.obteza.humlan.services;

public class ISXNInvalidChecksumException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ISXNInvalidChecksumException() { }
	
	public ISXNInvalidChecksumException( String message ) 
	{ 
		super( message );
	}
}
