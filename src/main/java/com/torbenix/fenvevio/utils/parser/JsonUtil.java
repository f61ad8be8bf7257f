/*
 * Copies JSON values into bean fields marked with Config.Key, matching on the annotation's value
 * rather than the field's name, and looks at the bean's own class and each superclass up to but
 * not including Object. jsonToBean creates a new bean, and the string and JSONObject entry points
 * both end in updateBean. updateBean sends each present key through convert, and convert calls
 * updateBean again for nested beans, so binding goes depth first. Any exception along the way is
 * printed and turns the whole result into null. Keys the JSON lacks leave their fields as they
 * were.
 */
package com.torbenix.fenvevio.utils.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds JSON to beans by their @Config.Key fields (also inherited ones): text, numbers, booleans,
 * JSON objects and arrays, nested beans and lists of beans. Nested beans are bound before the bean
 * that holds them, and a bean that is a PropertyChangeListener hears one change per key set.
 */
public class JsonUtil {

    /**
     * The class needs a no-argument constructor that reflection can call; if it can't, the
     * exception is printed and null is returned instead of a bean.
     */
    public static <T> T jsonToBean(JSONObject json, Class<T> cls) {
        try {
            return updateBean(json, cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text that does not parse gives null, whereas passing a null JSONObject to the other overload
     * returns the bean unchanged.
     */
    public static <T> T updateBean(String json, T bean) {
        try {
            return updateBean(new JSONObject(json), bean);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The bean with the keys the JSON holds set; null when a value can't be bound. */
    public static <T> T updateBean(JSONObject json, T bean) {
        // With nothing to bind, the bean comes back exactly as passed in, even when it is null.
        if (json == null || bean == null) {
            return bean;
        }
        try {
            // Subclass fields are visited before inherited ones, so when a later class throws,
            // fields from earlier classes in the walk have already been written.
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Config.Key key = field.getAnnotation(Config.Key.class);
                    // Static fields and keys missing from the JSON are skipped, so a missing key
                    // keeps the field's current value rather than clearing it.
                    if (key == null || Modifier.isStatic(field.getModifiers()) || !json.has(key.value())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // The current value is read before the write because it becomes the event's
                    // old value and lets convert update a nested bean in place.
                    Object old = field.get(bean);
                    Object value = convert(json.get(key.value()), field.getType(), field.getGenericType(), old);
                    field.set(bean, value);
                    // The listener is called directly rather than through change support, so it
                    // hears the key even when the new value equals the old one.
                    if (bean instanceof PropertyChangeListener) {
                        ((PropertyChangeListener) bean).propertyChange(new PropertyChangeEvent(bean, key.value(), old, value));
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object convert(Object raw, Class<?> type, Type generic, Object old) throws Exception {
        // JSON null sets a primitive field to its zero and any other field to null.
        if (raw == JSONObject.NULL) {
            return type.isPrimitive() ? defaultOf(type) : null;
        }
        if (type == String.class) {
            // Any JSON value becomes its text; for example, the number 5 becomes "5" and a nested
            // object becomes its JSON string.
            return String.valueOf(raw);
        }
        if (type == int.class || type == Integer.class) {
            // Numeric strings are parsed as a double first, so "3.7" becomes 3, while text that is
            // not a number throws and fails the whole bind.
            return ((Number) (raw instanceof String ? Double.valueOf((String) raw) : raw)).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) (raw instanceof String ? Double.valueOf((String) raw) : raw)).longValue();
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            double d = ((Number) (raw instanceof String ? Double.valueOf((String) raw) : raw)).doubleValue();
            return type == float.class || type == Float.class ? (Object) (float) d : (Object) d;
        }
        if (type == boolean.class || type == Boolean.class) {
            // Non-boolean values are judged by their text, so only a case-insensitive "true" gives
            // true and anything else gives false.
            return raw instanceof Boolean ? raw : Boolean.parseBoolean(String.valueOf(raw));
        }
        if (type == JSONObject.class || type == JSONArray.class) {
            return raw;
        }
        if (List.class.isAssignableFrom(type)) {
            // The field must declare a plain class as its type argument; each element is then
            // converted on its own with no previous value, so list items are always built fresh.
            Class<?> item = (Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) raw;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i), item, item, null));
            }
            return list;
        }
        // An existing nested bean is reused and only the keys present in the JSON change on it;
        // otherwise a new one is built with its no-argument constructor.
        Object nested = old != null ? old : type.getDeclaredConstructor().newInstance();
        Object bound = updateBean((JSONObject) raw, nested);
        if (bound == null) {
            // Turns a failed nested bind into an exception so that the outer updateBean catches it
            // and also returns null.
            throw new JSONException("cannot bind " + type.getName());
        }
        return bound;
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        // int and every remaining primitive get an Integer zero.
        return 0;
    }
}
