/*
 * Handles the answer to a camera permission request made with request code 274, judging it only by
 * the first result. A grant calls the onCameraPermissionGranted hook, which subclasses override. A
 * denial asks again while the system still offers a rationale; otherwise it shows a short toast
 * saying the camera permission is disabled.
 */
package cn.com.zalronix.www;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.widget.Toast;

public class BasePermissionActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (274 == requestCode && grantResults.length > 0) {
            // Only index 0 is read, so a multi-permission request with this code is decided by its
            // first entry.
            switch (grantResults[0]) {

                case PackageManager.PERMISSION_GRANTED://权限允许
                    onCameraPermissionGranted();
                    break;
                case PackageManager.PERMISSION_DENIED://权限拒绝
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        // Re-requests with the same code, so the answer returns to this method;
                        // the cycle repeats until the user grants or the rationale stops being
                        // offered.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 274);
                    } else {
                        Toast.makeText(this, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected void onCameraPermissionGranted() {

    }

}
