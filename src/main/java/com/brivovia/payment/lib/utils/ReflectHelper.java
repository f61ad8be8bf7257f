/*
 * loadClass prints the stack trace and returns null on any failure, so callers must check its
 * result. setField starts at the target's runtime class, walks up the superclass chain, and writes
 * the first field it finds with the given name.
 */
package com.brivovia.payment.lib.utils;

import java.lang.reflect.Field;

/**
 * Reflection helpers: make a class by name, and set a (possibly private, possibly inherited)
 * field.
 */
public class ReflectHelper {

    /**
     * A new instance of the named class through its no-argument constructor, or null when it
     * can't be made.
     */
    public static Object loadClass(String className) {
        try {
            // The class needs a no-argument constructor. A missing class, a missing constructor
            // and an exception thrown inside the constructor all end in the catch.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setField(Object target, String fieldName, Object value)
            throws IllegalAccessException, NoSuchFieldException {
        // The nearest declaration wins, so a subclass field hides a superclass field of the same
        // name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                // Makes private fields writable. field.set can still throw IllegalAccessException
                // or IllegalArgumentException, and both propagate to the caller.
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(fieldName);
    }
}
