/*
 * Runs one runtime permission request at a time for subclasses: requestPermission stores the
 * permissions, rationale and listener, then reqPermission either reports a grant at once or asks
 * EasyPermissions to request them. System results are forwarded to EasyPermissions with this
 * activity as the callback receiver, and onPermissionsDenied passes a denial on to the listener's
 * onDenied. A new request overwrites the stored fields of the one before.
 */
package cn.com.solrinix.qualanix;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.com.solrinix.qualanix.easypro.AfterPermissionGranted;
import cn.com.solrinix.qualanix.easypro.EasyPermissions;

import java.util.List;

import permission.OnPermissionCheckListener;

/** 权限检查的基类
 */

public class BasePermissionActivity extends Activity implements
		EasyPermissions.PermissionCallbacks {
	private OnPermissionCheckListener onTIFACheckPermission;
	private String requestPermissionReason;
	private String[] mReqPermissions;
	private static final int RC_PERMISSION = 137;

	/**
	 * Carries the same request code that requestPermissions sends; the method takes no arguments
	 * and reads only the stored fields.
	 */
	@AfterPermissionGranted(RC_PERMISSION)
	private void reqPermission() {
		if (EasyPermissions.hasPermissions(this, mReqPermissions)) {
			if (onTIFACheckPermission != null) {
				onTIFACheckPermission.onGranted(mReqPermissions);
			}
		} else {
			EasyPermissions.requestPermissions(this, requestPermissionReason,
					RC_PERMISSION, mReqPermissions);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		if (onTIFACheckPermission != null) {
			onTIFACheckPermission.onDenied();
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}

	// 权限管理回调接口
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	public void requestPermission(String[] permission, String requstReason,
			OnPermissionCheckListener onTIFACheckPermission) {
		// The fields must be set before reqPermission, which reads them.
		this.mReqPermissions = permission;
		this.requestPermissionReason = requstReason;
		this.onTIFACheckPermission = onTIFACheckPermission;
		reqPermission();
	}
}
