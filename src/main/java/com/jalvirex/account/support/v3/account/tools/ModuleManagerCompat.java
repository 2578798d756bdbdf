package com.jalvirex.account.support.v3.account.tools;

import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;

/** The framework's module registry as the v3 opening SDK asks it: the module of a name, or null. */
public class ModuleManagerCompat {

    public static IModule getModule(String name) {
        return ModuleManager.getInstance().getModule(name);
    }
}
