package se.obteza.humlan.components.rfid;

/**
 * What a screen does with the tags it reads: only read them, lend the copies
 * (the security bit is reset), return them (the bit is set) or localize them
 * (the label is written to the tag).
 */
public enum ActionTypeEnum {
	READ, CHECK_OUT, CHECK_IN, LOCALIZE
}
