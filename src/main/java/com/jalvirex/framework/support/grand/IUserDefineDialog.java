package com.jalvirex.framework.support.grand;

import java.util.List;

/**
 * An app's own dialog for permissions that were refused; returns false to let TKPermission show
 * its own tip instead.
 */
public interface IUserDefineDialog {
    boolean showMyTipDialog(List<String> deniedPermissions, String tips, TKPermission.Builder builder);
}
