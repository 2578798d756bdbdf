package com.jalvirex.fxc.open.base.common;

/**
 * CommonUtils under the name the ID photo screen (IdentityTakePhotoActivity2) uses: the short tip
 * and the web view's cookies for the upload.
 */
public class AppUtils extends CommonUtils {
}
