/*
 * Validates ISBN-10, ISBN-13 and ISSN check digits. isISXNValid strips hyphens and outer
 * whitespace, then picks a check by the remaining length. It returns true or throws:
 * NumberFormatException for a wrong length or non-digits, and ISXNInvalidChecksumException for a
 * bad checksum.
 */
package se.obteza.humlan.services;

public class ISXNValidation 
{
    private static final int ISSN = 8;
    private static final int ISBN10 = 10;
    private static final int ISBN13 = 13;

    /**
     * Each weight equals its format's length, so it also places the check character at index
     * weight - 1.
     */
    private static final int ISBN10_WEIGHT = 10;
    private static final int ISSN_WEIGHT = 8;

    public static boolean isISXNValid(String number) throws NumberFormatException, ISXNInvalidChecksumException 
    {
        String isxn = cleanISXN(number);
        int isxnLen = isxn.length();

        if (isxnLen == ISBN10) {
            return checkISXN(isxn, ISBN10_WEIGHT);
        } else if (isxnLen == ISBN13) {
            return checkISBN13(isxn);
        } else if (isxnLen == ISSN) {
            return checkISXN(isxn, ISSN_WEIGHT);
        }

        throw new NumberFormatException();
    }

    /**
     * Digits are weighted 1,3,1,3… and the check digit is added last, and the total must be a
     * multiple of 10. For 9780306406157 the sum is 93 + 7 = 100.
     */
    private static boolean checkISBN13(String isbn) throws NumberFormatException, ISXNInvalidChecksumException 
    {
        int sum = 0;
        int j = 0;
        int[] weight = {1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3};

        isDigits(isbn);

        for (int i = 0; i < 12; i++)
            sum += weight[i] * (isbn.charAt(j++) - '0');

        sum += isbn.charAt(12) - '0';

        if (sum % 10 != 0)
            throw new ISXNInvalidChecksumException();

        return true;
    }

    /**
     * Multipliers run from weight down to 2 over all but the last character. That last character
     * is added once, with X counting as 10, and the total must divide by 11. For 0306406152 the
     * sum is 130 + 2 = 132, which is 12 × 11.
     */
    private static boolean checkISXN(String isxn, int weight) throws NumberFormatException, ISXNInvalidChecksumException 
    {
        int sum = 0;
        int j = 0;

        // Leading should all be digits
        isDigits(isxn.substring(0, weight - 1));
        // And only last digit may be an 'X'
        isDigits(isxn.substring(weight - 1));

        // Accumulate sum using appropriate weight factor
        for (int i = weight; i > 1; i--)
            sum += i * (isxn.charAt(j++) - '0');

        // Account for the possibility that the last digit is an 'X'
        if (isxn.charAt(weight - 1) == 'X') 
        {
            sum += 10;
        }
        else
        {        
            sum += isxn.charAt(weight - 1) - '0';
        }

        // All should divide evenly
        if (sum % 11 != 0) 
        {
            throw new ISXNInvalidChecksumException();
        }

        return true;
    }

    /**
     * Long.parseLong rejects non-digits with NumberFormatException. A lone uppercase X is accepted
     * for the check position.
     */
    private static void isDigits(String isbn) throws NumberFormatException 
    {
        if (isbn.equals("X")) 
        {
            return;
        } 
        else 
        {
            Long.parseLong(isbn);
        }
    }

    private static String cleanISXN(String number) 
    {
        int start = 0;
        int stop = 0;
        StringBuilder sb = new StringBuilder();

        while ((stop = number.indexOf('-', start)) != -1) 
        {
            sb.append(number.substring(start, stop));
            start = stop + 1;
        }

        sb.append(number.substring(start));

        return sb.toString().trim();
    }
}
