/*
 * Shows the fragment described by the KhDataBean passed under the "data" extra, but only after the
 * permissions the bean lists are granted. onCreate sets the layout, reads the bean, takes its
 * DPFXResult and starts the permission request; a grant swaps the fragment into fragment_container
 * and a denial finishes the activity.
 */
package cn.com.solrinix.qualanix;

import android.os.Bundle;

import cn.com.solrinix.qualanix.h5request.KhDataBean;

import fragment.DPFXResult;

import permission.OnPermissionCheckListener;

import res.IdRes2;
import res.LayoutRes2;

public class EssenceKhActivity extends BaseFragmentActivity {
	private DPFXResult mFragmentIntent;
	private KhDataBean mKhDataBean;
	private String TAG = getClass().getSimpleName();

	private void checkPermissionAndRelaceFragment() {
		requestPermission(mKhDataBean.getPermissions(), mKhDataBean.getPermissionReason(),
				new OnPermissionCheckListener() {

					@Override
					public void onGranted(String[] permisssionSuccess) {
						// With no fragment intent in the bean, a grant leaves the container empty.
						if (mFragmentIntent != null) {
							ChangeFragment(IdRes2.fragment_container, mFragmentIntent);
						}
					}

					@Override
					public void onDenied() {
						finish();
					}
				});
	}

	private DPFXResult getFragmentIntent() {
		return mKhDataBean.getFragmentIntent();
	}

	private void initData(Bundle bundle) {
		if (bundle != null) {
			mKhDataBean = bundle.getParcelable("data");
		}
	}

	private void initFragmentIntent() {
		mFragmentIntent = getFragmentIntent();
	}

	private void initView() {

	}

	private void showFragment() {
		initFragmentIntent();
		checkPermissionAndRelaceFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes2.activity_fragment);
		initData(getIntent().getExtras());
		initView();
		showFragment();
	}
}
