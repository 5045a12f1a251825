package se.obteza.humlan.util;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Loading of images from the class path.
 */
public class ImageHelper {

    private static Logger logger = Logger.getLogger(ImageHelper.class);

    private ImageHelper() {
    }

    /**
     * @param cls  the class whose class loader finds the image
     * @param path the path of the image, e.g. "/images/navigate_up.png"
     * @return the image, or null when it is not found
     */
    public static ImageIcon createImageIcon(Class<?> cls, String path) {
        URL url = cls.getResource(path);
        if (url == null) {
            logger.error("Image not found: " + path);
            return null;
        }
        return new ImageIcon(url);
    }

}
