/*
 * Checks and requests runtime permissions, and can show a dialog that triggers the request. Below
 * Android 6.0 (API 23) permissions are granted at install, so checks pass and requests do nothing.
 * The result of a request comes back to the activity's onRequestPermissionsResult with request
 * code 666.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.velrodor.base.ui.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具类
 */
public class PermissionUtil {
    public static final String[] requiredPermissions = new String[] {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static MutableLiveData<Integer> permissionResult = new MutableLiveData<>();

    /**
     * Collects the permissions not yet granted and returns true only when none remain; an empty
     * array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> reqPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context.getApplicationContext(), permission)) {
                reqPermissions.add(permission);
            }
        }
        return reqPermissions.isEmpty();
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Any exception from the request is swallowed, so a failed request leaves no trace.
        try {
            ActivityCompat.requestPermissions(activity, permissions, 666);
        } catch (Exception e) {
        }
    }

    public static void showPermissionDialog(final Activity activity, String title, String message, final String[] permissions) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Only the negative button starts the request; the positive button has no listener.
        dialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermissions(activity, permissions);
            }
        });
        dialog.setPositiveButton("", null);
        dialog.show();
    }
}
