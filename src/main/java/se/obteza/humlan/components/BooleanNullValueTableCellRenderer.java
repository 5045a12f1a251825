/*
 * Renders Boolean table cells in three states, all centred: a green tick for true, a delete icon
 * for false, and a blank cell for null. Here false gets its own icon, and no description texts are
 * set.
 */
package se.obteza.humlan.components;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class BooleanNullValueTableCellRenderer 
extends BookitDefaultTableCellRenderer 
{

	private static final long serialVersionUID = 1L;
	private ImageIcon emptyIcon = new ImageIcon();
	private ImageIcon check_on = new ImageIcon(getClass().getResource("/images/tick_green.gif"));
	private ImageIcon check_off = new ImageIcon(getClass().getResource("/images/delete2.png"));

    public BooleanNullValueTableCellRenderer() {
    	setHorizontalAlignment(CENTER);
   }
	
    public void setValue(Object value) {
    
    	// Null is kept apart from false, so a missing value looks different from an explicit no.
    	if (value == null) {
    		
    		setIcon(emptyIcon);
    		
    	} else {
    
			Boolean selected = (Boolean) value;
	
			if (selected.booleanValue()) {
				setIcon(check_on);
			} else {
				setIcon(check_off);
			}
    	}
    }
    
    
	public static void install(JTable table)
    {
        // Replaces the table's default renderer for Boolean.class columns with a new instance.
        table.setDefaultRenderer(Boolean.class, new BooleanNullValueTableCellRenderer());
    }

    
}
