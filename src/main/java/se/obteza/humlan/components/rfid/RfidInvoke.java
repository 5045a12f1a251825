package se.obteza.humlan.components.rfid;

/**
 * What a screen does when a tag has been read into one of its text fields
 * (usually the same as pressing its action button).
 */
public interface RfidInvoke {

	public void invoke();
}
