/*
 * Detects a file's character encoding by streaming its bytes through a UniversalDetector in
 * 4096-byte chunks. It then translates the detected name into the charset name it returns. Most
 * Windows code pages are mapped to an ISO-8859 counterpart, windows-1251 is returned as is, and
 * UTF-8 passes through unchanged.
 */
package se.obteza.humlan.util;

import java.io.FileInputStream;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

public class CharsetDetector {

    public static String detectEncodingInFile(String fileName, String defaultChartsetName) throws IOException {
        FileInputStream fIn = new FileInputStream(fileName);
        byte[] buf = new byte[4096];
        UniversalDetector detector = new UniversalDetector(null);

        int nread;
        // Reading stops at end of file or as soon as the detector has decided, so large files need
        // not be read fully.
        while ((nread = fIn.read(buf)) > 0 && !detector.isDone()) {
            detector.handleData(buf, 0, nread);
        }
        // Signals end of input so the detector settles on a final guess before it is queried.
        detector.dataEnd();
        String encoding = detector.getDetectedCharset();
        String chartsetName;
        // A null result means no guess was reached, so the caller's default is returned unchanged,
        // even if it is null.
        if (encoding == null) {
            chartsetName = defaultChartsetName;
        } else if (encoding.equalsIgnoreCase("WINDOWS-1252")) {
            chartsetName = "ISO-8859-1";
        } else if (encoding.equalsIgnoreCase("WINDOWS-1250")) {
            chartsetName = "ISO-8859-2";
        } else if (encoding.equalsIgnoreCase("WINDOWS-1251")) {
            chartsetName = "windows-1251";
        } else if (encoding.equalsIgnoreCase("WINDOWS-1256")) {
            chartsetName = "ISO-8859-6";
        } else if (encoding.equalsIgnoreCase("WINDOWS-1253")) {
            chartsetName = "ISO-8859-7";
        } else if (encoding.equalsIgnoreCase("WINDOWS-1255")) {
            chartsetName = "ISO-8859-8";
        } else if (encoding.equalsIgnoreCase("WINDOWS-1254")) {
            chartsetName = "ISO-8859-9";
        } else if (encoding.equalsIgnoreCase("WINDOWS-1257")) {
            chartsetName = "ISO-8859-13";
        } else if (encoding.equalsIgnoreCase("UTF-8")) {
            chartsetName = "UTF-8";
        } else {
            // Any other detected name, such as UTF-16, is rejected rather than passed through.
            throw new IOException("File have unknown encoding (" + encoding + ")");
        }

        fIn.close();
        return chartsetName;
    }
}
