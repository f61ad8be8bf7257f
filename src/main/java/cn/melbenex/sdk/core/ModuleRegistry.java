/*
 * Singleton map from class to one instance created by reflection, kept in registration order.
 */
package cn.melbenex.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's modules, one instance per class, made when the class is registered.
 */
public class ModuleRegistry {

    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final Map<Class<?>, Object> modules = new LinkedHashMap<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<?> moduleClass) {
        // Registering the same class again does nothing, so the first instance is kept.
        if (modules.containsKey(moduleClass)) {
            return;
        }
        try {
            // Needs a no-argument constructor. A missing or failing one becomes
            // IllegalArgumentException, and nothing is stored.
            modules.put(moduleClass, moduleClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create module " + moduleClass.getName(), e);
        }
    }
}
