/*
 * Swaps a fragment into a container from a DPFXResult: it builds a LayoutIds and a BrokerStrings
 * by reflection from the classes the result names, hands the activity to both, binds the presenter
 * to the fragment and then replaces the container's contents. Both objects live in fields, so each
 * ChangeFragment call overwrites the pair from the call before. A null fragment or presenter makes
 * the steps that need it do nothing.
 */
package cn.com.solrinix.qualanix;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import fragment.DPFXResult;
import fragment.DoubleUtils;
import fragment.LayoutIds;
import fragment.BrokerStrings;

/**
 * Fragment基类，用于切换Fragment
 */
public class BaseFragmentActivity extends BasePermissionActivity implements
		DoubleUtils {
	LayoutIds iFragment;
	BrokerStrings iFragmentPresenter;
	/**
	 * Looked up once when the activity is constructed and reused for every transaction.
	 */
	protected FragmentManager mFragmentManager = getFragmentManager();

	private void bindFramentFromPresenter() {
		if (iFragmentPresenter != null && iFragment != null)
			iFragmentPresenter.bindFragment(iFragment);
	}

	// 创建Fragment与Fragmentpresenter
	private void createFragmentAndFragmentPresenter(DPFXResult fragmentIntent) {
		createIFragment(fragmentIntent);
		createIFragmentPresenter(fragmentIntent);
	}

	private void createIFragment(DPFXResult fragmentIntent) {
		iFragment = createIFragment(this, fragmentIntent);
		if (iFragment != null) {
			iFragment.attach(this);
		}
	}

	private void createIFragmentPresenter(DPFXResult fragmentIntent) {
		iFragmentPresenter = createIFragmentPresenter(this, fragmentIntent);
		Bundle bundle = fragmentIntent.getBundle();
		if (iFragmentPresenter != null)
			iFragmentPresenter.init(this, bundle);
	}

	// 替换Fragment
	private void replaceFragment(int containerID) {
		Fragment fragment = null;
		if (iFragment != null) {
			fragment = iFragment.getFragment();
			if (fragment != null) {
				// commit() schedules the transaction, so the container shows the new fragment only
				// after the main thread runs it.
				mFragmentManager.beginTransaction()
						.replace(containerID, fragment).commit();
			}
		}
	}

	@Override
	public void ChangeFragment(int containerID, DPFXResult fragmentIntent) {
		// Binding needs both objects, so creation comes first, and the fragment is bound before it
		// is added to the container.
		createFragmentAndFragmentPresenter(fragmentIntent);
		bindFramentFromPresenter();
		replaceFragment(containerID);
	}

	public void ChangeFragmentAddToBackStack(int containerID,
			DPFXResult fragmentIntent) {

	}

	private LayoutIds createIFragment(Context context,
			DPFXResult fragmentIntent) {
		if (fragmentIntent == null) {
			return null;
		}
		Class<?> cls = fragmentIntent.getFragmentClass();
		LayoutIds tiFragment;
		try {
			// newInstance needs an accessible no-arg constructor; the cast sits inside the try, so
			// a class that is not a LayoutIds also ends here as null after the stack trace.
			tiFragment = (LayoutIds) cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return tiFragment;
	}

	private BrokerStrings createIFragmentPresenter(Context context,
			DPFXResult fragmentIntent) {
		Class<?> cls = fragmentIntent.getPresenterClass();
		BrokerStrings tiFragmentPresenter;
		try {
			tiFragmentPresenter = (BrokerStrings) cls.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return tiFragmentPresenter;
	}
}
