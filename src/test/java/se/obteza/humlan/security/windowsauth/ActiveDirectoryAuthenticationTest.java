package se.obteza.humlan.security.windowsauth;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ActiveDirectoryAuthenticationTest {

   /** An empty password would be an anonymous LDAP bind, which a server accepts: it is refused first. */
   @Test
   void emptyPasswordIsRefusedWithoutAsking() {
      assertThrows(ValidationException.class, () -> new ActiveDirectoryAuthentication("humlan.example").authenticate("ada", ""));
   }

   /**
    * Nothing is expected to listen on port 1 of the loopback address; the failed connection must
    * come out as ValidationException.
    */
   @Test
   void unreachableDomainControllerIsValidationFailure() {
      assertThrows(ValidationException.class, () -> new ActiveDirectoryAuthentication("127.0.0.1:1").authenticate("ada", "secret"));
   }
}
