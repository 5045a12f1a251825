/*
 * Converts between user-entered text and the values the application stores, such as dates, times,
 * decimals, currency amounts, loan times and return times, and checks phone numbers, labels,
 * e-mail addresses and PIN codes. Every member is static and works through shared formatter
 * objects. The class builds these with locale defaults when it loads, and initiate() rebuilds them
 * from the patterns in GlobalParams, so results follow the configured patterns only after that
 * call. The date and time parsers return null on bad input, while the number, currency, loan-time
 * and return-time parsers throw BTJ format exceptions; the format methods turn null into an empty
 * string. Several methods work as counterparts: parseLoanTime and formatLoanTime, parseReturnTime
 * and formatReturnTime, setEndOfDay and showDueDateTime.
 */
package se.obteza.humlan.services;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.BTJNumberFormatException;
import se.obteza.humlan.exceptions.BTJTimeFormatException;
import se.obteza.humlan.mainframe.GlobalParams;

/********************************************************************************
****        Controls that the input to Bookit will not cause an error.
********************************************************************************/
public class Validate {

	private static Logger logger = Logger.getLogger(Validate.class);

	/**
	 * Caps the fraction digits loanTimeFormat prints; parseLoanTime separately rejects more than
	 * two digits after the separator.
	 */
	private static final int LOAN_TIME_MAX_FRACTION_DIGITS = 2;
	/**
	 * Upper bound for a two-digit fraction in parseLoanTime, read as a count: with '.' as
	 * separator "0.23" passes and "0.24" fails.
	 */
	private static final double LOAN_TIME_MAX_HOURS = 23.0;

	/**
	 * Captured once when the class loads; initiate() gives it to the date, time and date-time
	 * formatters it configures, so later changes to the JVM default zone do not reach them.
	 */
	private static TimeZone timeZone = TimeZone.getDefault();

	/**
	 * Keeps the locale's SHORT date-time pattern; initiate() recreates it but never applies a
	 * configured pattern to it.
	 */
	private static DateFormat offlineDateTimeFormat = DateFormat.getDateTimeInstance(
			DateFormat.SHORT, DateFormat.SHORT);

	/**
	 * These defaults hold only until initiate() replaces each one with a formatter carrying the
	 * pattern from GlobalParams.
	 */
	private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	private static DateFormat dateInputFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	private static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

	private static DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(
			DateFormat.SHORT, DateFormat.SHORT);

	private static DateFormat dateTimeInputFormat = DateFormat.getDateTimeInstance(
			DateFormat.SHORT, DateFormat.SHORT);

	/**
	 * Unlike the other formatters, initiate() keeps this instance and applies the fixed pattern
	 * "yyyyMMddHHmm" to it.
	 */
	private static DateFormat fixedDateTimeFormat = DateFormat.getDateTimeInstance(
			DateFormat.SHORT, DateFormat.SHORT);

	private static NumberFormat numberFormat = NumberFormat.getNumberInstance();
	private static NumberFormat numberLongFormat = NumberFormat.getNumberInstance();

	private static NumberFormat loanTimeFormat = NumberFormat.getNumberInstance();
	/**
	 * Supplies the decimal separator that parseLoanTime searches for; it reflects the default
	 * locale at the time it was last created.
	 */
	private static DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();

	/**
	 * currencyFormat handles amounts with decimals; currencyNoDecFormat handles whole amounts
	 * passed as long or Long.
	 */
	private static NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
	private static NumberFormat currencyNoDecFormat = NumberFormat.getCurrencyInstance();

	/**********************************************************
	 *              C A L E N D A R
	 **********************************************************/

	private static Calendar offset = Calendar.getInstance();

	/**
	 * The formatters set up by initiate() use this zone, so callers can build calendars that agree
	 * with them.
	 */
	static public TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * ZONE_OFFSET is the raw offset from UTC without daylight saving, read from a calendar created
	 * at class load; a zone one hour east of UTC gives 3600000.
	 */
	static public int getOffset() {
		// returns the offset in milliseconds
		return offset.get(Calendar.ZONE_OFFSET);
	}

	/**************************************************************
	 *              I N I T I A T E
	 **************************************************************/

	static public void initiate() {

		// Each formatter is created afresh with locale SHORT defaults and then given its
		// GlobalParams pattern. If the pattern fails to apply, or the instance is not a
		// SimpleDateFormat or DecimalFormat, the error is only logged at debug level and the
		// locale default stays in use. Call this after GlobalParams is loaded and before relying
		// on parse or format output.
		offlineDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		offlineDateTimeFormat.setTimeZone(TimeZone.getDefault());
		TimeZone.setDefault(TimeZone.getDefault());

		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		try {
			((SimpleDateFormat) dateFormat).applyPattern(GlobalParams.PARAM_DATE_FORMAT);
		} catch (Exception e) {
			logger.debug("DateFormat: " + e.getMessage());
		}
		dateFormat.setTimeZone(timeZone);

		dateInputFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		try {
			((SimpleDateFormat) dateInputFormat)
					.applyPattern(GlobalParams.PARAM_DATE_INPUT_FORMAT);
		} catch (Exception e) {
			logger.debug("DateInputFormat: " + e.getMessage());
		}
		dateInputFormat.setTimeZone(timeZone);

		timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
		try {
			((SimpleDateFormat) timeFormat).applyPattern(GlobalParams.PARAM_TIME_FORMAT);
		} catch (Exception e) {
			logger.debug("TimeFormat: " + e.getMessage());
		}
		timeFormat.setTimeZone(timeZone);

		dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		try {
			((SimpleDateFormat) dateTimeFormat)
					.applyPattern(GlobalParams.PARAM_DATE_TIME_FORMAT);
		} catch (Exception e) {
			logger.debug("DateTimeformat: " + e.getMessage());
		}
		dateTimeFormat.setTimeZone(timeZone);

		dateTimeInputFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
				DateFormat.SHORT);
		try {
			((SimpleDateFormat) dateTimeInputFormat)
					.applyPattern(GlobalParams.PARAM_DATE_TIME_INPUT_FORMAT);
		} catch (Exception e) {
			logger.debug("DateTimeInputFormat: " + e.getMessage());
		}
		dateTimeInputFormat.setTimeZone(timeZone);

		// setParseIntegerOnly(false) keeps parsing past the decimal separator, so the fraction is
		// kept instead of being cut off.
		numberFormat = NumberFormat.getNumberInstance();
		try {
			((DecimalFormat) numberFormat).applyPattern(GlobalParams.PARAM_DECIMAL_FORMAT);
		} catch (Exception e) {
			logger.debug("NumberFormat: " + e.getMessage());
		}
		numberFormat.setParseIntegerOnly(false);

		numberLongFormat = NumberFormat.getNumberInstance();
		try {
			((DecimalFormat) numberLongFormat)
					.applyPattern(GlobalParams.PARAM_DECIMAL_LONG_FORMAT);
		} catch (Exception e) {
			logger.debug("NumberLongFormat: " + e.getMessage());
		}
		numberLongFormat.setParseIntegerOnly(false);

		// Loan time uses the plain locale number format with no configured pattern; only the
		// fraction cap is set here, and parseLoanTime and formatLoanTime set the minimum on each
		// call.
		loanTimeFormat = NumberFormat.getNumberInstance();
		loanTimeFormat.setMaximumFractionDigits(LOAN_TIME_MAX_FRACTION_DIGITS);
		loanTimeFormat.setParseIntegerOnly(false);

		currencyFormat = NumberFormat.getCurrencyInstance();
		try {
			((DecimalFormat) currencyFormat)
					.applyPattern(GlobalParams.PARAM_CURRENCY_FORMAT);
		} catch (Exception e) {
			logger.debug("CurrencyFormat: " + e.getMessage());
		}
		currencyFormat.setParseIntegerOnly(false);

		currencyNoDecFormat = NumberFormat.getCurrencyInstance();
		try {
			((DecimalFormat) currencyNoDecFormat)
					.applyPattern(GlobalParams.PARAM_CURRENCY_NO_DEC_FORMAT);
		} catch (Exception e) {
			logger.debug("CurrencyNoDecFormat: " + e.getMessage());
		}
		currencyNoDecFormat.setParseIntegerOnly(false);

		// A fixed pattern, independent of configuration, so formatFixedDateTime output can be read
		// back by parseFixDate whatever patterns GlobalParams holds.
		try {
			((SimpleDateFormat) fixedDateTimeFormat).applyPattern("yyyyMMddHHmm");
		} catch (Exception e) {
			logger.debug("FixedDateTimeFormat: " + e.getMessage());
		}
		fixedDateTimeFormat.setTimeZone(timeZone);

		// Recreated so parseLoanTime searches for the decimal separator of the current default
		// locale.
		decimalFormatSymbols = new DecimalFormatSymbols();
	}

	/*********************************************************
	 **************          P A R S E          **************
	 *********************************************************/
	// The date and time parsers return null if there is a parse error

	static public Date parseDate(String dateStr) {
		// Tries the input pattern first and then the display pattern. The text must have exactly
		// as many characters as the pattern string, which rejects input the parser alone would
		// accept, such as a field missing its leading zero or extra characters after a complete
		// date. Non-lenient parsing rejects out-of-range fields such as month 13. A null string
		// throws in both steps and gives null.
		try {
			if (GlobalParams.PARAM_DATE_INPUT_FORMAT.length() != dateStr.length()) {
				throw new Exception();
			}
			dateInputFormat.setLenient(false);
			return dateInputFormat.parse(dateStr);
		} catch (Exception e) {
			try {
				if (GlobalParams.PARAM_DATE_FORMAT.length() != dateStr.length()) {
					throw new Exception();
				}
				dateFormat.setLenient(false);
				return dateFormat.parse(dateStr);
			} catch (Exception e2) {
				return null;
			}
		}
	}

	/**
	 * Only 12-character strings reach the parser; an 11- or 13-character string returns null at
	 * once, and so does a null string.
	 */
	static public Date parseFixDate(String dateStr) {
		try {
			if ("yyyyMMddHHmm".length() != dateStr.length()) {
				throw new Exception();
			}
			fixedDateTimeFormat.setLenient(false);
			return fixedDateTimeFormat.parse(dateStr);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Unlike parseDate there is no length check, so only non-lenient parsing guards the input; any
	 * failure, null input included, gives null.
	 */
	static public Date parseTime(String dateStr) {
		try {
			timeFormat.setLenient(false);
			return timeFormat.parse(dateStr);
		} catch (Exception e3) {
			return null;
		}
	}

	/**
	 * Falls back from the input pattern to the display pattern like parseDate, but without the
	 * length check.
	 */
	static public Date parseDateTime(String dateStr) {
		try {
			dateTimeInputFormat.setLenient(false);
			return dateTimeInputFormat.parse(dateStr);
		} catch (Exception e3) {
			try {
				dateTimeFormat.setLenient(false);
				return dateTimeFormat.parse(dateStr);
			} catch (Exception e4) {
				return null;
			}
		}
	}

	/**
	 * NumberFormat.parse(String) reads the longest leading number and throws only when none is
	 * found; that exception, or one caused by null input, becomes BTJNumberFormatException.
	 */
	static public Double parseDecimal(String decStr) throws BTJNumberFormatException {
		try {
			return new Double(numberFormat.parse(decStr).doubleValue());
		} catch (Exception e) {
			throw new BTJNumberFormatException();
		}
	}

	/**
	 * Same as parseDecimal, but with the long-decimal pattern.
	 */
	static public Double parseLongDecimal(String decStr) throws BTJNumberFormatException {
		try {
			return new Double(numberLongFormat.parse(decStr).doubleValue());
		} catch (Exception e) {
			throw new BTJNumberFormatException();
		}
	}

	/**
	 * When the currency format's decimal separator is a comma, every period in the input is first
	 * changed to a comma, so "12.50" is read as "12,50".
	 */
	static public Double parseCurrency(String inCurStr) throws BTJCurrencyFormatException {
		Double tempDouble;
		ParsePosition parsePos;
		String currencyStr;

		if (((DecimalFormat) currencyFormat).getDecimalFormatSymbols()
				.getDecimalSeparator() == ',')
			currencyStr = inCurStr.replace('.', ',');
		else
			currencyStr = inCurStr;

		// parse returns null when nothing matches, so doubleValue throws and the catch reports a
		// format error. If only part of the string is consumed, say 2 of 5 characters, the index
		// test discards the value.
		parsePos = new ParsePosition(0);
		try {
			tempDouble = new Double(currencyFormat.parse(currencyStr, parsePos)
					.doubleValue());

			if (parsePos.getIndex() == 0 || parsePos.getIndex() != currencyStr.length()) {
				tempDouble = null;
			}
		} catch (Exception e5) {
			throw new BTJCurrencyFormatException();
		}

		if (tempDouble == null) {
			throw new BTJCurrencyFormatException();
		} else {
			return tempDouble;
		}
	}

	/**
	 * Parses the same way as parseCurrency, and in addition rejects zero and negative amounts with
	 * a localized message.
	 */
	static public Double parsePosCurrency(String inCurStr)
			throws BTJCurrencyFormatException {
		Double tempDouble;
		ParsePosition parsePos;
		String currencyStr;

		if (((DecimalFormat) currencyFormat).getDecimalFormatSymbols()
				.getDecimalSeparator() == ',')
			currencyStr = inCurStr.replace('.', ',');
		else
			currencyStr = inCurStr;

		parsePos = new ParsePosition(0);
		try {
			tempDouble = new Double(currencyFormat.parse(currencyStr, parsePos)
					.doubleValue());

			if (parsePos.getIndex() == 0 || parsePos.getIndex() != currencyStr.length()) {
				tempDouble = null;
			}
		} catch (Exception e6) {
			throw new BTJCurrencyFormatException();
		}

		if (tempDouble == null) {
			throw new BTJCurrencyFormatException();
		} else if (tempDouble <= 0) {
			throw new BTJCurrencyFormatException(BookitJFrame
					.getSuperString("txt_zero_and_smaller_not_allowed"));
		} else {
			return tempDouble;
		}
	}

	/**
	 * With allowZero true no sign check is made at all, so negative amounts pass as well as zero;
	 * with false it behaves like parsePosCurrency.
	 */
	static public Double parseCurrency(String inCurStr, boolean allowZero)
			throws BTJCurrencyFormatException {
		Double tempDouble;
		ParsePosition parsePos;
		String currencyStr;

		if (((DecimalFormat) currencyFormat).getDecimalFormatSymbols()
				.getDecimalSeparator() == ',')
			currencyStr = inCurStr.replace('.', ',');
		else
			currencyStr = inCurStr;

		parsePos = new ParsePosition(0);
		try {
			tempDouble = new Double(currencyFormat.parse(currencyStr, parsePos)
					.doubleValue());

			if (parsePos.getIndex() == 0 || parsePos.getIndex() != currencyStr.length()) {
				tempDouble = null;
			}
		} catch (Exception e6) {
			throw new BTJCurrencyFormatException();
		}

		if (tempDouble == null) {
			throw new BTJCurrencyFormatException();
		} else if (!allowZero && tempDouble <= 0) {
			throw new BTJCurrencyFormatException(BookitJFrame
					.getSuperString("txt_zero_and_smaller_not_allowed"));
		} else {
			return tempDouble;
		}
	}

	/**
	 * Uses the no-decimal currency format; if the parsed number has a fraction, longValue drops it
	 * toward zero, so 12.7 becomes 12.
	 */
	static public Long parseCurrencyNoDec(String inCurStr)
			throws BTJCurrencyFormatException {
		Long tempLong;
		ParsePosition parsePos;
		String currencyStr;

		if (((DecimalFormat) currencyNoDecFormat).getDecimalFormatSymbols()
				.getDecimalSeparator() == ',')
			currencyStr = inCurStr.replace('.', ',');
		else
			currencyStr = inCurStr;

		parsePos = new ParsePosition(0);
		try {
			tempLong = new Long(currencyNoDecFormat.parse(currencyStr, parsePos)
					.longValue());

			if (parsePos.getIndex() == 0 || parsePos.getIndex() != currencyStr.length()) {
				tempLong = null;
			}
		} catch (Exception e7) {
			throw new BTJCurrencyFormatException();
		}

		if (tempLong == null) {
			throw new BTJCurrencyFormatException();
		} else {
			return tempLong;
		}
	}

	/**
	 * The integer part is multiplied by 24, and the digits after the separator are read as a plain
	 * count added to it; that count is allowed only when the integer part is 0. With '.' as
	 * separator, "2" gives 48, "0.5" gives 5 and "0.12" gives 12, while "0.30" fails the cap of 23
	 * and "1.5" fails because both parts are set.
	 */
	static public Double parseLoanTime(String loanTimeStr) throws BTJNumberFormatException {
		double tempdouble;
		double intPart, decPart;
		int decInd, length;

		loanTimeFormat.setMinimumFractionDigits(0);
		try {
			tempdouble = loanTimeFormat.parse(loanTimeStr).doubleValue();
		} catch (Exception e) {
			throw new BTJNumberFormatException();
		}

		// intPart is taken before the sign test; a negative value is rejected with its own message
		// and never reaches the digit checks.
		intPart = Math.floor(tempdouble);
		if (tempdouble < 0)
			throw new BTJNumberFormatException(BookitJFrame
					.getSuperString("txt_not_negative"));

		// decInd is -1 when the text has no separator; then no digit checks run and the result is
		// intPart times 24.
		decInd = loanTimeStr.indexOf(decimalFormatSymbols.getDecimalSeparator());
		length = loanTimeStr.length();

		// decPart is still the raw fraction here, such as 0.12; each branch below scales it to a
		// count by 100 or by 10, according to how many digits follow the separator.
		decPart = tempdouble - Math.floor(tempdouble);

		if (decInd > -1) {
			// More than two digits after the separator are rejected here, before any scaling.
			if (length > decInd + 3) { // max length: hours + decimal + hours + hours
				throw new BTJNumberFormatException();
			} else if (length == decInd + 3) { // hours + decimal + hours + hours
				// Rounding absorbs binary error, since in double arithmetic 0.07 times 100 is not
				// exactly 7.
				decPart = (double) Math.round(decPart * 100);
				if (decPart > LOAN_TIME_MAX_HOURS
						|| (intPart >= 1 && decPart > 0)) {
					throw new BTJNumberFormatException(BookitJFrame
							.getSuperString("txt_loan_time_hour_err"));
				}
			} else if (length == decInd + 2) { // hours + decimal + hours
				// A single digit is scaled by 10, so "0.5" counts 5, the same as "0.05"; no cap is
				// needed because one digit cannot exceed 9.
				decPart = (double) Math.round(decPart * 10);
				if (intPart >= 1 && decPart > 0) {
					throw new BTJNumberFormatException(BookitJFrame
							.getSuperString("txt_loan_time_hour_err"));

				}
			}
		}

		return new Double(intPart * 24 + decPart);
	}

	/**
	 * Returns minutes since midnight: a time of 8 hours 30 minutes gives 8*60+30 = 510. Only the
	 * hour and minute fields are read, and an unparsable or null string raises
	 * BTJTimeFormatException through parseTime's null.
	 */
	static public Double parseReturnTime(String returnTimeStr)
			throws BTJTimeFormatException {
		Date tempDate;
		double time;
		Calendar cal;

		tempDate = parseTime(returnTimeStr);
		if (tempDate == null) {
			throw new BTJTimeFormatException();
		}

		// This calendar uses the JVM default zone at the time of the call, while timeFormat was
		// given the zone captured at class load.
		cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		cal.setTime(tempDate);
		time = (double) (cal.get(Calendar.HOUR_OF_DAY) * 60);
		time += (double) (cal.get(Calendar.MINUTE));
		return new Double(time);
	}

	/*******************************************************
	 ***************         F O R M A T         ***************
	 *******************************************************/

	static public String formatDate(Date date) {
		// This and the format methods after it map null to an empty string instead of throwing.
		if (date == null)
			return "";
		else
			return (dateFormat.format(date));
	}

	static public String inputFormatDate(Date date) {
		if (date == null)
			return "";
		else
			return (dateInputFormat.format(date));
	}

	static public String formatTime(Date date) {
		if (date == null)
			return "";
		else
			return (timeFormat.format(date));
	}

	static public String formatDateTime(Date date) {
		if (date == null)
			return "";
		else
			return (dateTimeFormat.format(date));
	}

	static public String formatOfflineDateTime(Date date) {
		if (date == null)
			return "";
		else
			return (offlineDateTimeFormat.format(date));
	}

	static public String formatFixedDateTime(Date date) {
		if (date == null)
			return "";
		else
			return (fixedDateTimeFormat.format(date));
	}

	static public String formatDecimal(Double number) {
		if (number == null)
			return "";
		else
			return (numberFormat.format(number.doubleValue()));
	}

	static public String formatLongDecimal(Double number) {
		if (number == null)
			return "";
		else
			return (numberLongFormat.format(number.doubleValue()));
	}

	static public String formatCurrency(Double amt) {
		if (amt == null)
			return "";
		else
			return (currencyFormat.format(amt.doubleValue()));
	}

	/**
	 * Builds a new DecimalFormat from the table pattern on each call, using default locale
	 * symbols; initiate() never touches this pattern. The Long and Integer overloads below do the
	 * same after widening to double.
	 */
	static public String formatCurrencyJTable(Double amt) {
		if (amt == null)
			return "";
		else {
			DecimalFormat df = new DecimalFormat(
					GlobalParams.PARAM_CURRENCY_JTABLE_FORMAT);
			return (df.format(amt.doubleValue()));
		}
	}

	static public String formatCurrencyJTable(Long amt) {
		if (amt == null)
			return "";
		else {
			DecimalFormat df = new DecimalFormat(
					GlobalParams.PARAM_CURRENCY_JTABLE_FORMAT);
			return (df.format(amt.doubleValue()));
		}
	}

	static public String formatCurrencyJTable(Integer amt) {
		if (amt == null)
			return "";
		else {
			DecimalFormat df = new DecimalFormat(
					GlobalParams.PARAM_CURRENCY_JTABLE_FORMAT);
			return (df.format(amt.doubleValue()));
		}
	}

	/**
	 * The BigDecimal goes through doubleValue, so digits beyond double precision are lost before
	 * formatting.
	 */
	static public String formatCurrency(BigDecimal amt) {
		if (amt == null)
			return "";
		else
			return (currencyFormat.format(amt.doubleValue()));
	}

	/**
	 * Whole amounts use the no-decimal currency pattern.
	 */
	static public String formatCurrency(long amt) {
		// never returns null
		return (currencyNoDecFormat.format(amt));
	}

	static public String formatCurrency(Long amt) {
		if (amt == null)
			return "";
		else
			return (currencyNoDecFormat.format(amt));
	}

	/**
	 * Reverses parseLoanTime's encoding. The value is rounded to a whole number and split into a
	 * multiple of 24 and a remainder, and the remainder becomes a fraction of one or two digits.
	 * With '.' as separator, 48 prints as "2", 5 as "0.5" and 12 as "0.12".
	 */
	static public String formatLoanTime(Double number) {
		double decPart;
		long templong, intPart;

		if (number == null)
			return "";
		else {

			templong = Math.round(number.doubleValue());
			intPart = templong / 24;
			decPart = templong % 24;

			// A remainder below 10 gets one digit and no forced fraction digits; from 10 to 23 it
			// gets two. The minimum of 2 keeps 20 printing as "0.20" instead of "0.2", which
			// parseLoanTime would read as 2. The setting stays on the shared formatter until the
			// next call changes it.
			if (decPart < 10.0) {
				decPart = decPart / 10.0;
				loanTimeFormat.setMinimumFractionDigits(0);
			} else {
				decPart = decPart / 100.0;
				loanTimeFormat.setMinimumFractionDigits(2);
			}

			return (loanTimeFormat.format(intPart + decPart));
		}
	}

	/**
	 * Works as the counterpart of parseReturnTime on today's date: 510 minutes gives hour
	 * floor(510/60) = 8 and minute 510 % 60 = 30, and timeFormat then renders the result.
	 */
	static public String formatReturnTime(Double number) {
		Calendar cal;

		if (number == null)
			return "";
		else {
			cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, (int) Math.floor(number.doubleValue() / 60));
			cal.set(Calendar.MINUTE, (int) Math.round(number.doubleValue() % 60));
			return formatTime(cal.getTime());
		}
	}

	/**
	 * A due date at exactly 23:59, as setEndOfDay produces, shows as a date only; any other time
	 * shows both date and time.
	 */
	static public String formatDueDate(Date date) {

		if (date == null) {
			return "";
		} else {
			if (Validate.showDueDateTime(date))
				return formatDateTime(date);
			else
				return formatDate(date);
		}
	}

	/**
	 * With a null date formatDateTime yields "", so only the separator and the user id remain.
	 */
	static public String formatCreateModInfo(Date date, String userId) {
		if (userId != null && userId.length() > 0)
			return (formatDateTime(date) + GlobalParams.PARAM_CREATE_MOD_SEPARATOR + userId);
		else
			return (formatDateTime(date));
	}

	static public String formatCreateModInfoDate(Date date, String userId) {
		if (userId != null && userId.length() > 0)
			return (formatDate(date) + GlobalParams.PARAM_CREATE_MOD_SEPARATOR + userId);
		else
			return (formatDate(date));
	}

	/**
	 * A null org counts as empty; the unit is appended with its separator only when it is
	 * non-empty.
	 */
	static public String formatOrgCircUnit(String org, String unit) {
		String tempStr;

		tempStr = "";

		if (org != null) {
			tempStr = org;
		}

		if (unit != null && unit.length() > 0) {
			return (tempStr + GlobalParams.PARAM_ORG_CIRC_UNIT_SEPARATOR + unit);
		} else {
			return tempStr;
		}
	}

	/**
	 * An empty or null area code returns localCode as given, and that value may itself be null.
	 */
	static public String formatPhoneNo(String areaCode, String localCode) {
		if (areaCode == null || (areaCode != null && areaCode.length() == 0)) {
			return localCode;
		} else {
			return (areaCode + GlobalParams.PARAM_PHONE_NO_SEPARATOR + localCode);
		}
	}

	/**
	 * Both names are trimmed and joined in the order PARAM_SURNAME_FIRST selects. If the preferred
	 * name is empty, the other is returned alone, and "" results when neither name is usable.
	 */
	static public String formatBorrName(String firstName, String surname) {
		if (GlobalParams.PARAM_SURNAME_FIRST) {
			if (surname != null && surname.length() > 0) {
				if (firstName != null && firstName.length() > 0) {
					return (surname.trim() + GlobalParams.PARAM_BORR_NAME_SEPARATOR + firstName
							.trim());
				} else {
					return surname.trim();
				}
			} else if (firstName != null) {
				return firstName.trim();
			}
		} else {
			if (firstName != null && firstName.length() > 0) {
				if (surname != null && surname.length() > 0) {
					return (firstName.trim() + GlobalParams.PARAM_BORR_NAME_SEPARATOR + surname
							.trim());
				} else {
					return firstName.trim();
				}
			} else if (surname != null) {
				return surname.trim();
			}
		}
		return "";
	}

	/**
	 * Pads s1 with indent - length - 1 spaces (none if that is negative) before s2: "ab" with
	 * indent 5 gets 2 spaces before s2. When s1 is longer than indent the result is null.
	 */
	public static String columnStringFormat(String s1, int indent, String s2) {

		StringBuilder strBuf = new StringBuilder(s1);
		int length = s1.length();
		String space = " ";

		if (length > indent)
			return null;
		for (int i = 0; i < indent; i++) {
			if (i > length)
				strBuf.append(space);
		}

		strBuf.append(s2);

		return strBuf.toString();
	}

	/*************************************************
	 *********        M I S C         ***********************
	 *************************************************/

	static private int getPhoneNoSeparatorIndex(String phoneNo) { // this private method
		// shall be called from
		// getAreaCode
		// and getLocalCode
		int ind, length;

		// The loop does not stop at the first match, so the result is the index of the last
		// character not found in GlobalParams.PHONE_NO, or -1 when every character belongs to it.
		length = phoneNo.length();
		ind = -1;

		for (int i = 0; i < length; i++) {
			if (GlobalParams.PHONE_NO.indexOf(phoneNo.charAt(i)) < 0) {
				ind = i;
			}
		}

		return ind;
	}

	/**
	 * Returns the text before that separator, or "" when there is none.
	 */
	static public String getAreaCode(String phoneNo) {
		int ind;

		ind = getPhoneNoSeparatorIndex(phoneNo);

		if (ind < 0) {
			return "";
		} else {
			return phoneNo.substring(0, ind);
		}
	}

	/**
	 * Returns the text after that separator, or the whole number when there is none.
	 */
	static public String getLocalCode(String phoneNo) {
		int ind;

		ind = getPhoneNoSeparatorIndex(phoneNo);

		if (ind < 0) {
			return phoneNo;
		} else {
			return phoneNo.substring(ind + 1);
		}
	}

	/**
	 * Expects a locale string laid out like "en_GB": characters 3 and 4 are the country and
	 * characters 0 and 1 the language (see getLanguage); shorter strings give "".
	 */
	static public String getCountry(String locale) {
		if (locale != null && locale.length() >= 5)
			return locale.substring(3, 5);
		else
			return "";
	}

	static public String getLanguage(String locale) {
		if (locale != null && locale.length() >= 2)
			return locale.substring(0, 2);
		else
			return "";
	}

	static public boolean isValidDate(String dateStr) {
		return (parseDate(dateStr) != null);
	}

	/**
	 * Gives the same result as parseTime(dateStr) != null.
	 */
	static public boolean isValidTime(String dateStr) {
		try {
			timeFormat.setLenient(false);
			timeFormat.parse(dateStr);
			return true;
		} catch (Exception e3) {
			return false;
		}
	}

	static public boolean isValidDateTime(String dateStr) {
		return (parseDateTime(dateStr) != null);
	}

	/**
	 * Accepts any string that starts with a number, for the reason given at parseDecimal.
	 */
	static public boolean isValidDecimal(String decStr) {
		try {
			numberFormat.parse(decStr);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Every exception is caught, so a null string also gives false.
	 */
	static public boolean isValidCurrency(String currencyStr) {
		try {
			parseCurrency(currencyStr);
			return true;
		} catch (Exception e5) {
			return false;
		}
	}

	static public boolean isValidPosCurrency(String currencyStr) {
		try {
			parsePosCurrency(currencyStr);
			return true;
		} catch (Exception e5) {
			return false;
		}
	}

	/**
	 * Returns false only for 23:59, read in the default zone at the time of the call; seconds are
	 * ignored.
	 */
	static public boolean showDueDateTime(Date date) {

		Calendar cal;

		cal = Calendar.getInstance();
		cal.setTime(date);
		return !(cal.get(Calendar.HOUR_OF_DAY) == 23 && cal.get(Calendar.MINUTE) == 59);
	}

	/**
	 * An empty string passes, since its count stays 0.
	 */
	static public boolean isValidPhoneNo(String phoneNo) { // at most one char outside
		// PHONE_NO (the separator)
		int length, count;

		if (phoneNo == null) {
			return false;
		}
		length = phoneNo.length();
		count = 0;

		for (int i = 0; i < length; i++) {
			if (GlobalParams.PHONE_NO.indexOf(phoneNo.charAt(i)) < 0) {
				count++;
			}

		}

		if (count > 1) {
			return false;
		}
		return true;
	}

	/**
	 * An empty string passes, since no character is checked.
	 */
	static public boolean isValidLocalCode(String localCode) { // only chars from
		// V_LOCAL_C allowed
		int length, count;

		if (localCode == null) {
			return false;
		}
		length = localCode.length();
		count = 0;

		for (int i = 0; i < length; i++) {
			if (GlobalParams.V_LOCAL_C.indexOf(localCode.charAt(i)) < 0) {
				count++;
			}

		}

		if (count > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Runs the same scan as isValidLocalCode, but against GlobalParams.V_LABEL_C.
	 */
	static public boolean isValidLabel(String labelStr) { // should not contain any special
		// chars
		int length, count;

		if (labelStr == null) {
			return false;
		}
		length = labelStr.length();
		count = 0;

		for (int i = 0; i < length; i++) {
			if (GlobalParams.V_LABEL_C.indexOf(labelStr.charAt(i)) < 0) {
				count++;
			}
		}

		if (count > 0) {
			return false;
		}
		return true;
	}

	/**
	 * Only text followed by ch becomes an element: with ',' as ch, "a,b,c" gives [a, b] and
	 * "a,,b," gives [a, "", b]. A string without ch, or a null string, gives an empty vector.
	 */
	static public Vector<String> stringToVec(String str, int ch) {
		Vector<String> tempVec;
		int startIndex, stopIndex, length;

		tempVec = new Vector<String>();

		if (str != null) {
			length = str.length();
			startIndex = 0;
			stopIndex = str.indexOf(ch); // finds the first occurrence of ch in str

			while (stopIndex > -1) {
				tempVec.addElement(str.substring(startIndex, stopIndex));
				startIndex = stopIndex + 1;
				if (startIndex < length) {
					stopIndex = str.indexOf(ch, startIndex);
				} else {
					stopIndex = -1; // to break out of loop
				}
			}
		}
		return tempVec;
	}

	/**
	 * Splits at the last space, so "x y z" gives ["x y", "z"]; with no space the index is -1, so
	 * the first part is "" and the second is the whole name.
	 */
	static public String[] parseSurLastName(String name) {
		int index = name.lastIndexOf(' ');
		String[] retStr = new String[2];
		retStr[0] = name.substring(0, Math.max(index, 0));
		retStr[1] = name.substring(index + 1, name.length());
		return retStr;
	}

	/**
	 * Splits on ';' and checks each piece with isValidEmail, going on after a failure. Pieces are
	 * not trimmed, so a space after a ';' makes the next address fail. An empty piece, such as the
	 * one after a trailing ';', fails because it has no '@'.
	 */
	static public boolean isValidEmails(String stringEmailAddresses) {
		boolean returnValue = true;
		String stringEmailAddress;
		int firstIndex = stringEmailAddresses.indexOf(";");
		int nextIndex = stringEmailAddresses.indexOf(";", firstIndex + 1);
		if (firstIndex == -1) { // i.e There only one mail address
			if (!Validate.isValidEmail(stringEmailAddresses)) { // check only one mail...
				returnValue = false;
			}
		} else {
			if (!Validate.isValidEmail(stringEmailAddresses.substring(0, firstIndex))) {
				returnValue = false;
			}
			while (nextIndex != -1) {
				stringEmailAddress = stringEmailAddresses.substring(firstIndex + 1,
						nextIndex);
				if (!Validate.isValidEmail(stringEmailAddress)) {
					returnValue = false;
				}
				firstIndex = nextIndex;
				nextIndex = stringEmailAddresses.indexOf(";", firstIndex + 1);
			}
			stringEmailAddress = stringEmailAddresses.substring(firstIndex + 1);
			if (!Validate.isValidEmail(stringEmailAddress)) {
				returnValue = false;
			}
		}
		return returnValue;
	}

	static public boolean isValidEmail(String stringEmailAddress) {
		if (stringEmailAddress.indexOf("@") != -1) { // Check if at exists
			// Check now so there is only one @
			if (stringEmailAddress.indexOf("@") == stringEmailAddress.lastIndexOf("@")) {
				if (stringEmailAddress.indexOf(".", stringEmailAddress.lastIndexOf("@")) != -1) {
					// Check now so we have an at least 2 chars domain (Min: s.se)
					if (stringEmailAddress.indexOf(".", stringEmailAddress
							.lastIndexOf("@")) < stringEmailAddress.length() - 2) {
						// Check now so there isnt an ; or space in the address.
						if (stringEmailAddress.indexOf(";") >= 0) {
							return false;
						}
						if (stringEmailAddress.indexOf(" ") >= 0) {
							return false;
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Both strings go through parseDate; equal dates give false here and true in the next method.
	 */
	public static boolean isFromDateBeforeToDate(String fromDateStr, String toDateStr) {
		Date fromDate = Validate.parseDate(fromDateStr);
		Date toDate = Validate.parseDate(toDateStr);
		if (fromDate.before(toDate)) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isFromDateBeforeOrEqualtoToDate(String fromDateStr,
			String toDateStr) {
		Date fromDate = Validate.parseDate(fromDateStr);
		Date toDate = Validate.parseDate(toDateStr);
		if (fromDate.equals(toDate) || fromDate.before(toDate)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses only the calendar's year, month and day, so the time of day does not count. Java
	 * integer division truncates toward zero, so (J - 14) / 12 is -1 for months 1 and 2 (for
	 * example -13 / 12) and 0 otherwise, which counts those two months as the end of the previous
	 * year.
	 */
	public static double convertToJulianDateNumber(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int month = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int I = year;
		int J = month + 1;
		int K = day;
		return (K - 32075 + 1461 * (I + 4800 + (J - 14) / 12) / 4 + 367 * (J - 2 - (J - 14)
				/ 12 * 12) / 12 - 3 * ((I + 4900 + (J - 14) / 12) / 100) / 4);
	}

	/**
	 * Starts on the first day of the first month of year 4713 in era 0, which is BC for a
	 * Gregorian calendar, keeps the current time of day, and adds jd days; Calendar.add carries
	 * the days over into months and years. The formatted string is used only for the debug log.
	 */
	public static Date julianDateNumberToGregorianDate(int jd) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.ERA, 0);
		cal.set(4713, 0, 1);
		cal.add(Calendar.DAY_OF_YEAR, jd);
		String str = Validate.formatDate(cal.getTime());
		logger.debug("Converted : " + jd + "Julian date number to Date : " + str);

		return cal.getTime();
	}

	/**
	 * Picks ';' when the default locale writes decimals with a comma, so numbers in a row do not
	 * clash with the column delimiter.
	 */
	public static char getColumnDelimiter() {
		char columnDelimiter;

		DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
		if (decimalFormatSymbols.getDecimalSeparator() == ',') {
			columnDelimiter = ';';
		} else {
			columnDelimiter = ',';
		}
		return columnDelimiter;
	}

	/**
	 * Sets hour 23 and minute 59 in the default zone; the input's seconds and milliseconds are
	 * kept, and showDueDateTime recognizes the result.
	 */
	static public Date setEndOfDay(Date date) {
		Date returnDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23); //set hours to last hour
		calendar.set(Calendar.MINUTE, 59); //set minutes to last minute
		returnDate.setTime(calendar.getTimeInMillis());
		return returnDate;
	}

	/**
	 * Calendar.add carries into months and years, so adding 1 day to the last day of a month gives
	 * the first day of the next month.
	 */
	static public Date addDaysToDate(Date date, int days) {
		Date returnDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_YEAR, days);
		returnDate.setTime(calendar.getTimeInMillis());
		return returnDate;
	}

	/**
	 * Adding months clamps the day, so the 31st plus one month lands on the last day of a 30-day
	 * month.
	 */
	static public Date addMonthToDate(Date date, int month) {
		Date returnDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, month);
		returnDate.setTime(calendar.getTimeInMillis());
		return returnDate;
	}

	/**
	 * Moves the instant by whole hours, carrying into the date when the hour passes midnight.
	 */
	static public Date addHourToDate(Date date, int hour) {
		Date returnDate = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		returnDate.setTime(calendar.getTimeInMillis());
		return returnDate;
	}

	/**
	 * Deletes every highlight opening tag and every "</span>", including closing tags that belong
	 * to no highlight. replaceAll reads both strings as regular expressions, and these two contain
	 * no special characters, so they match literally.
	 */
	static public String removeHighlits(String str) {

		String tmp1Str;
		String tmp2Str;

		String startH = "<span style=\"BACKGROUND-COLOR: #ffff00\">";
		String endH = "</span>";

		if (str.contains(startH) || str.contains(endH)) {
			if (str.contains(startH)) {
				tmp1Str = str.replaceAll(startH, "");
			} else {
				tmp1Str = str;
			}
			if (tmp1Str.contains(endH)) {
				tmp2Str = tmp1Str.replaceAll(endH, "");
			} else {
				tmp2Str = tmp1Str;
			}
			str = tmp2Str;
		}
		return str;
	}

	/**
	 * convertToUTF8 first turns each UTF-8 byte into one char from 0 to 255, so a non-ASCII letter
	 * becomes two or more chars above 127, and each of those is escaped. A space (32) becomes '%'
	 * plus toHex(2) and toHex(0), giving "%20".
	 */
	static public String urlParamEncode(String input) {

		StringBuilder resultStr = new StringBuilder();
		String inputUtf8 = convertToUTF8(input);

		for (char ch : inputUtf8.toCharArray()) {
			if (isUnsafe(ch)) {
				resultStr.append('%');
				resultStr.append(toHex(ch / 16));
				resultStr.append(toHex(ch % 16));
			} else {
				resultStr.append(ch);
			}
		}

		return resultStr.toString();
	}

	/**
	 * Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'A' to 'F'; callers pass ch / 16 and ch % 16,
	 * both below 16 when ch is below 256.
	 */
	private static char toHex(int ch) {
		return (char) (ch < 10 ? '0' + ch : 'A' + ch - 10);
	}

	private static boolean isUnsafe(char ch) {
		// everything outside ASCII has to be escaped
		if (ch > 127 || ch < 0)
			return true;
		// The ASCII characters listed in this string are escaped too; all other ASCII passes
		// through unchanged.
		return " %$&+,/:;=?@<>#%".indexOf(ch) >= 0;
	}

	/**
	 * Decoding the UTF-8 bytes as ISO-8859-1 maps each byte to the char with the same value, so
	 * the result's length equals the UTF-8 byte count.
	 */
	public static String convertToUTF8(String s) {
		String out = null;
		try {
			out = new String(s.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
		return out;
	}

	/**
	 * Trims and lowercases both strings, so " Abc" equals "abc"; a null argument throws.
	 */
	static public boolean stringCompare(String str1, String str2) {
		boolean checkOk;
		String comp1;
		String comp2;

		comp1 = str1.trim().toLowerCase();
		comp2 = str2.trim().toLowerCase();

		checkOk = comp1.equals(comp2);
		return checkOk;
	}

	/**
	 * Trims only, so case must match and "Abc" differs from "abc".
	 */
	static public boolean stringCompare_noCase(String str1, String str2) {
		boolean checkOk;
		String comp1;
		String comp2;

		comp1 = str1.trim();
		comp2 = str2.trim();

		checkOk = comp1.equals(comp2);
		return checkOk;
	}

	/**
	 * Returns null when the PIN passes. Each later failing check overwrites the message, so the
	 * last check that fails decides which text is returned. A social security number of at least
	 * 10 characters turns on both the check of its last four characters and the birth-date check.
	 */
	static public String pincodeExtracheck(String pinCode, String socSecNo,
			Date birthDate) {
		// return String message if test is not passed
		boolean checkSocSecNo = false;
		boolean checkDate = false;
		String returnMessage = null;
		String lastNumbersInsocSecNo = null;

		// Nothing to check without a pin code
		if (pinCode == null || pinCode.length() == 0)
			return returnMessage;
		if (socSecNo != null && socSecNo.length() >= 10) {
			lastNumbersInsocSecNo = socSecNo.substring((socSecNo.length() - 4));
			checkSocSecNo = true;
			checkDate = true;
		} else if (birthDate != null) {
			checkDate = true;
		}

		// Check if the last four digits of socialSecNo are part of pinCode
		if (checkSocSecNo && pinCode.contains(lastNumbersInsocSecNo)) {
			returnMessage = "Del av personnummer inte tillåtet.";
		}
		// Seven 4-digit renderings of the birth date, such as year plus month or day plus month,
		// are searched for anywhere in the PIN, using the default zone.
		if (checkDate && birthDate != null) {
			// If we have socSecNo we also want to check if date is part of pinCode
			SimpleDateFormat dateformatyyMM = new SimpleDateFormat("yyMM");
			String dateyyMM = dateformatyyMM.format(birthDate);
			SimpleDateFormat dateformatMMdd = new SimpleDateFormat("MMdd");
			String dateMMdd = dateformatMMdd.format(birthDate);
			SimpleDateFormat dateformatyydd = new SimpleDateFormat("yydd");
			String dateyydd = dateformatyydd.format(birthDate);
			SimpleDateFormat dateformatMMyy = new SimpleDateFormat("MMyy");
			String dateMMyy = dateformatMMyy.format(birthDate);
			SimpleDateFormat dateformatddyy = new SimpleDateFormat("ddyy");
			String dateddyy = dateformatddyy.format(birthDate);
			SimpleDateFormat dateformatddMM = new SimpleDateFormat("ddMM");
			String dateddMM = dateformatddMM.format(birthDate);
			SimpleDateFormat dateformatyyyy = new SimpleDateFormat("yyyy");
			String dateyyyy = dateformatyyyy.format(birthDate);
			if (pinCode.contains(dateyyMM) || pinCode.contains(dateMMdd)
					|| pinCode.contains(dateyydd) || pinCode.contains(dateMMyy)
					|| pinCode.contains(dateddyy) || pinCode.contains(dateddMM)
					|| pinCode.contains(dateyyyy)) {
				returnMessage = "Del av födelsedatum inte tillåtet.";
			}
		}
		// Check if pinCode contains only the same number
		if (Pattern.matches("^([0-9])\\1*$", pinCode)) {
			// The pattern above matches one digit repeated any number of times, such as "7777".
			returnMessage = "Sekvens är inte tillåtet.";
		}
		// Check if pinCode has sequence
		if (Pattern
				.matches(
						"^((0?1)?2345?|(1?2)?3456?|(3?4)?5678?|(4?5)?6789?|(5?6)?7890?|(6?7)?8901?|(7?8)?9012?|"
								+ "(8?9)?0123?|(9?0)?1234?|(9?8)?7654?|(8?7)?6543?|(7?6)?5432?|(6?5)?4321?|"
								+ "(5?4)?3219?|(4?3)?2109?|(3?2)?1098?|(2?1)?0987?|(1?0)?9876?|(0?9)?8765?|)$",
						pinCode)) {
			// The pattern above matches short runs of consecutive digits, rising or falling, such
			// as "234", "1234", "9012" or "9876". Its empty last alternative matches only "", and
			// an empty PIN has already returned.
			returnMessage = "Sekvens är inte tillåtet.";
		}
		return returnMessage;
	}
}
