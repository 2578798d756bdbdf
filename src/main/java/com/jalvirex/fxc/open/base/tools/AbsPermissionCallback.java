package com.jalvirex.fxc.open.base.tools;

import android.content.Context;

import com.jalvirex.framework.support.grand.IPermissionCallback;

import java.util.List;

/**
 * Permission callback that carries the text shown when the user refuses ("%s" takes the names of
 * the permissions); a null or empty text keeps the default one of PermissionDescription.
 * Subclasses answer onGrant; refusals are already told to the user by the dialogs.
 */
public abstract class AbsPermissionCallback implements IPermissionCallback {

    protected Context mContext;
    private String mPermissionDesc;

    public AbsPermissionCallback(Context context, String permissionDesc) {
        mContext = context;
        mPermissionDesc = permissionDesc;
    }

    public String getPermissionDesc() {
        return mPermissionDesc;
    }

    @Override
    public void needShowRationale(List<String> permissionsNeeded) {
    }

    @Override
    public void onDenied(List<String> permissionRefused) {
    }
}
