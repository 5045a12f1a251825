/*
 * Collects static helpers for a Swing client: resolving install, log and document directories from
 * system properties and shared settings, finding files beside classpath entries, loading images,
 * masking personal data, reading a hardware address and choosing alternating table row colours.
 * Image loading first tries a classpath resource and, when none is found, falls back to the
 * classpath file search in getPathForFile. That search depends on the CLASSPATH array, which the
 * static initializer fills once when the class loads.
 */
package se.obteza.humlan.services;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import se.obteza.humlan.mainframe.GlobalParams;

public class Tools {
	/**
	 * Receives failures from image loading at debug level and from hardware address lookup at
	 * error level.
	 */
	private static Logger logger = Logger.getLogger((Tools.class));

	/**
	 * Both are set lazily on the first getImage call and reused afterwards.
	 */
	private static Toolkit toolkit = null;
	private static Class<? extends Object> resourceClass = null;

	private static String[] CLASSPATH = null;

	private static String DOCUMENT_DIR = "save";


	static {
		// Splits the JVM classpath on the platform path separator so getPathForFile can walk each
		// entry.
		StringTokenizer t = new StringTokenizer(System
				.getProperty("java.class.path"), File.pathSeparator);
		CLASSPATH = new String[t.countTokens()];
		int index = 0;
		while (t.hasMoreTokens()) {
			CLASSPATH[index] = t.nextToken();
			index++;
		}

	}



	public static String getInstallRoot() {
		return System
				.getProperty("bookit.install.root", System.getProperty("user.dir"));
	}

	public static String getLogRoot() {
		return getInstallRoot().concat(File.separator).concat("log");
	}

	public static String getDocumentDir() {
		String documentDir;

		// A non-empty FILE_PATH other than "." is returned exactly as set, with no trailing
		// separator added.
		if(GlobalParams.FILE_PATH.length() > 0 && !GlobalParams.FILE_PATH.equals(".")){
				documentDir = GlobalParams.FILE_PATH;
		}else{
			if( System.getProperty("bookit.userDoc.root") != null) {
			
				String userDocRootStr  = System.getProperty("bookit.userDoc.root");
				if(userDocRootStr.endsWith(File.separator)) {
					documentDir =  userDocRootStr + DOCUMENT_DIR  + File.separator;
				}else {
					// Avoids doubling the separator, so a home of "/home/a" gives "/home/a/save/"
					// either way.
					documentDir =  userDocRootStr + File.separator + DOCUMENT_DIR + File.separator;
				}
			}else {
				String userStr  = System.getProperty("user.home");
				if(userStr.endsWith(File.separator)) {
					documentDir =  userStr + DOCUMENT_DIR + File.separator;
				}else {
					documentDir =  userStr + File.separator + DOCUMENT_DIR  + File.separator;
				}
				
			}
		}
		return documentDir;
	}

	public static String getPathForFile(String filename) {
		String path = null;

		if (filename != null) {
			File file = new File(filename);
			// A name that already resolves relative to the working directory wins over any
			// classpath location.
			if (file.exists()) {
				return file.getAbsolutePath();
			}

			// Look for the file next to each classpath entry
			File tmp = null;
			for (int i = 0; i < CLASSPATH.length; i++) {
				tmp = new File(CLASSPATH[i]);
				path = tmp.getAbsolutePath();
				if (tmp.isFile()) {
					// A jar or other file entry is trimmed to its parent directory by removing the
					// name plus one separator character.
					path = path.substring(0, path.length()
							- tmp.getName().length() - 1);
				}

				if ((new File(path.concat(File.separator).concat(filename)))
						.exists()) {
					return path.concat(File.separator).concat(filename);
				}
			}

			return null;
		}
		// Reached only when filename is null, so this returns null.
		return path;
	}

	public static ImageIcon getImageIcon(String name) {
		Image image = getImage(name);
		// A missing image still yields an empty icon, so callers receive an icon object instead of
		// null.
		ImageIcon imageIcon = image != null ? new ImageIcon(image) : new ImageIcon();
		imageIcon.setDescription(name);

		return imageIcon;
	}

	public static Image getImage(String name) {
		if (toolkit == null) {
			toolkit = Toolkit.getDefaultToolkit();
		}
		if (resourceClass == null) {
			resourceClass = (new Object()).getClass();
		}
		if (name != null) {
			try {
				InputStream in = null;
				if (!name.startsWith("/"))
				{
					in = resourceClass.getResourceAsStream("/".concat(name));
				} else {
					in = resourceClass.getResourceAsStream(name);
				}
				if (in != null) {
					Image image = toolkit.createImage(getBytes(in));
					in.close();
					return image;
				} else {
					logger.debug("InStreamen är null:");
					try {
						// Falls back to searching the disk next to the classpath entries.
						String file = Tools.getPathForFile(name);
						if (file == null) {
							return null;
						}

						return toolkit.getImage(file);
					} catch (Exception e) {
						logger.debug("Tools.getImage(String name): " + e, e);
						return null;
					}
				}
			} catch (IOException e) {
				logger.debug("Tools.getImage(String name): " + e, e);
			} catch (NullPointerException ex) {
				logger.debug("Tools.getImage(String name): " + ex, ex);
			}
		}
		return null;
	}

	public static String getMacAddr() {
		String macAddr = "";

		try {
			Enumeration<NetworkInterface> networks = NetworkInterface
					.getNetworkInterfaces();
			while (networks.hasMoreElements()) {
				NetworkInterface inter = networks.nextElement();

				byte[] mac = inter.getHardwareAddress();
				if (mac != null) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < mac.length; i++) {
						sb.append(String.format(
								"%02X%s", (mac[i]), (i < mac.length - 1) ? "-"
										: ""));
					}

					// Each interface with a hardware address overwrites the previous one, so the
					// result comes from the last one enumerated, or stays empty if none has one.
					macAddr = sb.toString();
				}
			}
		} catch (Exception e) {
			logger.error("Tools.getMacAddr: " + e, e);
		}

		return macAddr;
	}

	// Masks between two and four characters in the middle of the local part
	public static String maskEmailAddress(String email) {

		if (email == null || email.length() < 1) {
			return null;
		}

		String mask = "*****";

		int at = email.indexOf("@");
		if (at > 2) {

			int maskLen = Math.min(Math.max(at / 2, 2), 4);
			int start = (at - maskLen) / 2;

			return email.substring(0, start) + mask.substring(0, maskLen) + email.substring(start + maskLen);
		} else {
			// Local parts of three characters or fewer, or addresses without "@", are returned
			// unchanged.
			return email;
		}
	}
	
	// Keeps the last four digits and replaces every earlier digit with '*'
	public static String maskPoneNumber(String s) {

		if (s == null || s.length() < 1) {
			return null;
		}

		StringBuilder lastFour = new StringBuilder();
		int check = 0;

		for (int i = s.length() - 1; i >= 0; i--) {

			if (Character.isDigit(s.charAt(i))) {
				check++;
			}

			// Walks from the end, so non-digits after the fourth digit from the right are kept
			// too: "070-123 4567" becomes "***-*** 4567".
			if (check <= 4) {
				lastFour.append(s.charAt(i));
			} else {
				lastFour.append(Character.isDigit(s.charAt(i)) ? '*' : s.charAt(i));
			}

		}

		return lastFour.reverse().toString();
	}

	private static byte[] getBytes(InputStream in) throws IOException {
		byte[] b = new byte[256 * 1024];
		int offset = 0;

		int length = in.read(b, offset, 1024);
		while (length > -1) {
			offset += length;
			// Doubling whenever fewer than 1024 free bytes remain ensures the next fixed-size read
			// always fits.
			if (offset + 1024 > b.length) {
				b = Arrays.copyOf(b, b.length * 2);
			}
			length = in.read(b, offset, 1024);
		}

		// Trims the result to the bytes actually read.
		byte[] bytes = new byte[offset];
		System.arraycopy(b, 0, bytes, 0, offset);
		return bytes;
	}

	public static Color getRowColor(Color defColor, int row) {
		// Row indexes 0, 2, 4 and so on get the configured colour when the flag is on.
		if (GlobalParams.USE_ODD_ROW_COLOR && (row % 2 == 0)) {
			return new Color(GlobalParams.ODD_ROW_COLOR);
		}

		return defColor;
	}
}
