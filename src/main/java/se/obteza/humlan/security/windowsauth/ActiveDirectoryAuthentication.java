package se.obteza.humlan.security.windowsauth;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;

/**
 * Authenticates a user against Active Directory with an LDAP bind
 * (user@domain and password) to the domain's domain controllers.
 */
public class ActiveDirectoryAuthentication {

   private static Logger logger = Logger.getLogger(ActiveDirectoryAuthentication.class);
   private static final String CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
   private String domain;

   /**
    * @param domain  The DNS name of the Windows domain, e.g. library.example.org
    */
   public ActiveDirectoryAuthentication(String domain) {
      this.domain = domain;
   }

   /**
    * Binds to the domain's LDAP service with the user's credentials.
    * @param user  The user name (without domain)
    * @param pwd  The password
    * @throws ValidationException  When the credentials are refused or no domain controller answers
    */
   public void authenticate(String user, String pwd) throws ValidationException {
      if (user == null || user.length() == 0 || pwd == null || pwd.length() == 0) {
         // an empty password would be an anonymous bind, which always succeeds
         throw new ValidationException("User name and password are required");
      }
      Hashtable<String, String> env = new Hashtable<>();
      env.put(Context.INITIAL_CONTEXT_FACTORY, CONTEXT_FACTORY);
      env.put(Context.PROVIDER_URL, "ldap://" + domain);
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, user + "@" + domain);
      env.put(Context.SECURITY_CREDENTIALS, pwd);
      DirContext ctx = null;
      try {
         ctx = new InitialDirContext(env);
         logger.debug("AD login ok for " + user + "@" + domain);
      } catch (AuthenticationException ae) {
         throw new ValidationException("Invalid user name or password", ae);
      } catch (NamingException ne) {
         throw new ValidationException("No contact with the domain " + domain, ne);
      } finally {
         if (ctx != null) {
            try {
               ctx.close();
            } catch (NamingException ignore) {
               logger.debug(ignore);
            }
         }
      }
   }
}
