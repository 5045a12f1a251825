/*
 * Package-private holder describing a menu point: its key, class, action, type, icon address,
 * shortcut and screen position.
 */
package se.obteza.humlan.database;

import java.awt.Rectangle;

public class MenuPointCon {
    String keyStr;
    String classStr;
    String actionStr;
    String typeStr;
    int instint;
    String iconURLStr;
    int shortcutint;
    boolean shift;
    Rectangle pos;
    
    /**
     * Unlike the two-argument constructor, this one leaves shortcutint at 0 instead of -1.
     */
    public MenuPointCon(){
    	typeStr = "Window";
    	instint = 1;
    }

    public MenuPointCon(String keyStr, String classStr){
    	this.keyStr = keyStr;
    	this.classStr = classStr;
    	typeStr = "Window";
    	instint = 1;
        shortcutint = -1;
        shift = false;
    }
}
