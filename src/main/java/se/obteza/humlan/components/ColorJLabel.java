/*
 * Label that starts with no text and a given foreground colour.
 */
package se.obteza.humlan.components;

import java.awt.Color;

import javax.swing.JLabel;

public class ColorJLabel 
extends JLabel
{
	
	private static final long serialVersionUID = 1L;
	
	public ColorJLabel(Color color) {
		super();
		
		setForeground(color);
		
	}

	

}
