package se.obteza.humlan.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * An OutputStream that writes each line written to it as one log event,
 * used to route System.err to the log.
 */
public class LoggingOutputStream extends OutputStream {

   private Logger logger;
   private Level level;
   private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

   /**
    * @param logger  The logger to write to
    * @param level  The level of the log events
    */
   public LoggingOutputStream(Logger logger, Level level) {
      this.logger = logger;
      this.level = level;
   }

   @Override
   public synchronized void write(int b) {
      if (b == '\n') {
         logLine();
      } else {
         buffer.write(b);
      }
   }

   /**
    * Logs the buffered line, if any (a trailing carriage return is dropped).
    * A flush does not end a line: PrintStream flushes after each write.
    */
   private void logLine() {
      String line = buffer.toString();
      buffer.reset();
      if (line.endsWith("\r")) {
         line = line.substring(0, line.length() - 1);
      }
      if (line.length() > 0) {
         logger.log(level, line);
      }
   }

   @Override
   public synchronized void close() {
      logLine();
   }
}
