package se.obteza.humlan.util;

import java.util.Comparator;

/**
 * General sorting of String values
 *
 * This class handles null arrangements and can reverse the sorting
 *
 */
public class StringComparator implements Comparator<String> {

    /**
     * +1 for natural ordering, -1 for reverse
     *
     */
    private int reverser = 1;

    public void setSortAscending(boolean ascending) {
        reverser = ascending ? 1 : -1;
    }

    /**
     * Compares two Strings; null sorts before any value in ascending order.
     *
     * @param s1 the first String to compare
     * @param s2 the second String to compare
     * @return the natural comparison result, negated when sorting descending
     */
    @Override
    public int compare(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return 0;
        }

        if (s1 == null) {
            return -reverser;
        }

        if (s2 == null) {
            return reverser;
        }

        return reverser * s1.compareTo(s2);
    }

}
