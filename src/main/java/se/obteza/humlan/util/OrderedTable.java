package se.obteza.humlan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Key/value table that keeps the insertion order of its keys.
 *
 */
public class OrderedTable<K, V> implements Cloneable, Serializable {

    private static final long serialVersionUID = -5650822848223333107L;

    private static Logger logger = Logger.getLogger(OrderedTable.class);

    /**
     * keys sets the order and values holds the mappings. Every method must update both together.
     */
    private List<K> keys = null;

    private Map<K, V> values = null;

    public OrderedTable() {
        keys = new ArrayList<K>();
        values = new HashMap<K, V>();
    }

    public OrderedTable(int size) {
        keys = new ArrayList<K>(size);
        values = new HashMap<K, V>(size);
    }

    /**
     * The copy gets new list and map objects, but the keys and values themselves are shared with
     * the source.
     */
    public OrderedTable(OrderedTable<? extends K, ? extends V> pOrderedTable) {
        keys = new ArrayList<K>(pOrderedTable.keys);
        values = new HashMap<K, V>(pOrderedTable.values);
    }

    /**
     * Creates a deep copy of an OrderedTable. This is quite an expensive
     * operation, so use with care. Keys and values must be Serializable.
     *
     * @return A clone of this OrderdTable, or null if serialization fails.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // The serialized copy includes both keys and values. Failure is logged and null is
        // returned instead of an exception.
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            try (
                ObjectOutputStream out = new ObjectOutputStream(bout);) {
                out.writeObject(this);

                try (
                    ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
                    ObjectInputStream in = new ObjectInputStream(bin);) {
                    return in.readObject();
                }

            }
        } catch (IOException e) {
            logger.warn("IOException", e);
        } catch (ClassNotFoundException e) {
            logger.warn("ClassNotFoundException", e);
        }
        return null;
    }

    /**
     * Sorts the keys by comparing the values they map to.
     *
     */
    public void sort(Comparator<V> comparator) {

        // Each key is ranked by its mapped value. Collections.sort is stable, so keys with equal
        // values keep their current relative order.
        Comparator<K> c = new Comparator<K>() {

            @Override
            public int compare(K k1, K k2) {
                V v1 = values.get(k1);
                V v2 = values.get(k2);

                return comparator.compare(v1, v2);
            }
        };

        Collections.sort(keys, c);
    }

    /**
     * Returns an enumeration of the table's keys. The general contract for the
     * keys method is that an Enumeration object is returned that will generate
     * all the keys for which this dictionary contains entries.
     *
     * @return an enumeration of the keys in this table.
     */
    public Enumeration<K> keys() {

        return new Enumeration<K>() {
            // This uses the list's fail-fast iterator, so changing the table while enumerating can
            // throw ConcurrentModificationException.
            Iterator<K> it = keys.iterator();

            @Override
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            @Override
            public K nextElement() {
                return it.next();
            }
        };
    }

    /**
     * Returns an enumeration of the table's values. The general contract for
     * the values method is that an Enumeration object is returned that will
     * generate all the values for which this dictionary contains entries.
     *
     * @return an enumeration of the values in this table.
     */
    public Enumeration<V> elements() {
        return new Enumeration<V>() {

            Iterator<K> it = keys.iterator();

            @Override
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            @Override
            public V nextElement() {
                // Values come out in key order, not in HashMap order.
                return values.get(it.next());
            }
        };
    }

    public Iterator<V> getValues() {
        return new Iterator<V>() {

            Iterator<K> it = keys.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public V next() {
                return values.get(it.next());
            }

            @Override
            public void remove() {
            }
        };
    }

    public V get(K key) {
        return values.get(key);
    }

    public V getAt(int ind) {
        // An index out of range throws IndexOutOfBoundsException, whereas getKeyAt returns null.
        return values.get(keys.get(ind));
    }

    public Iterator<K> getKeys() {
        return keys.iterator();
    }

    /**
     * Searches for a key that maps to the specified value.
     *
     * @param value a value to search for
     * @return the key that maps to the specified value
     */
    public K getKey(V value) {
        // Both iterators walk the same HashMap, so they stay in step. With several matching keys,
        // the first one in hash order wins, not the first in insertion order.
        Iterator<K> keyIt = values.keySet().iterator();
        Iterator<V> valueIt = values.values().iterator();
        K key;
        V currValue;

        while (keyIt.hasNext()) {
            key = keyIt.next();
            currValue = valueIt.next();

            if (currValue.equals(value)) {
                return key;
            }
        }
        return null;
    }

    public K getKeyAt(int ind) {
        if (ind < 0 || ind >= keys.size()) {
            return null;
        }

        return keys.get(ind);

    }

    /**
     * Tests if this table maps no keys to values.
     *
     * @return true if this table maps no keys to values; false otherwise.
     */
    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * Tests if the specified object is a key in this table.
     *
     * @return true if and only if the specified object is a key in this table, as
     * determined by the equals method; false otherwise.
     */
    public boolean containsKey(K key) {
        // This scans the key list, so the cost grows with size.
        return keys.contains(key);
    }

    /**
     * Returns true if this table maps one or more keys to this value.
     *
     * @param value a value to search for
     * @return true if some key maps to the value
     * @see #containsKey(Object)
     */
    public boolean contains(V value) {
        return values.containsValue(value);
    }

    public void put(K key, V value) {

        // A key that is already present keeps its position, and only its value is replaced.
        if (!keys.contains(key)) {
            keys.add(key);
        }

        values.put(key, value);
    }

    /**
     *
     * @param key
     * @param value
     * @param pos
     * @return true if the element was put at <code>pos</code>
     */
    public boolean putAt(K key, V value, int pos) {
        // Only a new key uses pos, which must be 0 to size(). An existing key keeps its place and
        // only its value changes.
        int i = keys.indexOf(key);

        if (i == -1) {
            keys.add(pos, key);
            values.put(key, value);

            return true;
        } else {
            values.put(key, value);
            return false;
        }
    }

    public void insertAt(K key, V value, int pos) {
        // Any pos past the end appends: pos 99 on a 3-key table lands at index 3.
        if (pos > (keys.size() - 1)) {
            keys.add(key);
        } else {
            keys.add(pos, key);
        }

        values.put(key, value);
    }

    public void setAt(K key, V value, int pos) {
        if (pos > (keys.size() - 1)) {
            keys.add(key);
        } else {
            // The replaced key's value is dropped only if that key no longer appears elsewhere in
            // the list.
            K old = keys.set(pos, key);
            if (!keys.contains(old)) {
                values.remove(old);
            }
        }

        values.put(key, value);
    }

    public V remove(K key) {
        keys.remove(key);
        return values.remove(key);

    }

    public V removeAt(int pos) {
        // The value is looked up and removed before the key leaves the list, while keys.get(pos)
        // still returns that key.
        V ret = values.remove(keys.get(pos));
        keys.remove(pos);

        return ret;
    }

    public int size() {
        return keys.size();
    }

    /**
     * This counts distinct keys in the map, so it differs from size() when the key list holds a
     * key twice.
     */
    public int sizeOfValue() {
        return values.size();
    }

    public void removeAll() {
        keys.clear();
        values.clear();
    }

    public int indexOf(Object key) {
        return keys.indexOf(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<K> key = keys.iterator();
        K k;
        sb.append("OrderedTable{");

        while (key.hasNext()) {
            k = key.next();
            sb.append("key: ");
            sb.append(k.toString());
            sb.append(" ");
            sb.append("value: ");
            sb.append(values.get(k));
            sb.append(",");
        }

        sb.append("}");
        return sb.toString();
    }

}
