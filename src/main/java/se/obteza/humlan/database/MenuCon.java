/*
 * Mutable holder for one menu entry's fields, its icon data and the flags newRec and dirtyRec that
 * mark a record as new or changed. The class can be copied with clone and shows its menu text
 * through toString.
 */
package se.obteza.humlan.database;

import java.sql.Blob;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

public class MenuCon implements Cloneable {

	/**
	 * Only restVec is created here, so restMap stays null until something assigns it.
	 */
	public MenuCon(){
		restVec = new Vector<>();
	}
	
	/**
	 * Object.clone makes a shallow copy, so the copy shares restVec, restMap, iconByte, icon and
	 * tempImageIcon with the original.
	 */
	public Object clone() {
		try {
			return super.clone();
		}    
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
    
	public int menuIdint = 0;
    public int menuOrderint = 0;
    public int subMenuToint = 0;
    public String keyStr = "";
    public int shortcutint = 0;
    public int shortcutShiftint = 0;
    public String actionStr = "";
    public String txtStr = "";
    public String helptxtStr = "";
    public String descStr = "";
    public int sessionsint = 99;
    public byte[] iconByte;
    public Blob icon;
    
    public String currentTitleStr;
           
    public String restStr = "";
    public Map<String, String> restMap;
    public Vector<Object> restVec;
    
    public boolean newRec = false;
    public boolean dirtyRec = false;
    public boolean availablebool = false;

    public ImageIcon tempImageIcon = null;

    /**
     * Any display that calls toString, such as a Swing list, shows the menu text.
     */
    @Override
    public String toString(){
    	return txtStr;
    }

}
