package se.obteza.humlan.services;

import java.util.Vector;

import se.obteza.humlan.util.OrderedTable;

/**
 * 
 * <p>Sort contains different static sort methods.</p>
 *
 */
public class Sort {

	/**
	 * <p>Sorts an array of integers in ascending order. The array to be sorted will be physically modified.</p>
	 * @param arr, an array of integers to be sorted
	 * @return void
	 */
	public static void bubbleSort(int[] arr) {

			// A stable ascending bubble sort: elements swap only when strictly greater, so equal
			// elements keep their order. An empty array does nothing.
			int n = arr.length;
			int temp;
			// After each pass the largest remaining element has moved to index n. For length 3,
			// the passes compare up to n = 2, then n = 1, and n = 0 compares nothing.
			while (--n >= 0) {
				for (int j = 0; j < n; j++) {
					if (arr[j] > arr[j+1]) { // compare the two neighbor elements
						temp = arr[j]; // swap places
						arr[j] = arr[j+1];
						arr[j+1] = temp;
					}
				}
			}
	}
	
	/**
	 * <p>Sorts an array of Strings in ascending order. The array to be sorted will be physically modified.</p>
	 * @param arr, an array of Strings to be sorted
	 * @return void
	 */
	 	public static void bubbleSort(String[] arr) {
		
			int n = arr.length;
			String temp;
			while (--n >= 0) {
				for (int j = 0; j < n; j++) {
					// The array must hold no null elements, because compareTo is called on each
					// one.
					if (arr[j].compareTo(arr[j+1]) > 0) {
						temp = arr[j]; // swap places
						arr[j] = arr[j+1];
						arr[j+1] = temp;
					}
				}
			}
		}
	 	
	/**
	 * <p>Sorts a vector of objects according to the sort criteria implemented by interface Compare in ascending order. The vector to be sorted will be physically modified.</p>
	 * @param vec, a Vector of objects to be sorted
	 * @param compare, object implementing Compare interface. This object is responsible for comparing the objects in vec.
	 * @return void
	 */
	public static <E> void bubbleSort(Vector<E> vec, Compare compare) {
	
			// Same stable bubble sort. isGreater defines the order, and only a true result swaps
			// two elements.
			int n = vec.size();
			E obj;
			while (--n >= 0) {
				for (int j = 0; j < n; j++) {
					if (compare.isGreater(vec.elementAt(j), vec.elementAt(j+1))) {
						obj = vec.elementAt(j); // swap places		
						vec.setElementAt(vec.elementAt(j+1), j);
						vec.setElementAt(obj, j+1);
					}
				}
			}
		}	
		/**
	 * <p>Sorts an OrderedTable (containing objects) according to the sort criteria implemented by interface Compare in ascending order.</p>
	 * @param ordTab, an OrderedTable of objects to be sorted
	 * @param compare, object implementing Compare interface. This object is responsible for comparing the objects in ordTab.
	 * @return void
	 */
		public static <K,V> void bubbleSort(OrderedTable<K,V> ordTab, Compare compare) {
	
			// Same stable bubble sort over values. The key moves with its value, so each pair
			// stays together.
			int n = ordTab.size();
			V obj;
			K oldKey;
			while (--n >= 0) {
				for (int j = 0; j < n; j++) {
					if (compare.isGreater(ordTab.getAt(j), ordTab.getAt(j+1))) {
						obj = ordTab.getAt(j);
						oldKey = ordTab.getKeyAt(j);
						// Write position j first, then put the saved pair at j+1, so neither pair
						// is lost.
						ordTab.setAt(ordTab.getKeyAt(j+1), ordTab.getAt(j+1), j);
						ordTab.setAt(oldKey, obj, j+1); 
					}
				}
			}
		}
		
		/**
		 * <p>Sorts an OrderedTable (containing Strings) in ascending order.</p>
		 * @param ordTab, an OrderedTable of Strings to be sorted
		 * @return void
		 */
			public static <K,V> void bubbleSort(OrderedTable<K,V> ordTab) {
		
				// All values must be Strings, because the comparison casts each one.
				int n = ordTab.size();
				V obj;
				K oldKey;
				while (--n >= 0) {
					for (int j = 0; j < n; j++) {
						if (((String)ordTab.getAt(j)).compareTo((String)ordTab.getAt(j+1)) > 0) {
							obj = ordTab.getAt(j);
							oldKey = ordTab.getKeyAt(j);
							ordTab.setAt(ordTab.getKeyAt(j+1), ordTab.getAt(j+1), j);
							ordTab.setAt(oldKey, obj, j+1); 
						}
					}
				}
			}
}
