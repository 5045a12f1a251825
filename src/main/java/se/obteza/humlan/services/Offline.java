package se.obteza.humlan.services;

import com.sollalio.bookit.shared.security.WorkstationFileCrypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJOfflineException;

/**
 * The Offline class is responsible for saving loan and return transaction data
 * when the server is off-line.
 * The transaction data is saved on the local disk.
 */
public class Offline
{    
  /** Instance variable references the Log4j Logger */
  private static Logger logger = Logger.getLogger( Offline.class );	
  /**Fixed part of the file name */
  public static final String FILE_NAME = "OfflineTrans";   
  /**The extension new (.new)*/
  public static final String NEW_FILE_EXT = ".new"; 
  /**The extension old (.old)*/
  public static final String OLD_FILE_EXT = ".old"; 
  /**The extension save (.save)*/
  public static final String SAVE_FILE_EXT = ".save"; 
  /**The directory name = "Offline" */
  public static final String OFFLINE_DIR = "Offline"; 
  /**The separator ; (semicolon) */
  public static final String SEPARATOR = ";";
  /**String used to separate transactions */
  public static final String TRANS_SEPARATOR = ";";
  /**String used to separate loaned items for the same borrower*/
  public static final String BORROWER_SEPARATOR = ",";  
  /**The fixed length of a parameter */
  public static final int MAX_PARAM_LENGTH = 500;
  
   /**Type socialsecuritynumber */
  public static final String TYPE_SOC_SEC_NO = "0";
    /**Type borrowercard*/
  public static final String TYPE_BORR_CARD = "1";
   /**LOAN token*/
  public static final String LOAN = "1";  
   /**RETURN token*/
  public static final String RETURN = "2";
  
  /** Auxiliary variable */
  private static PrintWriter printWriter;
  /** Auxiliary variable */
  private static FileOutputStream outputStream;

  /**
   * Returns the directory to where the file is put. 
   * @return The directory.
   * @exception se.obteza.humlan.exceptions.BTJOfflineException
   */
  public static File getDir() throws BTJOfflineException
  {
	  File offlinefile;
	  
	  // A root of "." counts as unset, so the user document root or user.home is used instead.
	  if( System.getProperty("bookit.offline.root") != null && 
	      !System.getProperty("bookit.offline.root").equals(".") )  
	  {		  
		  String rootStr = System.getProperty("bookit.offline.root");
		  
		  // Appending the separator only when it is missing avoids a doubled separator in the
		  // path.
		  if( rootStr.endsWith(File.separator) )
			  offlinefile = new File(rootStr+OFFLINE_DIR);
		  else
			  offlinefile = new File(rootStr+File.separator+OFFLINE_DIR);
	  }
	  else if( System.getProperty("bookit.userDoc.root") != null )		  
	  {		  
		  String rootStr = System.getProperty("bookit.userDoc.root");
		  
		  if( rootStr.endsWith(File.separator) )
			  offlinefile = new File(rootStr+OFFLINE_DIR);
		  else
			  offlinefile = new File(rootStr+File.separator+OFFLINE_DIR);
	  }	  
	  else
	  {
		  String userStr = System.getProperty("user.home");
		  
		  if( userStr.endsWith(File.separator) )
			  offlinefile = new File(userStr+OFFLINE_DIR);
		  else
			  offlinefile = new File(userStr+File.separator+OFFLINE_DIR);		  
	  }
		  
	  // An existing directory is reused. If a plain file has this name, mkdirs fails and an
	  // exception is thrown.
	  if (!offlinefile.isDirectory())
	  {
	  	  boolean dirCreated = offlinefile.mkdirs();
	  	    	
	  	  if (!dirCreated)
	  	  {
	  	  	  throw new BTJOfflineException("Could not create directory : "+offlinefile.getAbsolutePath());
	  	  }
	  }
	  
    return offlinefile;
  }
  
  /**
   * This method returns an instance of PrinterWriter. 
   * @return An instance of PrinterWriter.
   * @exception java.io.IOException
   * @exception se.obteza.humlan.exceptions.BTJOfflineException.
   */
  public static PrintWriter getPrintWriter() throws IOException,BTJOfflineException
  {    
    // One writer, and so one file, is shared by all saves until closePrintWriter resets it to
    // null.
    if( printWriter == null )
    {
      // A millisecond timestamp gives each new writer its own file name.
      SimpleDateFormat dateFormatter = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );			          
      File file = new File(getDir(), FILE_NAME+
                           dateFormatter.format(new Date())+
                           NEW_FILE_EXT);    
     logger.debug(file);

      outputStream = new FileOutputStream(file.getAbsolutePath(),true);
      // Auto flush makes each println reach the file at once, so checkError in save sees the
      // failure.
      printWriter = new PrintWriter(outputStream,true);
      // The header is written in plain text, once per file, before any encrypted line.
      printWriter.println("BOOKIT-OFFLINE-ENC1");  // identify file     
    }
    
    return printWriter;    
  }
  
  /**
   * This method saves a loan transaction with the given parameters.
   * @param loanDate Date the item is loaned.
   * @param cardIdStr Borrower card id.
   * @param socSecNoStr Borrower social security number
   * @param labelStr Item barcode
   * @param borrTime Borrowing time
   * @exception se.obteza.humlan.exceptions.BTJOfflineException.
   */
  public static void saveLoan( Date loanDate, String cardIdStr, String socSecNoStr,
                               String labelStr, String borrTime ) 
                               throws BTJOfflineException
  {    
    save(LOAN,loanDate,cardIdStr,socSecNoStr,labelStr,borrTime);
  }
  
  /**
   * This method saves a return transaction with the given parameters.
   * @param loanDate Date the item is returned.
   * @param labelStr Item barcode
   * @exception se.obteza.humlan.exceptions.BTJOfflineException.
   */
  public static void saveReturn( Date loanDate, String labelStr ) 
                                 throws BTJOfflineException 
  {
     save(RETURN,loanDate,"","",labelStr,"");    
  }
  
  /** Auxiliary method, to avoid code duplication.*/
  private static void save( String transType, Date inDate, String cardIdStr, 
                            String socSecNoStr, String labelStr, String borrTimeStr ) 
                            throws BTJOfflineException
  {
    StringBuilder dateStB = new StringBuilder();
    StringBuilder labelStB = new StringBuilder(); 
    // An empty social security number selects the borrower card type; any other value, even for a
    // return, selects type "2" and makes the social security number the identifier. A null here
    // throws before anything is written.
    String borrTypeStr = ( socSecNoStr.equals("") ) ? TYPE_BORR_CARD : "2";
    StringBuilder identifierStB = new StringBuilder();
    
    int timeShift = 10;    
    Calendar calendar = new GregorianCalendar();
    calendar.setTime(inDate);

    // The date field is yyyyMMddHHmmss in the default time zone, zero padded to 14 digits while
    // the year has four digits.
    dateStB.append(calendar.get(Calendar.YEAR));        
    
    if( (calendar.get(Calendar.MONTH)+1) < 10 )
    	dateStB.append("0");
      
    dateStB.append(calendar.get(Calendar.MONTH)+1);
    
    if( calendar.get(Calendar.DAY_OF_MONTH) < 10 )
        dateStB.append("0");
        
    dateStB.append(calendar.get(Calendar.DAY_OF_MONTH));
    
    if( calendar.get(Calendar.HOUR_OF_DAY) < 10 )
	dateStB.append("0");
      
    dateStB.append(calendar.get(Calendar.HOUR_OF_DAY));
    
    if( calendar.get(Calendar.MINUTE) < 10 )
	dateStB.append("0");
      
    dateStB.append(calendar.get(Calendar.MINUTE));
    
    if( calendar.get(Calendar.SECOND) < 10 )
	dateStB.append("0");
      
    dateStB.append(calendar.get(Calendar.SECOND));
    identifierStB.append((borrTypeStr.equals(TYPE_BORR_CARD)) ? cardIdStr : socSecNoStr);
    
    // Identifier and label are left padded with '*' to 25 characters but never cut, so a longer
    // value shifts every later field. A return has an empty card id and becomes 25 '*'.
    while( identifierStB.length() < 25 )
        identifierStB.insert(0,'*');
    
    labelStB.append(labelStr);
    
    // Example: label "12345" becomes 20 '*' followed by "12345".
    while( labelStB.length() < 25 )
        labelStB.insert(0,'*');
          
    while( borrTimeStr.length () < 3 )
        borrTimeStr = "*" + borrTimeStr;
    /*
     * create the line
     */
    try {
      // With inputs that fit, the plain line is 1 + 14 + 25 + 1 + 25 + 3 = 69 characters. Only its
      // encrypted form is written.
      String plainLine = transType + dateStB + labelStB + borrTypeStr + identifierStB + borrTimeStr;
      PrintWriter writer = getPrintWriter();
      writer.println( WorkstationFileCrypto.getInstance().encryptLine(plainLine) );      
      // PrintWriter does not throw on write failures, so the error flag is the only sign that the
      // line was lost.
      if( writer.checkError() )
      {
        logger.error("Could not write offline transaction");
        throw new BTJOfflineException("Could not write offline transaction");
      }
    }
    catch (IOException e) {
      logger.error(e);
      throw new BTJOfflineException (e.getMessage());
    }
  }
  
  /**
   * Closes the printWriter.
   * @exception se.obteza.humlan.exceptions.BTJOfflineException.
   */
  private static void closePrintWriter() throws BTJOfflineException
  {
    if( printWriter != null )
    {
      try 
      {
        printWriter.close();
        // Clearing the fields lets the next getPrintWriter open a new file.
        printWriter = null;
        outputStream.close();
        outputStream = null;
      }
      catch( Exception e)
      {
        throw new BTJOfflineException();
      }
    }
  }
  
  /**
   * Method is called by the garbage collector on an object before reclaiming it.
   */
  @Override
  public void finalize()
  {
    try {
      closePrintWriter();      
    } catch (Exception e) {
      logger.error(""+e,e);
    }
  }
}
