/*
 * Shows, with no permission step, the fragment described by the KhDataBean under the "data" extra,
 * which OpenAccountActivity sends for type 4.
 */
package cn.com.solrinix.qualanix.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.com.solrinix.qualanix.BaseFragmentActivity;
import cn.com.solrinix.qualanix.h5request.KhDataBean;

import fragment.DPFXResult;

import res.IdRes2;
import res.LayoutRes2;

// 录制视频的界面
public class RecordVideoActivity extends BaseFragmentActivity {
	private DPFXResult mFragmentIntent;
	private KhDataBean mKhDataBean;

	private DPFXResult getFragmentIntent() {
		return mKhDataBean.getFragmentIntent();
	}

	private void initFragmentIntent() {
		mFragmentIntent = getFragmentIntent();
	}

	private void showFragment() {
		initFragmentIntent();
		// The fragment goes into fragment_container of activity_fragment, the same layout
		// EssenceKhActivity uses.
		ChangeFragment(IdRes2.fragment_container, mFragmentIntent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes2.activity_fragment);
		mKhDataBean = getIntent().getExtras().getParcelable("data");
		showFragment();
	}
}
