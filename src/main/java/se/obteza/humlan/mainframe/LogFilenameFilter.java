package se.obteza.humlan.mainframe;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the client's log files, named yyyyMMddHHmm + user id + LOG_EXT,
 * and their rolled-over copies (LOG_EXT + ".n").
 */
public class LogFilenameFilter implements FilenameFilter {

   @Override
   public boolean accept(File dir, String name) {
      if (!name.matches("\\d{12}.*")) {
         return false;
      }
      int index = name.lastIndexOf(GlobalParams.LOG_EXT);
      if (index < 0) {
         return false;
      }
      String rest = name.substring(index + GlobalParams.LOG_EXT.length());
      return rest.length() == 0 || rest.matches("\\.\\d+");
   }
}
