package com.tencent.imsdk;

import com.tencent.imsdk.tool.etc.IMLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each module class, made by reflection on first request.
 */
public class IMModules {
    private static final IMModules instance = new IMModules();
    private final Map<String, Object> modules = new HashMap<String, Object>();

    public static IMModules getInstance() {
        return instance;
    }

    /** The module of that class, or null when the class is missing or cannot be made. */
    public synchronized Object getModule(String className) {
        // Synchronized, so two threads never make two instances of one class.
        Object module = modules.get(className);
        if (module == null) {
            try {
                Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
                // Lets a module whose no-argument constructor is private be made.
                constructor.setAccessible(true);
                module = constructor.newInstance();
                modules.put(className, module);
            } catch (Exception e) {
                // A failure is not cached, so every later request tries again and logs again.
                IMLogger.w("no module " + className + " : " + e);
            }
        }
        return module;
    }
}
