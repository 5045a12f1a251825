/*
 * Checks that DateJTextField judges and parses its text the same way Validate does, under date
 * formats set once for the class. It also checks the field's own bounds: a mode relative to today,
 * a linked from and to pair, and a noon time on the parsed day. The two formats are assigned
 * before Validate.initiate runs.
 */
package se.obteza.humlan.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

class DateJTextFieldTest
{
    @BeforeAll
    static void dateFormats()
    {
        GlobalParams.PARAM_DATE_FORMAT = "yyyy-MM-dd";
        GlobalParams.PARAM_DATE_INPUT_FORMAT = "yyyyMMdd";
        Validate.initiate();
    }

    private static DateJTextField field(String text, int mode)
    {
        DateJTextField field = new DateJTextField(null, mode);
        field.setText(text);
        return field;
    }

    @Test
    void acceptsAndRejectsDatesAsValidateDoes()
    {
        // The six texts cover a leap day in both formats, 29 February in a non-leap year, month
        // 13, a one-digit month and a plain word. Each must get the same verdict and the same date
        // as Validate, and the text is the failure message.
        for (String text : new String[] {"20240229", "2024-02-29", "20230229", "2024-13-01", "2024-1-01", "tomorrow"}) {
            DateJTextField field = field(text, DateJTextField.ANY_DATE);
            assertEquals(Validate.isValidDate(text), field.isValidDate(), text);
            assertEquals(Validate.parseDate(text), field.getDate(), text);
        }
        // Pins the leap-year case outright, so the test would still fail if Validate and the field
        // both accepted or both refused every text.
        assertTrue(field("20240229", DateJTextField.ANY_DATE).isValidDate());
        assertFalse(field("20230229", DateJTextField.ANY_DATE).isValidDate());
    }

    @Test
    void anEmptyFieldIsValidWithoutDate()
    {
        DateJTextField field = field("", DateJTextField.ANY_DATE);

        // An empty text counts as valid but gives no date, so callers must handle null.
        assertTrue(field.isValidDate());
        assertNull(field.getDate());
    }

    @Test
    void theModeBoundsTheDateToToday()
    {
        // The dates are built in the input format from the clock at run time; the calendar moves
        // back one day for yesterday, then forward two days for tomorrow.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        String today = format.format(cal.getTime());
        cal.add(Calendar.DATE, -1);
        String yesterday = format.format(cal.getTime());
        cal.add(Calendar.DATE, 2);
        String tomorrow = format.format(cal.getTime());

        assertTrue(field(yesterday, DateJTextField.NOT_AFTER_TODAY).isValidDate());
        assertTrue(field(today, DateJTextField.NOT_AFTER_TODAY).isValidDate());
        // NOT_AFTER_TODAY accepts yesterday and today but refuses tomorrow; NOT_BEFORE_TODAY
        // refuses yesterday and accepts today.
        assertFalse(field(tomorrow, DateJTextField.NOT_AFTER_TODAY).isValidDate());
        assertFalse(field(yesterday, DateJTextField.NOT_BEFORE_TODAY).isValidDate());
        assertTrue(field(today, DateJTextField.NOT_BEFORE_TODAY).isValidDate());
    }

    @Test
    void aFromDateMustNotBeAfterItsToDate()
    {
        DateJTextField from = field("20240310", DateJTextField.ANY_DATE);
        DateJTextField to = field("20240301", DateJTextField.ANY_DATE);
        // The pair is linked both ways, so each field can check its date against the other one.
        from.setToDateField(to);
        to.setFromDateField(from);

        // A from-date of 10 March after a to-date of 1 March makes both fields invalid, not just
        // one of them.
        assertFalse(from.isValidDate());
        assertFalse(to.isValidDate());

        // Changing only the to-field to the same day makes both fields valid again, so equal dates
        // are allowed.
        to.setText("20240310");
        assertTrue(from.isValidDate());
        assertTrue(to.isValidDate());
    }

    @Test
    void dateAtNoonKeepsTheDay()
    {
        Date noon = field("20240229", DateJTextField.ANY_DATE).getDate_1200();
        // The calendar uses Validate's time zone, so the day and the hour are read in the same
        // zone that Validate uses; another zone could shift them.
        Calendar cal = Calendar.getInstance(Validate.getTimeZone());
        cal.setTime(noon);

        assertEquals(29, cal.get(Calendar.DAY_OF_MONTH));
        assertEquals(12, cal.get(Calendar.HOUR_OF_DAY));
    }
}
