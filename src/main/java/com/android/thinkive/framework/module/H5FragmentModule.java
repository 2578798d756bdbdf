package com.android.thinkive.framework.module;

import androidx.fragment.app.Fragment;

/**
 * An H5 page module shown as a fragment; H5ModuleActivity hosts the one registered under its
 * "moduleName" extra.
 */
public abstract class H5FragmentModule extends Fragment implements IModule {
}
