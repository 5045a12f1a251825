package se.obteza.humlan.variant;

import java.util.Calendar;

/**
 * Swedish personal identity numbers (personnummer, samordningsnummer) and organisation numbers.
 * Accepted forms: YYMMDD-NNNC, YYMMDD+NNNC (100 years or older), YYMMDDNNNC, YYYYMMDD-NNNC, YYYYMMDDNNNC.
 * C is the Luhn check digit of the ten digits YYMMDDNNN.
 */
public class PersonalID {

	/**
	 * Returns the ten digits of the number, or null if it has not one of the accepted forms.
	 */
	private String getDigits(String str) {
		if (str == null)
			return null;
		String s = str.trim();
		if (s.length() == 11 || s.length() == 13) {
			char sep = s.charAt(s.length() - 5);
			if (sep != '-' && sep != '+')
				return null;
			s = s.substring(0, s.length() - 5) + s.substring(s.length() - 4);
		}
		if (s.length() != 10 && s.length() != 12)
			return null;
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i)))
				return null;
		}
		return s.substring(s.length() - 10);
	}

	private boolean isLuhnValid(String digits) {
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			int d = digits.charAt(i) - '0';
			if (i % 2 == 0) {
				d = d * 2;
				if (d > 9)
					d = d - 9;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/**
	 * Returns the birth date of the number as a calendar, or null if the date part is no date.
	 */
	private Calendar getBirthDate(String str) {
		String digits = getDigits(str);
		if (digits == null)
			return null;
		String s = str.trim();
		int year;
		if (s.length() == 12 || s.length() == 13) {
			year = Integer.parseInt(s.substring(0, 4));
		} else {
			Calendar now = Calendar.getInstance();
			int thisYear = now.get(Calendar.YEAR);
			year = thisYear - ((thisYear - Integer.parseInt(digits.substring(0, 2))) % 100);
			if (year == thisYear && digits.substring(2, 6).compareTo(String.format("%02d%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))) > 0)
				year -= 100;
			if (s.indexOf('+') >= 0)
				year -= 100;
		}
		int month = Integer.parseInt(digits.substring(2, 4));
		int day = Integer.parseInt(digits.substring(4, 6));
		if (day > 60) // samordningsnummer
			day -= 60;
		if (month < 1 || month > 12 || day < 1)
			return null;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH))
			return null;
		cal.set(Calendar.DAY_OF_MONTH, day);
		return cal;
	}

	/**
	 * True if the number is a personal identity number with a real birth date and a right check digit.
	 */
	public boolean isValid(String str) {
		String digits = getDigits(str);
		return digits != null && getBirthDate(str) != null && isLuhnValid(digits);
	}

	/**
	 * True if the number has the form of an organisation number (the month part is 20 or more).
	 */
	public boolean isOrgNumber(String str) {
		String digits = getDigits(str);
		return digits != null && digits.charAt(2) >= '2';
	}

	/**
	 * True if the number is an organisation number with a right check digit.
	 */
	public boolean isValidateOrgNumber(String str) {
		return isOrgNumber(str) && isLuhnValid(getDigits(str));
	}

	/**
	 * Returns 0 for a man and 1 for a woman (the ninth digit odd or even), -1 if the number is not valid.
	 */
	public int getGender(String str) {
		if (!isValid(str))
			return -1;
		return (getDigits(str).charAt(8) - '0') % 2 == 1 ? 0 : 1;
	}

	/**
	 * Returns the birth date as yyyy-MM-dd, or null if the number has no birth date.
	 */
	public String toDateString(String str) {
		Calendar cal = getBirthDate(str);
		if (cal == null)
			return null;
		return String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Returns the number in the stored form YYMMDD-NNNC (YYMMDD+NNNC when 100 years or older);
	 * a text that is no number is returned as it is.
	 */
	public String format(String str) {
		String digits = getDigits(str);
		if (digits == null)
			return str;
		char sep = '-';
		Calendar cal = getBirthDate(str);
		if (cal != null && !isOrgNumber(str)) {
			Calendar limit = Calendar.getInstance();
			limit.add(Calendar.YEAR, -100);
			if (!cal.after(limit))
				sep = '+';
		}
		return digits.substring(0, 6) + sep + digits.substring(6);
	}
}
