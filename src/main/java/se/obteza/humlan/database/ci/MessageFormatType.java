/*
 * Two message formats, each holding a fixed integer code returned by getValue.
 */
package se.obteza.humlan.database.ci;

public enum MessageFormatType {
	SMS(8), MAIL(4);

	private final int value;

	MessageFormatType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
