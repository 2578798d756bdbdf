/*
 * Checks and requests runtime permissions and dispatches their results. A caller checks with
 * hasPermissions, asks with requestPermissions, and forwards the activity's result to
 * onRequestPermissionsResult. That method splits the permissions into granted and denied lists,
 * reports each non-empty list to a receiver that implements PermissionCallbacks, and, when nothing
 * was denied, runs the receiver's annotated methods for that request code.
 */
package cn.com.solrinix.qualanix.easypro;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 检查、请求, 并把请求结果分给授予/拒绝回调; 全部授予时再调用标有
 * {@link AfterPermissionGranted} 且请求码相同的方法
 */
public final class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private EasyPermissions() {
    }

    /**
     * Below Android M permissions are granted at install, so the result is true; a null array also
     * counts as granted.
     */
    public static boolean hasPermissions(Activity activity, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || perms == null) {
            return true;
        }
        for (String perm : perms) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * rationale 由系统对话框之外的界面展示; 这里直接发起系统请求
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        // Below M no request is made, so no result ever reaches onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(perms, requestCode);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (receiver instanceof PermissionCallbacks) {
            // Granted is reported before denied, and an empty list is never reported.
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
        // Annotated methods run only when at least one permission was granted and none denied; the
        // receiver need not implement PermissionCallbacks for this.
        if (!granted.isEmpty() && denied.isEmpty()) {
            runAnnotatedMethods(receiver, requestCode);
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // Walks the class and each superclass, so annotated methods declared in a parent, private
        // ones included, are found; only no-argument methods with the same request code run.
        for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (Exception e) {
                        // A method that throws, or a failed invoke, is rethrown unchecked and
                        // stops the remaining methods.
                        throw new RuntimeException("cannot run " + method.getName(), e);
                    }
                }
            }
        }
    }
}
