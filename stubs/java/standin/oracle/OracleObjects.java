/*
 * Stand-in for the Oracle database server of the library system: Oracle
 * object values (collections, objects, CLOBs) without a live server.
 */
package standin.oracle;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Map;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.NCLOB;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * Makes <code>oracle.sql.ARRAY</code>, <code>STRUCT</code> and <code>CLOB</code>
 * values, which the program's OracleDBConn casts to. Their constructors need a
 * type descriptor from a live server, so the values are instances of
 * subclasses made without running a constructor (Unsafe.allocateInstance)
 * that hold their elements, attributes or text themselves.
 * <p>
 * As from Oracle: NUMBER elements and attributes are BigDecimal.
 */
public final class OracleObjects {

    private OracleObjects() {
    }

    /** @return a collection of the type (e.g. POWN.NUMBER_TAB) holding the elements */
    public static ARRAY array(String typeName, Object[] elements) throws SQLException {
        StandinArray array = allocate(StandinArray.class);
        array.typeName = typeName;
        array.elements = elements == null ? new Object[0] : elements.clone();
        return array;
    }

    /** @return an object of the type (e.g. POWN.SY_ERROR_TYPE) holding the attributes */
    public static STRUCT struct(String typeName, Object[] attributes) throws SQLException {
        StandinStruct struct = allocate(StandinStruct.class);
        struct.typeName = typeName;
        struct.attributes = attributes == null ? new Object[0] : attributes.clone();
        return struct;
    }

    /** @return a (temporary) CLOB or, when national, NCLOB holding the text */
    public static NCLOB clob(String text, boolean national) throws SQLException {
        StandinClob clob = allocate(StandinClob.class);
        clob.text = new StringBuilder(text == null ? "" : text);
        clob.national = national;
        return clob;
    }

    private static <T> T allocate(Class<T> cls) throws SQLException {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Method allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            return cls.cast(allocateInstance.invoke(field.get(null), cls));
        } catch (ReflectiveOperationException e) {
            throw new SQLException("Stand-in cannot make " + cls.getName(), e);
        }
    }

    /** A collection value. */
    static final class StandinArray extends ARRAY {
        String typeName;
        Object[] elements;

        /** Never run: instances are allocated without a constructor. */
        private StandinArray() throws SQLException {
            super((ArrayDescriptor) null, (Connection) null, null);
        }

        @Override
        public Object getArray() {
            return elements.clone();
        }

        @Override
        public Object getArray(Map map) {
            return getArray();
        }

        @Override
        public Object getArray(long index, int count) {
            return Arrays.copyOfRange(elements, (int) index - 1, (int) index - 1 + count);
        }

        @Override
        public int length() {
            return elements.length;
        }

        @Override
        public String getSQLTypeName() {
            return typeName;
        }

        @Override
        public String getBaseTypeName() {
            return typeName;
        }

        @Override
        public boolean equals(Object obj) {
            return obj == this;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public String toString() {
            return typeName + Arrays.toString(elements);
        }
    }

    /** An object value. */
    static final class StandinStruct extends STRUCT {
        String typeName;
        Object[] attributes;

        /** Never run: instances are allocated without a constructor. */
        private StandinStruct() throws SQLException {
            super((StructDescriptor) null, (Connection) null, (Object[]) null);
        }

        @Override
        public Object[] getAttributes() {
            return attributes.clone();
        }

        @Override
        public Object[] getAttributes(Map map) {
            return getAttributes();
        }

        @Override
        public String getSQLTypeName() {
            return typeName;
        }

        @Override
        public boolean equals(Object obj) {
            return obj == this;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public String toString() {
            return typeName + Arrays.toString(attributes);
        }
    }

    /** A CLOB or NCLOB value. */
    static final class StandinClob extends NCLOB {
        StringBuilder text;
        boolean national;

        /** Never run: instances are allocated without a constructor. */
        private StandinClob() throws SQLException {
            super();
        }

        @Override
        public boolean isNCLOB() {
            return national;
        }

        @Override
        public long length() {
            return text.length();
        }

        @Override
        public String getSubString(long pos, int length) {
            int start = (int) Math.min(pos - 1, text.length());
            return text.substring(start, (int) Math.min(start + (long) length, text.length()));
        }

        @Override
        public Reader getCharacterStream() {
            return new StringReader(text.toString());
        }

        @Override
        public int setString(long pos, String str) {
            int start = (int) pos - 1;
            if (text.length() < start) {
                text.setLength(start);
            }
            text.replace(start, Math.min(start + str.length(), text.length()), str);
            return str.length();
        }

        @Override
        public String stringValue() {
            return text.toString();
        }

        @Override
        public void free() {
        }

        @Override
        public boolean equals(Object obj) {
            return obj == this;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }

        @Override
        public String toString() {
            return text.toString();
        }
    }
}
