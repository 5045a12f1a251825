package se.obteza.humlan.event;

import java.awt.Point;
import java.util.EventObject;

/**
 * Sent by a table when the user asks for the properties of the selected row.
 * The location is the point on the screen where the properties should show.
 */
public class PropertyRequestedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private Point location;
	private int row;

	public PropertyRequestedEvent(Object source, Point location, int row) {
		super(source);
		this.location = location;
		this.row = row;
	}

	/** The row whose properties are asked for. */
	public int getRow() {
		return row;
	}

	public Point getLocation() {
		return location;
	}
}
