package se.obteza.humlan.database;

import org.apache.log4j.Logger;

import se.obteza.humlan.util.crypt.Scrambler;

public class ConnectionParams {
	
	public enum ConnectionMethods { JDBC, HTTP }
	/*
	 * Connection Method, JDBC (default) or HTTP
	 */
	private static ConnectionMethods connectionMethod = ConnectionMethods.JDBC;
	
	/*
	 * Database Connection parameters 
	 */
	
	private static final Logger log   = Logger.getLogger(ConnectionParams.class);
	private static String userName    = "appuser0";
	private static String password;
	private static String keyID       = "KEY_ID_PLACEHOLDER";
	private static String url         = "jdbc:oracle:thin:@//dbhost.example:1521/bi30";
	private static int cacheMinLimit  = 1;  
	private static int cacheMaxLimit  = 20;
	
	private static String driver      = "oracle.jdbc.OracleDriver";
	
	// -----------------------------------------------------------------------------
	
	/*
	 * Internal connection parameters
	 */
	
	private static ConnectionParams connectionparam = null;
	/*
	 * Inactivity timeout, default = 60
	 */
	private static int inactivityTimeout    = 60;
	
	/*
	 * Property check interval, default = 300
	 */
	
	private static int propertyCheckInterval = 300;

    /*
     * Time to check if connections are timed out. 
     */
    
    private static int timeoutCheckInterval = 30;
    
	/*
	 * Whether connections are validated, default = true
	 */
	
	private static boolean validateConnection = true;
	
	/*
	 * Default "Circulation unit" handling. Default = true
	 */
	
	private static boolean ShowDefCircUnit = true;
	
	private static boolean ValueDefCircUnit = true;
	
	/*
	 * Validation query.
	 */
	
	private static String sqlForValidateConnection = "select sysdate from dual"; 
	
	/*
	 * URL used for the HTTP database connection.
	 */
	 
	private static String HttpDbConnUrl;
	
	private static String ApiKey;
	
	private static String domainName;

	private static boolean allowAdLoginOnly = false;

	// -----------------------------------------------------------------------------
	// -----------------------------------------------------------------------------
	// -----------------------------------------------------------------------------
	
	/**
	 * Private constructor, to be accessed using static getConnectionParamInstance()
	 */
	
	private ConnectionParams(){
	}

	/**
	 * @return the shared instance
	 */
	public static ConnectionParams getConnectionParamInstance() {
		
		if(connectionparam==null) {
			connectionparam = new ConnectionParams();
		}
		
		return connectionparam;
	}
	
	/**
	 * @param driver The driver to set.
	 */
	public void setDriver(String driver) {
		ConnectionParams.driver = driver;
	}
	
	/**
	 * @return Returns the driver property.
	 */
	public static String getDriver() {
		return driver;
	}

	/**
	 * @return Returns the keyID.
	 */
	public static String getKeyID() {
		return keyID;
	}
	/**
	 * @param keyID The keyID to set.
	 */
	public void setKeyID(String keyID) {
		ConnectionParams.keyID = keyID;
	}
	/**
	 * @param url The url to set.
	 */
	public void setUrl(String url) {
		ConnectionParams.url = url;
	}

	/**
	 * @return Returns the url.
	 */
	public static String getUrl() {
		return url;
	}
	
	/**
	 * @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		ConnectionParams.userName = userName;
	}
	
	/**
	 * @return Returns the userName.
	 */
	public static String getUserName() {
		return userName;
	}
	
	/**
	 * @param password The password to set.
	 */
	
	public void setPassword(String password) {
		ConnectionParams.password = password;
	}
	
	/**
	 * @return Returns the password for the current userName and keyID.
	 */
	public static String getPassword() {
		return getPassword(userName, keyID);
	}
	
	/**
	 * Returns the explicitly set password, or else one derived from the
	 * user name and key.
	 */
	
	public static String getPassword(String userName, String keyID) {
		
		if((password != null) && (password.length() > 0)) {
			return password;
		}

		/*
		 * Derived from the reversed user name.
		 */
		
		StringBuilder sb = new StringBuilder(userName);
		Scrambler.setKeyBase64(keyID);
		sb.reverse();
		String passWord = Scrambler.encode(new String(sb)).substring(0, userName.length());
				
		return passWord.replace('/', '_');
	}
	
	/**
	 * @param cacheMaxLimit The cacheMaxLimit to set.
	 */
	
	public void setCacheMaxLimit(String cacheMaxLimit) {
		
		try {
			ConnectionParams.cacheMaxLimit = Integer.parseInt(cacheMaxLimit);
		}
		catch(Exception e) {
			log.error("Failed to set 'CacheMaxLimit'", e);
		}
	}
	
	/**
	 * @return Returns the cacheMaxLimit.
	 */
	
	public static int getCacheMaxLimit() {
		return cacheMaxLimit;
	}
	
	/**
	 * @param cacheMinLimit The cacheMinLimit to set.
	 */
	
	public void setCacheMinLimit(String cacheMinLimit) {
		
		try {
			ConnectionParams.cacheMinLimit = Integer.parseInt(cacheMinLimit);
		}
		catch(Exception e) {
			log.error("Failed to set 'CacheMinLimit'", e);
		}
	}
	
	/**
	 * @return Returns the cacheMinLimit.
	 */
	
	public static int getCacheMinLimit() {
		return cacheMinLimit;
	}
	
    /**
     * Returns driverInfo
     *
     * @return the url
     */
	
	public static String getDriverInfo() {
		return getUrl();
	}
	
    /**
     * Returns the SID, i.e. the part of the url after the last '/'.
     *
     * @return The SID
     */
	
	public static String getSID() {
		
		int index = url.lastIndexOf("/");
		return url.substring(index + 1, url.length());
	}
	
	/**
	 * @return the inactivity timeout
	 */
	public static int getInactivityTimeout() {
		return inactivityTimeout;
	}
	
	/**
	 * @return the timeout check interval
	 */
	public static int getTimeoutCheckInterval() {
		return timeoutCheckInterval;
	}
	
	/**
	 * @param inactivityTimeout
	 */
	public void setInactivityTimeout(String inactivityTimeout) {
		
		try {
			ConnectionParams.inactivityTimeout = Integer.parseInt(inactivityTimeout);
		}
		catch(Exception e) {
			log.error("Failed to set 'InactivityTimeout'", e);
		}
	}
	
	/**
	 * @return the property check interval
	 */
	public static int getPropertyCheckInterval() {
		
		return propertyCheckInterval;
	}
	
	/**
	 * @param propertyCheckInterval
	 */
	public void setPropertyCheckInterval(String propertyCheckInterval) {
		
		try {
			ConnectionParams.propertyCheckInterval = Integer.parseInt(propertyCheckInterval);
		}
		catch(Exception e) {
			log.error("Failed to set 'PropertyCheckInterval'", e);
		}
	}
	
    /**
     * Validation - yes or no?
     *
     * @return whether connections are validated
     */
	
	public static boolean getValidateConnection() {
		return validateConnection;
	}
	
	/**
	 * @param validateConnection
	 */
	
	public void setValidateConnection(String validateConnection) {
		
		try {
			ConnectionParams.validateConnection = Boolean.parseBoolean(validateConnection);
		}
		catch(Exception e) {
			log.error("Failed to set 'ValidateConnection'", e);
		}
	}
	
    /**
     * Returns UserInfo
     *
     * @return user/password@schema
     */
	
	public static String getUserInfo() {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(userName);
		sb.append("/");
		sb.append(getPassword());
		sb.append("@");
			
		int index = url.lastIndexOf("/");		
		String schema = url.substring(index + 1, url.length());
		
		sb.append(schema);
		
		return sb.toString();
	}

	/**
	 * @return whether the default "Circulation unit" is shown
	 */
	public static boolean getShowDefCircUnit() {
		return ShowDefCircUnit;
	}

	/**
	 * @return whether a default "Circulation unit" value is used
	 */
	public static boolean getValueDefCircUnit() {
		return ValueDefCircUnit;
	}
	
	/**
	 * to set if real "Circulation unit" should be shown or a default one
	 */
	public void setShowDefCircUnit(boolean showDefCircUnit) {
		ShowDefCircUnit = showDefCircUnit;
		
	}

	/**
	 * to set if a default "Circulation unit" value should be used
	 */
	public void setValueDefCircUnit(boolean valueDefCircUnit) {
		ValueDefCircUnit = valueDefCircUnit;
	}
	
    /**
     * Returns validation query.
     *
     * @return the validation query
     */
	
	public static String getSqlForValidateConnection() {
		return sqlForValidateConnection;
	}

	/**
	 * @param sql
	 */
	public static void setSqlForValidateConnection(String sql) {
		
		ConnectionParams.sqlForValidateConnection = sql;
	}
	
	/**
	 * Connection Method, JDBC (default) or HTTP
	 * 
	 * @return	ConnectionMethods
	 */
	
	public static ConnectionMethods getConnectionMethod() {
		return connectionMethod;
	}
	
	/**
	 * Connection Method, JDBC (default) or HTTP
	 * 
	 * @param connectionMethod ConnectionMethods
	 */
	public void setConnectionMethod(ConnectionMethods connectionMethod) {
		ConnectionParams.connectionMethod = connectionMethod;
	}
	
	/**
	 * Connection Method, JDBC (default) or HTTP
	 * 
	 * @param connectionMethod String
	 */
	public void setConnectionMethod(String connectionMethod) {
		
		ConnectionParams.connectionMethod = ConnectionMethods.valueOf(connectionMethod);
	}

	/**
	 * @return HttpDbConnUrl
	 */
		
	public static String getHttpDbConnUrl() {
		return HttpDbConnUrl;
	}

	/**
	 * @param httpDbConnUrl
	 */

	public static void setHttpDbConnUrl(String httpDbConnUrl) {
		HttpDbConnUrl = httpDbConnUrl;
	}

	/**
	 * @return the apiKey
	 */
	public static String getApiKey() {
		return ApiKey;
	}

	/**
	 * @param apiKey the apiKey to set
	 */
	public static void setApiKey(String apiKey) {
		ApiKey = apiKey;
	}

	/**
	 * Get Domain Name.
	 * 
	 * @return	String
	 */
	public static String getDomainName() {
		return domainName;
	}

	/**
	 * Set Domain Name.
	 * 
	 * @param	absDomainName
	 */
	public static void setDomainName(String absDomainName) {
		ConnectionParams.domainName = absDomainName;
	}

	/**
	 * @return the allowAdLoginOnly
	 */
	public static boolean isAllowAdLoginOnly() {
		return allowAdLoginOnly;
	}

	/**
	 * @param allowAdLoginOnly the allowAdLoginOnly to set
	 */
	public static void setAllowAdLoginOnly(boolean allowAdLoginOnly) {
		ConnectionParams.allowAdLoginOnly = allowAdLoginOnly;
	}
}
