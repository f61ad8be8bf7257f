/*
 * Sorts classes that a config value may be read as into scalar kinds and container kinds.
 */
package cn.melbenex.sdk.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Kinds of classes a config value may be read as.
 */
public class TypeUtils {

    /**
     * Primitives, their boxes and String.
     */
    public static boolean isBasicType(Class<?> clazz) {
        // Any Number subclass counts, so BigDecimal and AtomicInteger are basic too. Boolean and
        // Character are listed by name because they aren't Numbers.
        return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class
                || clazz == Character.class || Number.class.isAssignableFrom(clazz);
    }

    /**
     * Arrays, collections and maps.
     */
    public static boolean isContainerType(Class<?> clazz) {
        // An array counts as a container even when its elements are basic types.
        return clazz.isArray() || Collection.class.isAssignableFrom(clazz) || Map.class.isAssignableFrom(clazz);
    }
}
