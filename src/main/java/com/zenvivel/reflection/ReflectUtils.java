/*
 * Reflection lookups that return null instead of throwing, so callers test the result.
 */
package com.zenvivel.reflection;

import java.lang.reflect.Method;

public class ReflectUtils {
    /**
     * The named class from the loader, or null where it is absent.
     */
    public static Class<?> findClass(ClassLoader loader, String name) {
        try {
            // With false the class is loaded but its static initializers don't run; a class that
            // fails to link also yields null.
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * The public method, or null where it is absent.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        try {
            // Public methods only, inherited ones included; clazz must not be null.
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }
}
