/*
 * Centred Boolean cell renderer that marks true with a yellow dot and shows blank for false or
 * null. Icon descriptions come from the two-string constructor or default to the localized
 * txt_false and txt_true strings. Calling install registers a new instance as a table's default
 * Boolean renderer.
 */
package se.obteza.humlan.components;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class BooleanYellowBulletTableCellRenderer 
extends BookitDefaultTableCellRenderer 
{

	private static final long serialVersionUID = 1L;
	private ImageIcon emptyIcon = new ImageIcon();
	/**
	 * Each renderer creates its own ImageIcon here, so descriptions set on it don't reach other
	 * renderers.
	 */
	private ImageIcon check_on = new ImageIcon(getClass().getResource("/images/dot_yellow.png"));

    public BooleanYellowBulletTableCellRenderer() {
    	setHorizontalAlignment(CENTER);
		setDescription(
			BookitJFrame.getSuperString("txt_false"),
			BookitJFrame.getSuperString("txt_true"));
   }
    
    public BooleanYellowBulletTableCellRenderer(String empty_txt, String on_txt) {
    	setHorizontalAlignment(CENTER);
    	setDescription(empty_txt, on_txt);
    }
    
    /**
     * Can be called again after construction; later setValue calls use the same icon objects with
     * the new texts.
     */
    public void setDescription(String empty_txt, String on_txt) {
    	emptyIcon.setDescription(empty_txt);
    	check_on.setDescription(on_txt);
    }
	
    public void setValue(Object value) {
    
    	if (value == null) {
    		
    		setIcon(emptyIcon);
    		
    	} else {
    
			// The cast assumes Boolean content; true picks the yellow dot, and false reuses the
			// blank icon.
			Boolean selected = (Boolean) value;
	
			if (selected.booleanValue()) {
				setIcon(check_on);
			} else {
				setIcon(emptyIcon);
			}
    	}
    }
    
    
	public static void install(JTable table)
    {
        table.setDefaultRenderer(Boolean.class, new BooleanYellowBulletTableCellRenderer());
    }

    
}
