/*
 * Holds two values of independent types, set once by the constructor and read back through first()
 * and second(); there are no setters.
 */
package se.obteza.humlan.circulation;

/**
 * Two values returned together.
 */
public class Pair<A, B> {

	private A firstValue;
	private B secondValue;

	public Pair(A first, B second) {
		firstValue = first;
		secondValue = second;
	}

	public A first() {
		return firstValue;
	}

	public B second() {
		return secondValue;
	}
}
