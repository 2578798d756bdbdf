package com.android.thinkive.framework.module;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules of the app by name.
 */
public class ModuleManager {
    private static ModuleManager sInstance;

    private final Map<String, IModule> mModules = new HashMap<>();

    public static synchronized ModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new ModuleManager();
        }
        return sInstance;
    }

    public synchronized void registerModule(IModule module, String name) {
        mModules.put(name, module);
    }

    public synchronized IModule getModule(String name) {
        return mModules.get(name);
    }

    /** The module open (registered) under this name now, or null. */
    public synchronized IModule getOpenModule(String name) {
        return mModules.get(name);
    }

    public synchronized void unRegisterModule(String name) {
        mModules.remove(name);
    }

    /**
     * Only removes the name while it still maps to this module, so a newer module registered
     * under the same name stays.
     */
    public synchronized void unRegisterModule(String name, IModule module) {
        if (mModules.get(name) == module) {
            mModules.remove(name);
        }
    }
}
