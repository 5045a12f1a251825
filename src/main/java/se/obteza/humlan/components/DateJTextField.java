package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;

import se.obteza.humlan.services.Validate;

/**
 * A text field for a date in the user's date format (as Validate parses it).
 * An empty field is valid and has no date. The mode can bound the date to
 * today: ANY_DATE, NOT_AFTER_TODAY (1, e.g. a birth date) or
 * NOT_BEFORE_TODAY (2, e.g. a valid-to date). Two fields can be linked as a
 * from-date and a to-date; the from-date must not be after the to-date.
 */
public class DateJTextField extends BookitJTextField {

	private static final long serialVersionUID = 1L;

	public static final int ANY_DATE = 0;
	public static final int NOT_AFTER_TODAY = 1;
	public static final int NOT_BEFORE_TODAY = 2;

	private static final Color INVALID_COLOR = new Color(0xFFCCCC);

	private final int mode;
	private DateJTextField fromDateField = null;
	private DateJTextField toDateField = null;

	public DateJTextField(Object parent) {
		this(parent, ANY_DATE);
	}

	public DateJTextField(Object parent, int mode) {
		super();
		this.mode = mode;
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// This field is checked first, then the linked fields, because a change here can
				// make a linked field's order valid or invalid.
				checkDate();
				if (fromDateField != null) {
					fromDateField.checkDate();
				}
				if (toDateField != null) {
					toDateField.checkDate();
				}
			}
		});
	}

	/** The field holding the date this one must not be after. */
	public void setToDateField(DateJTextField toDateField) {
		this.toDateField = toDateField;
	}

	/** The field holding the date this one must not be before. */
	public void setFromDateField(DateJTextField fromDateField) {
		this.fromDateField = fromDateField;
	}

	/** @return the date of the field, or null when it is empty or no valid date */
	public Date getDate() {
		String text = getText();
		// Empty text gives null without calling Validate; text that does not parse also gives
		// null, which isValidDate counts as invalid.
		return (text.length() == 0) ? null : Validate.parseDate(text);
	}

	/** @return the date at 12:00, so that a time zone shift keeps the day; or null */
	public Date getDate_1200() {
		Date date = getDate();
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance(Validate.getTimeZone());
		cal.setTime(date);
		// Setting 12:00 in Validate's time zone means a shift of up to 12 hours either way keeps
		// the day. For example, 1 March at 12:00 shifted back one hour is still 1 March.
		cal.set(Calendar.HOUR_OF_DAY, 12);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * @return true when the field is empty, or holds a date Validate accepts
	 *         that keeps the bound of the mode and the order of linked fields
	 */
	public boolean isValidDate() {
		if (getText().length() == 0) {
			return true;
		}
		Date date = getDate();
		if (date == null) {
			return false;
		}
		// Today is taken at 00:00. A date of today at 00:00 is therefore neither after nor before
		// it, so both bounded modes accept today.
		Date today = startOfToday();
		if (mode == NOT_AFTER_TODAY && date.compareTo(today) > 0) {
			return false;
		}
		if (mode == NOT_BEFORE_TODAY && date.compareTo(today) < 0) {
			return false;
		}
		// A linked field that is empty or does not parse is skipped, so it never makes this field
		// invalid.
		if (toDateField != null && toDateField.getDate() != null && date.after(toDateField.getDate())) {
			return false;
		}
		if (fromDateField != null && fromDateField.getDate() != null && date.before(fromDateField.getDate())) {
			return false;
		}
		return true;
	}

	/** Marks the field when its date is not valid; @return isValidDate() */
	public boolean checkDate() {
		boolean valid = isValidDate();
		// A disabled or read-only field keeps its colour, but the result is still returned.
		if (isEnabled() && isEditable()) {
			setBackground(valid ? SystemColor.text : INVALID_COLOR);
		}
		return valid;
	}

	private static Date startOfToday() {
		Calendar cal = Calendar.getInstance(Validate.getTimeZone());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}
}
