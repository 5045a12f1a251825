/*
 * Ordering test: isGreater reports whether the first object sorts after the second.
 */
package se.obteza.humlan.services;

public interface Compare
{
    boolean isGreater(Object obj1, Object obj2);
}
