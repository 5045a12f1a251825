/*
 * Maps dot-separated property paths to the Java type their values take, using a static table of
 * three paths under zahlvorgangsInfo.kassenzeichen.zusatzdaten. The table is filled once in the
 * static initializer and only read afterwards, while callers can overlay their own entries per
 * call.
 */
package de.eg.epaybl.restclient.beans.generic;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines the the java type of an property identified by a dot separated path.
 *
 *
 */
public class PropertyTypeMapper {
    private static final Map<String, Class<?>> mapping = new HashMap<>();

    static {
        mapping.put("zahlvorgangsInfo.kassenzeichen.zusatzdaten.paypagestatus", String.class);
        mapping.put("zahlvorgangsInfo.kassenzeichen.zusatzdaten.saldo", BigDecimal.class);
        mapping.put("zahlvorgangsInfo.kassenzeichen.zusatzdaten.aktivierungszeit", Date.class);
    }

    private PropertyTypeMapper() {
    }

    public static Class<?> pathToClass(final String path)
    {
        return mapping.get(path);
    }

    /**
     * The extension wins: a key in both maps returns the extension's class, a key in neither
     * returns null; e.g. the saldo path with a null extension gives BigDecimal.
     */
    public static Class<?> pathToClassWithMappingExtension(final String key,
            final Map<String, Class<?>> mappingExtension)
    {
        Class<?> clazz = null;
        if(null != mappingExtension)
        {
            clazz = mappingExtension.get(key);
        }
        if(null == clazz)
        {
            clazz = mapping.get(key);
        }
        return clazz;
    }

}
