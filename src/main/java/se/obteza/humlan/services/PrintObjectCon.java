package se.obteza.humlan.services;

import java.awt.Font;
import java.awt.Image;

/**
 * Used for printing BookIt! objects.
 */
public class PrintObjectCon 
{

    /** The string */
    public String str;
    /** The font */
    public Font font;
    /** The column where to start printing */
    public int col;
    /** The row  where to start printing */
    public int row;
    /** The width of the column this string covers */
    public int width;
    /**
     * Alignment of string in width.
     */
    public int align;
    /** An image icon.*/
    public Image image;

    /**
     * Default constructor.
     */
    public PrintObjectCon()
    {
        align = -2;
    }
}
