package se.obteza.humlan.services;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.print.PrintService;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.constants.PrintConst;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The PrintLabel class is the technical class responsible for the printing of 
 * labels.
 */
public class PrintLabel implements Printable
{
  /** Instance variable references the Log4j Logger */
  private static Logger logger = Logger.getLogger( PrintLabel.class );	
  /** String to print */
  private String toPrint = null;
  /** X-position */
  private int xpos;
  /** Y-position */
  private int ypos;
  /** Font name */
  private String fontName;
  /** Font size */
  private int fontSize;
  /** Font style */
  private int fontStyle;
  /** Paper orientation */
  private int orientation;

  /**
   * Default constructor.
   */
  public PrintLabel() 
  {
  }

  /**
   * This method prints a label.
   * @param gra
   * @param pf
   * @param pi
   * @return PrintLabel.PAGE_EXISTS if has to print,(PrintLabel.NO_SUCH_PAGE
   * otherwise.
   * @exception java.awt.print.PrinterException.
   */
  public int print(Graphics gra, PageFormat pf, int pi) 
                   throws PrinterException 
  {
    if( pi > 0 )
      return NO_SUCH_PAGE;

    /*
     * Retrieve the format.
     */
    Graphics2D g2d = (Graphics2D) gra;
    int y = ypos;
    int x = xpos;
    g2d.setFont(new Font(fontName, fontStyle, fontSize));
    StringTokenizer token = new StringTokenizer(toPrint, "\n");

    /*
     * Draw each line, one font size below the previous one.
     */
    while (token.hasMoreTokens()) 
    {
      g2d.drawString(token.nextToken(), x, y);
      y += fontSize;
    }
    
    return PAGE_EXISTS;
  }

  //---------------------------------------------------------------------------

  /**
   * This method prints an label in the given position.
   * @param printerParamCon
   * @param labelText
   * @param copies
   * @exception java.awt.print.PrinterException.
   */
  public void printLabel(PrinterParamCon printerParamCon, String labelText,int copies) 
                         throws PrinterException 
  {
    toPrint = labelText;
    /*
     * Convert from millimetres to points.
     */
    xpos = (int) ((printerParamCon.getXpos().intValue() - 1) * 72 / 25.4);
    ypos = (int) ((printerParamCon.getYpos().intValue() - 1) * 72 / 25.4);
    fontName = printerParamCon.getFont();
    fontSize = printerParamCon.getFontSize();
    fontStyle = printerParamCon.getFontStyle();
    orientation = printerParamCon.getOrientation();

    /*
     * Select the printer by name.
     */
    PrinterJob job = PrinterJob.getPrinterJob();    
    PrintService[] pservs = PrinterJob.lookupPrintServices(); 
    for (int i = 0; i < pservs.length; i++){
      if (pservs[i].getName().compareTo(printerParamCon.getPrinterName()) == 0){
        job.setPrintService (pservs[i]);
      }
    }

    /*
     * Set paper format.
     */
    PageFormat printPageFormat = job.defaultPage();
    
    if(orientation == 0)
    {
      Paper printPaper = new Paper();
      double widthPaper = printerParamCon.getXSize().intValue() * 72 / 25.4;
      double heightPaper = printerParamCon.getYSize().intValue() * 72 / 25.4;
      printPaper.setSize(widthPaper,heightPaper);
      printPaper.setImageableArea(0,0,widthPaper,heightPaper);
      printPageFormat.setPaper(printPaper);
      printPageFormat.setOrientation(0);
    }
    else
    {
      Paper printPaper = printPageFormat.getPaper();
      printPaper.setSize(printPageFormat.getWidth()-2,printPageFormat.getHeight()-2);
      printPaper.setImageableArea(0,0,printPageFormat.getWidth()-5,printPageFormat.getHeight()-5);
      printPageFormat.setPaper(printPaper);
    }
    job.setPrintable(this, printPageFormat);
    job.setCopies(copies);
    job.print(); 
  }

  //---------------------------------------------------------------------------- 

  /**
   * This method calls the right printing method.
   * @param printerParamCon
   * @param labelText
   * @param copies
   * @exception java.awt.print.PrinterException.
   */
  public void printBiblLabel(PrinterParamCon printerParamCon, String labelText,int copies)
                             throws PrinterException
  {
	if (printerParamCon.getEscSeq().length() > 0)
	{
          // Escape sequence given: send the text through spool_file.exe
	  printBiblOldStyleLabel(printerParamCon,labelText,copies);
	} 
	else
	{
	  printLabel(printerParamCon,labelText,copies);
	}
  }

  //---------------------------------------------------------------------------

  /**
   * This method prints an label (old style).
   * @param printerParamCon
   * @param labelText
   * @param copies
   */
  private void printBiblOldStyleLabel(PrinterParamCon printerParamCon, String labelText,int copies)
  {
    try {
      String bookitInstallRoot = Tools.getInstallRoot();
      StringBuilder filename = new StringBuilder();
      
      /*
       * Create tmpFile unique
       */
      filename.append(Integer.toString(GlobalInfo.getSequenceId()));
      filename.append(GlobalInfo.getUserId());
      
      File tmpFile = File.createTempFile(filename.toString(),".txt");
            
      FileWriter fw = new FileWriter(tmpFile);    
      StringBuilder sb = new StringBuilder();          
      int[] arr = splitStringOfInts(printerParamCon.getEscSeq(),",");
      for (int i = 0; i < arr.length; i++) 
         sb.append((char)arr[i]);
      char[] ca = labelText.toCharArray();
              
      for (int i=0;i<ca.length;i++)
      {
        if (ca[i] == '\n')
          {
             /* Put a space before each line break. */
             sb.append(" ").append(ca[i]);
          }
        else
        {
             sb.append(ca[i]);
        }
      }      
      /*
       * Write the lines separated by PrintConst.LINE_SEPARATOR
       */
      String s = sb.toString();
      StringTokenizer t = new StringTokenizer(s,"\n");
      boolean first = true;
      while (t.hasMoreTokens())
      {
        if (first)
         first = false;
        else
         fw.write(PrintConst.LINE_SEPARATOR);
        String str = t.nextToken();
        fw.write(str);                  
      }
      /*
       * Eject
       */
      fw.write("\f");
      fw.flush();
      fw.close();
      
      for (int i = 0; i < copies; i++) 
      {
        /*
         * Invoke spool_file.exe.
         */
          String command = bookitInstallRoot+
                         "/bin/spool_file.exe "+
                         tmpFile.getAbsolutePath()+
                         " \""+printerParamCon.getPrinterName()+"\"";
    
          logger.info("Printing with command: "+command);
    
          Process process = Runtime.getRuntime().exec(command);
          BufferedInputStream bisOut = new BufferedInputStream(process.getInputStream());
          BufferedInputStream bisErr = new BufferedInputStream(process.getErrorStream());
          try {
            Thread.sleep(1500);
          } catch (InterruptedException e) {}
    
          byte[] outBuf = new byte[2000];
          byte[] errBuf = new byte[2000];
    
          int outLength = bisOut.read(outBuf);
          int errLength = bisErr.read(errBuf);
    
          if (outLength > 0) 
          {
            String out1 = new String(outBuf, 0, outLength);            
            logger.info("output from spool_file.exe: "+out1);
          }
    
          if (errLength > 0)
          {
            String out2 = new String(errBuf, 0, errLength);            
            logger.info("error from spool_file.exe: "+out2);
          }      
      }
      
      /*
       * Clean up.
       */
      tmpFile.deleteOnExit();
    } 
    catch (IOException e) 
    {
      logger.error(e.toString(),e);
    }
  }

  //---------------------------------------------------------------------------

  /**
   * Split a string into integers (decimal) separated by the given delimiter.
   * @param toSplit
   * @param delim
   * @return arr
   */
  private int[] splitStringOfInts(String toSplit, String delim) 
  {
    StringTokenizer tokenizer = new StringTokenizer(toSplit,delim);
    int[] retArr = new int[tokenizer.countTokens()];
    int index = 0;
    
    while (tokenizer.hasMoreTokens()) 
    {
      String token = tokenizer.nextToken().trim(); 
        
      retArr[index] = Integer.valueOf(token).intValue();
      index++;
    }
    
    return retArr;
  }

  //---------------------------------------------------------------------------

  /**
   * Removes the labels that have been renewed from print vector.
   * @param labels.
   * @param pPrintVec.
   * @param copiesToRenew.
   * @return copiesToRenew.
   */
  public static int removeLabelsFromPrintVec(Integer[] labels, Vector<PrintTransCon> pPrintVec,int copiesToRenew) 
  {
    
    for (Integer label : labels)
    {
      copiesToRenew--;
      PrintTransCon printTransCon = null;
      Iterator<PrintTransCon> it = pPrintVec.iterator();
      
      while (it.hasNext()) 
      {
        printTransCon = it.next();
        
        if(printTransCon.loanIdStr.equals(label.toString())) 
        {
          pPrintVec.removeElement(printTransCon);
          
          break;
        }
      }
    }
    
    return copiesToRenew;
  }

  //---------------------------------------------------------------------------

  /**
   * This method creates the label text. 
   * @param tmpLabel
   * @param depIdStr
   * @param locIdStr
   * @param locDate
   * @param pubStr
   * @param devlocmarcStr
   * @param format
   * @param noOfCharRow
   * @return sb
   */
  public String getBibliographicLabel(String tmpLabel, String depIdStr,String locIdStr,Date locDate,String pubStr,
                                      String devlocmarcStr,String format,Integer noOfCharRow )
  {
    StringBuilder sb = new StringBuilder();
		
    /*
     * Create the first row
     */
    if(depIdStr.length() >= noOfCharRow.intValue())
    {
    	sb.append(depIdStr.substring(0, noOfCharRow.intValue()));
    }
    else
    {
      sb.append(depIdStr);
      int noOfSpace = noOfCharRow.intValue() - depIdStr.length() - locIdStr.length();

      if(noOfSpace <= 0)
      {
        sb.append(" ");
        sb.append(locIdStr.substring(0, noOfCharRow.intValue() - depIdStr.length() - 1));
      }
      else
      {
        for(int i = 0;i < noOfSpace;i++)
    	  sb.append(" ");
      
        sb.append(locIdStr);
      }
    }
    
    sb.append("\n");
    sb.append(" ");
    sb.append("\n");
    /*
     * Create the second row
     */
    if(devlocmarcStr != null && devlocmarcStr.length() > 0)
      sb.append(devlocmarcStr);
    else
      sb.append(printOneRow(getFormatTxt(format, "{LABEL}"),noOfCharRow));
      sb.append("\n");
    /*
     * Create the third row
     */
      sb.append(printOneRow(getFormatTxt(format, "{AUTHOR}"),noOfCharRow));
      sb.append("\n");
    /*
     * Create the forth row
     */
      sb.append(printOneRow(getFormatTxt(format, "{TITLE}"),noOfCharRow));
      sb.append("\n");
    /*
     * Create the fifth row
     */
    if(pubStr != null && pubStr.length() > 0)
      sb.append(pubStr);
    else
      sb.append(printOneRow(getFormatTxt(format, "{TITLE-N}"),noOfCharRow));
    
    sb.append("\n");
    /*
     * Create the sixth row
     */
    
    sb.append(printOneRow(getFormatTxt(format, "{LINE 7}"),noOfCharRow));
    sb.append("\n");
    /*
     * Create the last row
     */
    sb.append(tmpLabel);
    
    int noOfSpace = noOfCharRow.intValue() - tmpLabel.length() - Validate.formatDate(locDate).length();
    
    for(int i = 0;i < noOfSpace;i++)
      sb.append(" ");
    
    sb.append(Validate.formatDate(locDate));
    sb.append("\n");
    
    return  sb.toString();
  }

  //----------------------------------------------------------------------------

  /**
   * Help method.
   * @param format
   * @param key
   * @return st.nextToken.substring(key.length() + 1)
   */
  private String getFormatTxt(String format, String key)
  {
    StringTokenizer st = new StringTokenizer(format, "\n");

    while (st.hasMoreTokens())
    {
      String formatLine = st.nextToken();

      if(formatLine.startsWith(key)){
        return(formatLine.substring(key.length() + 1));
      }
    }
    return("");
  }

  //----------------------------------------------------------------------------

  /**
   * Help method.
   * @param text
   * @param noOfCharRow
   * @return the text cut to noOfCharRow characters, or a single space if empty
   */
  private String printOneRow(String text,Integer noOfCharRow)
  {
    if(text != null && text.length() > 0){  	
      if(text.length() > noOfCharRow.intValue())
      {
        return text.substring(0, noOfCharRow.intValue());
      }
      else
      {
        return text;
      }
    }
    else
      return " ";
  }
  
  //----------------------------------------------------------------------------
  
    /**
     * This method adds line-breaks for table-of-contents call-number
     * if needed
     */
    public String formatCallNo(String inStr)
    {
        StringBuffer out = new StringBuffer();
        int j = 0;
        int k = 0;

        // Row 1 (AA01)
        for (int i = 0; i < inStr.length(); i++)
        {
            if ( !isAlphabetic(inStr.charAt(i)) )
            {
                out.append(inStr.substring(0,i)); out.append("\n");
                j = i;
                break;
            }
        }
        // Row 2-n
        for (int i = j; i < inStr.length(); i++)
        {
            if (inStr.charAt(i) == '.')
            {
                if ( i + 1 < inStr.length() && isAlphabetic(inStr.charAt(i+1)) )
                {
                    if (inStr.substring((k>0?k:j),i).length() > 0)
                    {
                        out.append(inStr.substring((k>0?k:j),i)); out.append("\n");
                    }
                    k = i;
                }
            }
            else if (inStr.charAt(i) == ' ')
            {
                if (inStr.substring((k>0?k:j),i).length() > 0)
                {
                    out.append(inStr.substring((k>0?k:j),i)); out.append("\n");
                }
                k = i+1;
            }
        }
        out.append(inStr.substring((k>0?k:j))); out.append("\n"); // add rest of call no

        return out.toString();
    }

    private boolean isAlphabetic( char ch )
    {
        // Accept only a-z or A-Z
        if ( ch >= 'A' && ch <= 'Z' ) return true;
        if ( ch >= 'a' && ch <= 'z' ) return true;

        return false;
    }
  
}
