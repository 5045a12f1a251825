package se.obteza.humlan.mainframe;

import com.sun.security.auth.module.NTSystem;

import java.net.InetAddress;
import java.net.UnknownHostException;

import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.security.windowsauth.ActiveDirectoryAuthentication;
import se.obteza.humlan.security.windowsauth.ValidationException;

/**
 * Login against Active Directory.
 */
public class ADLogin {
  private boolean active = false;
  private NTSystem ntSystem;

  
  
  /**
   * Constructor loading value
   */
  public ADLogin() {
    ntSystem = new NTSystem();
    active = Integer.parseInt(GlobalParams.USE_AD_LOGIN) == 0 ? false : true;
  }

  /**
   * Reload the value from the global parameters
   * @return  True if AD login is active
   */
  public boolean reloadActive() {
    active = Integer.parseInt(GlobalParams.USE_AD_LOGIN) == 0 ? false : true;
    return active;
  }
  
  /**
   * Return if AD login is active
   * @return  True if AD login.
   */
  public boolean isActive() {
    return active;
  }
  
  /**
   * Set if the value is to be activated or not
   * @param active  Can be true or false
   */
  public void setActive(boolean active) {
    this.active = active;
  }

  
  
  
  
  private String getDomainName() {
    String domainName = null;
    
    if (ConnectionParams.getDomainName() == null) {
      InetAddress addr;
      try {
        addr = InetAddress.getByName(InetAddress.getLocalHost().getHostName());
        String hostnameCanonical = addr.getCanonicalHostName();
        domainName = hostnameCanonical.substring(hostnameCanonical.indexOf(".") + 1);
      } catch (UnknownHostException e) {
        e.printStackTrace();
      }
    }
    else {
      domainName = ConnectionParams.getDomainName();
    }
    return domainName;
  }
  
  /**
   * Authenticate the user against Active Directory in the current domain
   * @param  user  The user name
   * @param  pwd  The password
   * @return  True if the user was authenticated, false if no domain was found
   * @throws  ValidationException  When the authentication fails
   */
  public boolean doADLogin(String user, String pwd) throws ValidationException {
    boolean success = false;
    String domainName = getDomainName();
    
    if (domainName != null) {
      try {
        ActiveDirectoryAuthentication ada = new ActiveDirectoryAuthentication(domainName);
        ada.authenticate(user, pwd);
        success = true;
      } catch (ValidationException ve) {
        throw new ValidationException(ve.getMessage(), ve.getCause());
      }
    }
    return success;
  }
  
  public String getADUser() {
    return ntSystem.getName();
  }
}
