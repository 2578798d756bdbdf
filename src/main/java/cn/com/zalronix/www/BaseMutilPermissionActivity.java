/*
 * Builds a list of the runtime permissions among camera, audio recording, phone state, SMS,
 * external storage, coarse location and fine location that are not yet granted, asks for them in
 * one system request, and handles the answer. Subclasses call requestMutilPermision and override
 * onAllPermisionAllow. That hook runs at once when nothing is missing, or later, when the result
 * callback finds every requested permission granted. If any permission is denied, the callback
 * shows a long toast naming the denied groups and finishes the activity.
 */
package cn.com.zalronix.www;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BaseMutilPermissionActivity extends Activity {
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult;
     * BasePermissionActivity uses the same literal 274 for its camera request.
     */
    private static final int REQUEST_CODE_Mutil_PERMISSION = 274;

    /**
     * Each permission is checked separately so that only the missing ones are requested; the order
     * of the checks sets the order of the request array.
     */
    protected void requestMutilPermision() {

        try {
            List<String> permissionsNeeded = new ArrayList<String>();

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                permissionsNeeded.add(Manifest.permission.CAMERA);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
                permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED){
                permissionsNeeded.add(Manifest.permission.READ_SMS);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                permissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // Logs the missing count and each missing name at error level under a fixed tag.
            Log.e("jason", "requestMutilPermision permissionsNeeded.size():" + permissionsNeeded.size());
            for (String p : permissionsNeeded) {
                Log.e("jason", "requestMutilPermision permissionsNeeded:" + p);
            }

            // An empty list means all seven are granted, so the hook runs synchronously inside
            // this call and no dialog appears.
            if (permissionsNeeded.size() > 0) {
                // toArray fills the presized array; for example, two missing permissions give a
                // two-element array.
                String[] strPermissions = new String[permissionsNeeded.size()];
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(strPermissions), REQUEST_CODE_Mutil_PERMISSION);
            } else {
                onAllPermisionAllow();
            }
        } catch (Exception e) {
            // On any exception the trace is only printed; no request is made and the hook is not
            // called.
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, and an interrupted request with empty results, go only to super.
        if (REQUEST_CODE_Mutil_PERMISSION == requestCode && grantResults.length > 0) {
            // Collects a Chinese label followed by the separator "、" for each denied permission.
            StringBuilder sbDenied = new StringBuilder();
            boolean isAllPermissionAllow = true;
            // Indexes grantResults with the same i as permissions, so the two arrays must be the
            // same length.
            for (int i = 0; i < permissions.length; i++) {
                Log.e("jason", "onRequestPermissionsResult permission:" + permissions[i] + "-----grantResult" + grantResults[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA)) {
                        sbDenied.append("相机、");
                    } else if (TextUtils.equals(permissions[i], Manifest.permission.RECORD_AUDIO)) {
                        sbDenied.append("启用录音、");
                    }else if (TextUtils.equals(permissions[i], Manifest.permission.READ_PHONE_STATE)) {
                        sbDenied.append("获取手机状态、");
                    }else if (TextUtils.equals(permissions[i], Manifest.permission.READ_SMS)) {
                        sbDenied.append("读取短信、");
                    }else if (TextUtils.equals(permissions[i], Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        sbDenied.append("读取本机识别码、");
                    }else if (TextUtils.equals(permissions[i], Manifest.permission.ACCESS_COARSE_LOCATION) || TextUtils.equals(permissions[i], Manifest.permission.ACCESS_FINE_LOCATION)) {
                        sbDenied.append("GPS定位、");
                    }
                    // Any denial clears the flag, including one for a permission with no label
                    // branch.
                    isAllPermissionAllow = false;
                }
            }

            if (isAllPermissionAllow){
                onAllPermisionAllow();
            }else {
                // The substring drops the trailing separator: "相机、启用录音、" becomes "相机、启用录音",
                // followed by the fixed request to allow them in permission settings.
                Toast.makeText(this, sbDenied.substring(0, sbDenied.length() - 1) + "权限被禁用，请您在权限管理修改为允许", Toast.LENGTH_LONG).show();
                // Finishing here ends the flow, so onAllPermisionAllow never runs for a request
                // with a denial.
                BaseMutilPermissionActivity.this.finish();
            }
        }
    }

    /**
     * Empty by default; subclasses put the work that needs all the permissions here.
     */
    protected void onAllPermisionAllow() {

    }
}
