package se.obteza.humlan.components.rfid;

/**
 * The kind of tag a text field takes when it is not a copy's tag.
 */
public enum RfidEnabledMediaTypeEnum {
	PATRON_CARD_ID
}
