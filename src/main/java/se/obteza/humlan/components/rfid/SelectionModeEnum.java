package se.obteza.humlan.components.rfid;

/**
 * One tag at a time on the reader, or several (a pile of copies).
 */
public enum SelectionModeEnum {
	SINGLE_MODE, MULTIPLE_MODE
}
