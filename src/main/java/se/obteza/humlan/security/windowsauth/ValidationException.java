package se.obteza.humlan.security.windowsauth;

/**
 * Thrown when a user could not be authenticated against Active Directory.
 */
public class ValidationException extends Exception {

   private static final long serialVersionUID = 1L;

   public ValidationException(String message) {
      super(message);
   }

   public ValidationException(String message, Throwable cause) {
      super(message, cause);
   }
}
