/*
 * Reflection helpers that look up constructors, methods and fields by name, force them accessible,
 * and invoke, read or write them. Most overloads delegate to a few core methods, and the varargs
 * forms derive parameter types from the runtime classes of the arguments. Nearly all of them
 * swallow any Throwable and return null or do nothing, so null can mean not found, wrong types, a
 * thrown target or a real null value. The overloads taking a boolean self instead throw, and
 * resolve dotted field paths.
 */
package cn.melbenex.sdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 反射工具类
 */
public class ReflectUtils {

    /**
     * 构造类的实例，需要保证目标类有构造参数为args的构造函数
     *
     * @param <T>    实例泛型
     * @param c      目标类
     * @param params 构造参数
     * @return c的实例
     */
    public static <T> T newInstance(
            Class<T> c,
            Object... params
    ) {
        // getClassTypes unboxes wrappers, so newInstance(Foo.class, 5) looks for Foo(int) and will
        // not find Foo(Integer). A null argument makes getClassTypes throw NullPointerException
        // outside the try below, so it reaches the caller.
        return newInstance(c, getClassTypes(params), params);
    }

    /**
     * 构造类的实例，需要保证目标类有构造参数为args的构造函数
     *
     * @param <T>        实例泛型
     * @param c          目标类
     * @param paramTypes 构造参数类型
     * @param params     构造参数
     * @return c的实例
     */
    public static <T> T newInstance(
            Class<T> c,
            Class<?>[] paramTypes,
            Object... params
    ) {
        T t = null;
        try {
            // getDeclaredConstructor searches only c itself and needs exact parameter types; null
            // paramTypes selects the no-argument constructor. Any failure, including an exception
            // from the constructor, leaves t null.
            Constructor<T> constructor = c.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            t = constructor.newInstance(params);
        } catch (Throwable e) {
        }
        return t;
    }

    /**
     * 获取方法
     *
     * @param className  目标类
     * @param methodName 目标方法
     * @param paramTypes 目标方法的参数
     * @return 方法
     */
    public static Method getMethod(
            String className,
            String methodName,
            Class<?>... paramTypes
    ) {
        try {
            Class<?> c = Class.forName(className);
            return getMethod(c, methodName, paramTypes);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获取方法
     *
     * @param c          目标类
     * @param methodName 目标方法
     * @param paramTypes 目标方法的参数
     * @return 方法
     */
    public static Method getMethod(
            Class<?> c,
            String methodName,
            Class<?>... paramTypes
    ) {
        try {
            // Only methods declared by c itself are found, not inherited ones, and paramTypes must
            // match exactly.
            Method method = c.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获取字段
     *
     * @param c    目标类
     * @param name 字段名
     * @return 字段
     */
    public static Field getField(Class<?> c, String name) {
        try {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            // On a miss the lookup recurses into each superclass, stopping before Object, so the
            // nearest declaration wins. A null c makes getDeclaredField throw
            // NullPointerException, and this check then returns null instead of recursing.
            if (c != null) {
                Class<?> superClass = c.getSuperclass();
                if (superClass != null && superClass != Object.class) {
                    Field field = getField(superClass, name);
                    if (field != null) {
                        return field;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取字段的值
     *
     * @param obj  字段所在的对象或所在类的实例
     * @param name 字段名
     * @param <T>  返回值的类型
     * @return 字段的值
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object obj, String... name) {
        try {
            Class<?> c = obj.getClass();
            // Names are tried in order and the first found anywhere in the hierarchy is read, so
            // callers can list alternative names for one field. A null obj throws inside the try
            // and also yields null.
            for (String n : name) {
                Field f = getField(c, n);
                if (f != null) {
                    return (T) f.get(obj);
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获取字段的值
     *
     * @param obj   字段所在的对象或所在类的实例
     * @param field 字段
     * @param <T>   返回值的类型
     * @return 字段的值
     */
    @SuppressWarnings("unchecked")
    public static <T> T getFieldValue(Object obj, Field field) {
        if (field != null) {
            try {
                // For a static field obj is ignored, so null can be passed.
                field.setAccessible(true);
                return (T) field.get(obj);
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * 设置字段的值
     *
     * @param obj         字段所在的对象或所在类的实例
     * @param keysAndVals key1,val1,key2,val2,...
     */
    public static void setFieldValues(Object obj, Object... keysAndVals) {
        try {
            Class<?> c = obj.getClass();
            // keysAndVals is read in pairs, name at i and value at i + 1, so {"a", 1, "b", 2} sets
            // a then b. Unknown names are skipped; the first exception, such as a non-String key
            // or a value of the wrong type, ends the loop with earlier pairs already written.
            for (int i = 0; i < keysAndVals.length; i += 2) {
                String key = (String) keysAndVals[i];
                Field field = getField(c, key);
                if (field != null) {
                    field.set(obj, keysAndVals[i + 1]);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 设置字段的值
     *
     * @param obj   字段所在的对象或所在类的实例
     * @param field 字段
     * @return 是否设置成功
     */
    public static boolean setFieldValue(Object obj, Field field, Object value) {
        // Returns false on any failure, such as a null field or a value not assignable to the
        // field's type, and does not throw.
        boolean result = true;
        try {
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    /**
     * 获取字段
     *
     * @param obj  字段所在的对象或所在类的实例
     * @param name 字段名
     * @return 字段
     */
    public static Field getField(Object obj, String... name) {
        try {
            Class<?> c = obj.getClass();
            for (String n : name) {
                Field f = getField(c, n);
                if (f != null) {
                    return f;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 调用静态方法
     *
     * @param className  目标类
     * @param methodName 目标方法
     * @param params     参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            String className,
            String methodName,
            Object... params
    ) {
        // Overloads are chosen by static type: a first argument typed String lands here and one
        // typed Class in the Class overload, so a String or Class object cannot be the receiver of
        // the Object obj overload.
        return invokeMethod(className, methodName, getClassTypes(params), params);
    }

    /**
     * 调用静态方法
     *
     * @param className  目标类
     * @param methodName 目标方法
     * @param paramTypes 目标方法的参数类型
     * @param params     参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            String className,
            String methodName,
            Class<?>[] paramTypes,
            Object... params
    ) {
        try {
            Class<?> c = Class.forName(className);
            return invokeMethod(c, methodName, paramTypes, params);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 调用静态方法
     *
     * @param c          目标类
     * @param methodName 目标方法
     * @param params     参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            Class<?> c,
            String methodName,
            Object... params
    ) {
        return invokeMethod(c, methodName, getClassTypes(params), params);
    }

    /**
     * 调用静态方法
     *
     * @param c          目标类
     * @param methodName 目标方法
     * @param paramTypes 目标方法的参数类型
     * @param params     参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            Class<?> c,
            String methodName,
            Class<?>[] paramTypes,
            Object... params
    ) {
        try {
            // The receiver is null, so only static methods succeed; an instance method makes
            // Method.invoke throw, which ends as null.
            return invokeMethod(null, c, methodName, paramTypes, params);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 调用方法
     *
     * @param method 目标方法
     * @param params 参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            Method method,
            Object... params
    ) {
        return invokeMethod(null, method, params);
    }

    /**
     * 调用实例方法
     *
     * @param obj        对象
     * @param methodName 目标方法
     * @param params     参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            Object obj,
            String methodName,
            Object... params
    ) {
        // Only methods declared by the runtime class of obj are searched. Because getClassTypes
        // unboxes, an Integer argument looks for an int parameter, so foo(Integer) is not found
        // and null is returned. A null obj throws NullPointerException to the caller.
        return invokeMethod(obj, obj.getClass(), methodName, getClassTypes(params), params);
    }

    /**
     * 调用实例方法
     *
     * @param obj    对象
     * @param method 目标方法
     * @param params 参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            Object obj,
            Method method,
            Object... params
    ) {
        try {
            method.setAccessible(true);
            // Static methods get a null receiver whatever obj is, so one Method works with or
            // without an object.
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : obj, params);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 调用实例方法
     *
     * @param obj        对象
     * @param c          目标类
     * @param methodName 目标方法
     * @param paramTypes 目标方法的参数类型
     * @param params     参数
     * @return 方法返回值
     */
    public static Object invokeMethod(
            Object obj,
            Class<?> c,
            String methodName,
            Class<?>[] paramTypes,
            Object... params
    ) {
        try {
            Method method = c.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(obj, params);
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 检查参数类型是否匹配
     *
     * @param parameterTypes 需要的参数类型
     * @param args           输入参数
     * @return 是否匹配
     */
    private static boolean matchParameterTypes(Class<?>[] parameterTypes, Class<?>[] args) {
        // Null and zero-length arrays both count as empty, so a no-argument constructor matches
        // when args is null, and a non-empty list never matches an empty one.
        boolean emptyParams = parameterTypes == null || parameterTypes.length == 0;
        boolean emptyArgs = args == null || args.length == 0;
        if (emptyParams & emptyArgs) {
            return true;
        } else if (!emptyParams & !emptyArgs) {
            if (parameterTypes.length == args.length) {
                for (int i = 0; i < parameterTypes.length; i++) {
                    // The test is assignability of the declared type from the argument type, so a
                    // String argument matches an Object parameter; a boxed argument also matches
                    // its primitive, so an Integer matches int, Integer and Number parameters.
                    if (!parameterTypes[i].isAssignableFrom(args[i]) && parameterTypes[i] != toPrimitiveType(args[i])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 构造类的实例，需要保证目标类有构造参数为args的构造函数
     *
     * @param className 目标类
     * @param args      构造参数
     * @return 目标类的实例
     */
    public static Object newInstance(String className, Object... args) {
        try {
            Class<?> clazz = Class.forName(className);
            return newInstanceMatchingArgs(clazz, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 构造类的实例，需要保证目标类有构造参数为args的构造函数
     *
     * @param clazz 目标类
     * @param args  构造参数
     * @return 目标类的实例
     */
    public static Object newInstanceMatchingArgs(Class<?> clazz, Object... args) {
        try {
            Class<?>[] paramTypes = null;
            // These types stay boxed, unlike getClassTypes; matchParameterTypes then accepts boxed
            // or primitive parameters, so args {5} matches Foo(int), Foo(Integer) or Foo(Number).
            // A null element throws NullPointerException, caught below, giving null.
            if (args != null && args.length > 0) {
                paramTypes = new Class[args.length];
                for (int i = 0; i < args.length; i++) {
                    paramTypes[i] = args[i].getClass();
                }
            }
            // getDeclaredConstructors returns constructors in no particular order, so when several
            // accept the arguments, such as Foo(Object) and Foo(String) for a String, which one
            // runs is not fixed.
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                if (matchParameterTypes(constructor.getParameterTypes(), paramTypes)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 装箱转拆箱
     *
     * @param clazz 装箱类型
     * @return 拆箱类型
     */
    public static Class<?> toPrimitiveType(Class<?> clazz) {
        // Only the eight wrapper classes are mapped; any other class, Void included, comes back
        // unchanged, and a null clazz throws NullPointerException.
        if (clazz.equals(Boolean.class)) {
            clazz = boolean.class;
        } else if (clazz.equals(Integer.class)) {
            clazz = int.class;
        } else if (clazz.equals(Float.class)) {
            clazz = float.class;
        } else if (clazz.equals(Double.class)) {
            clazz = double.class;
        } else if (clazz.equals(Short.class)) {
            clazz = short.class;
        } else if (clazz.equals(Long.class)) {
            clazz = long.class;
        } else if (clazz.equals(Byte.class)) {
            clazz = byte.class;
        } else if (clazz.equals(Character.class)) {
            clazz = char.class;
        }
        return clazz;
    }

    /**
     * 获取对应的类数组,拆箱转换
     *
     * @param params 参数数组
     * @return Class数组
     */
    private static Class<?>[] getClassTypes(Object... params) {
        Class<?>[] paramTypes = null;
        if (params != null && params.length > 0) {
            paramTypes = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                // For example params {1, "x"} gives {int.class, String.class}; null or empty
                // params give null, which getDeclaredMethod and getDeclaredConstructor treat as no
                // parameters.
                paramTypes[i] = toPrimitiveType(params[i].getClass());
            }
        }
        return paramTypes;
    }

    public static <T> T getFieldValue(Object obj, String fieldName, boolean self) throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException {
        // objs[0] is the last Field of the dotted path and objs[1] the object holding it, so "a.b"
        // reads field b of the value of field a. A null obj gives NoSuchFieldException, and a
        // wrong T surfaces as ClassCastException at the caller's assignment.
        Object[] objs = resolveFieldChain(obj, fieldName, self);
        if (objs != null) {
            return (T) ((Field) objs[0]).get(objs[1]);
        } else {
            throw new NoSuchFieldException("field:" + fieldName);
        }
    }

    /**
     * 按"."分隔的字段路径逐级解析，返回{最后一级字段, 该字段所属的对象}
     */
    private static Object[] resolveFieldChain(Object obj, String fieldName, boolean self) throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException {
        if (obj == null) {
            return null;
        }
        // Splits on literal dots: "inner.count" gives {"inner", "count"}.
        String[] fieldNames = fieldName.split("[.]");
        Class<?> type = obj.getClass();
        Object[] rests = new Object[2];
        Object lastObj = obj;
        int i = 0;
        int length = fieldNames.length;
        for (int depth = 0; i < length; ++i) {
            String name = fieldNames[i];
            ++depth;
            // A missing name throws NoSuchFieldException, with superclasses searched only when
            // self is true.
            Field field = getDeclaredField(type, name, self);
            field.setAccessible(true);
            rests[0] = field;
            rests[1] = lastObj;
            // The value read becomes the owner for the next name, and type follows its runtime
            // class, so fields of a subclass of the declared type are reachable.
            lastObj = field.get(lastObj);
            if (lastObj != null) {
                type = lastObj.getClass();
            } else if (depth < fieldNames.length) {
                throw new IllegalAccessException("can not getFieldValue as field \'" + name + "\' value is null in \'" + type.getName() + "\'");
            }
        }

        return rests;
    }

    public static Field getDeclaredField(Class<?> type, String fieldName, boolean self) throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException {
        NoSuchFieldException notFound = null;
        Field field = null;
        try {
            field = type.getDeclaredField(fieldName);
            // When self is true and the field is found directly, control falls through to the
            // final return without setAccessible; resolveFieldChain makes it accessible itself.
            if (!self) {
                field.setAccessible(true);
                return field;
            }
        } catch (NoSuchFieldException e) {
            notFound = e;
        }

        if (notFound != null) {
            if (!self) {
                throw notFound;
            } else {
                // 沿父类链继续查找
                while (true) {
                    // Superclasses are searched in turn; a miss in a class with no superclass,
                    // Object for ordinary classes, rethrows that NoSuchFieldException rather than
                    // returning null.
                    type = type.getSuperclass();
                    if (type == null) {
                        break;
                    }

                    try {
                        field = type.getDeclaredField(fieldName);
                        field.setAccessible(true);
                        break;
                    } catch (NoSuchFieldException e) {
                        if (type.getSuperclass() == null) {
                            throw e;
                        }
                    }
                }

                return field;
            }
        } else {
            return field;
        }
    }

    public static void setFieldValue(Object obj, String fieldName, Object value, boolean self) throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException {
        Object[] objs = resolveFieldChain(obj, fieldName, self);
        // The value is written into the owner of the last name, so "inner.count" changes count on
        // the object currently stored in inner.
        if (objs != null) {
            ((Field) objs[0]).set(objs[1], value);
        } else {
            throw new NoSuchFieldException("field:" + fieldName);
        }
    }

    public static boolean isStatic(int modifiers) {
        return Modifier.isStatic(modifiers);
    }

    public static boolean isStaticOrFinal(int modifiers) {
        return Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers);
    }


    public static List<Field> getAllFields(Class<?> clazz, Class<?> isA) {
        List<Field> fields = null;
        Class<?> c = clazz;
        // Walks from clazz up to but not including isA, so isA should be clazz or one of its
        // superclasses; null includes Object and stops after it. Any other isA never matches,
        // getSuperclass reaches null and getDeclaredFields throws NullPointerException.
        while (c != isA) {
            Field[] declaredFields = c.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                if (null == fields) {
                    fields = new ArrayList<>(declaredFields.length);
                }
                // Subclass fields come first, then each superclass's; a field hidden by a subclass
                // appears once per declaring class.
                fields.addAll(Arrays.asList(declaredFields));
            }
            c = c.getSuperclass();
        }
        // Empty results are the immutable Collections.emptyList, while non-empty results are a
        // mutable ArrayList.
        return fields == null ? Collections.emptyList() : fields;
    }

    public static List<Method> getAllMethods(Class<?> clazz, Class<?> isA) {
        List<Method> methods = null;
        Class<?> c = clazz;
        // Same walk and isA rule as getAllFields; an overridden method appears once per class that
        // declares it.
        while (c != isA) {
            Method[] declaredMethods = c.getDeclaredMethods();
            if (declaredMethods != null && declaredMethods.length > 0) {
                if (null == methods) {
                    methods = new ArrayList<>(declaredMethods.length);
                }
                methods.addAll(Arrays.asList(declaredMethods));
            }
            c = c.getSuperclass();
        }
        return methods == null ? Collections.emptyList() : methods;
    }
}
