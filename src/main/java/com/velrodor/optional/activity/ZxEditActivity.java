/*
 * Shows an OptionalEditFragment for reordering a list of optional items and returns the result to
 * the caller. initview reads the list type from the "OptionaType" extra, adds the fragment under
 * OP_TAG unless the fragment manager already holds one, and records an entry event. Pressing the
 * edit button finds the fragment by that same tag. It then saves the list order through
 * OptionalUtil for the current user and passes the list back in the result intent.
 */
package com.velrodor.optional.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.fragment.OptionalEditFragment;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.personal.activity.PersonalCenterApp;

public class ZxEditActivity extends BaseFragmentActivity {

    public static final String OPLIST_TAG = "OPLIST_TAG";

    @ViewInject(R.id.edit_btn)
    TextView edit_btn;

    private String OP_TAG = "op_edit";
    /**
     * Stays -1 until initview reads the extra; Bundle.getInt gives 0 when the key is absent.
     */
    private int stockType = -1;

    @OnClick({R.id.edit_btn})
    public void btnClick(View v) {
        if (v == edit_btn) {
            StockHelper.LV2 = "39";
            StockUtils.record(this, 2);
            Intent intent = new Intent();
            OptionalEditFragment editFragment = (OptionalEditFragment) getSupportFragmentManager()
                    .findFragmentByTag(OP_TAG);
            // With no fragment or no list, the caller gets RESULT_CANCELED and nothing is saved.
            // Otherwise the list goes back under OPLIST_TAG, the order is stored for stockType and
            // the user's uid, and RESULT_OK is set. Both paths then finish.
            if (editFragment == null || editFragment.getOptionalList() == null) {
                setResult(Activity.RESULT_CANCELED);
            } else {
                intent.putExtra(OPLIST_TAG,
                        editFragment.getOptionalList());
                OptionalUtil.modifyOptionalSort(this,
                        editFragment.getOptionalList(), stockType,
                        PersonalCenterApp.getUSER().getUid());
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx_edit_layout);
        ViewUtils.inject(this);
        initview();

    }

    private void initview() {
        try {
            Bundle bundle = this.getIntent().getExtras();
            stockType = bundle.getInt("OptionaType");
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After the activity is recreated, the fragment manager restores the tagged fragment,
            // so this check keeps a second copy from being added.
            if (fragmentManager.findFragmentByTag(OP_TAG) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            OptionalEditFragment editFragment = new OptionalEditFragment();
            fragmentTransaction.add(R.id.fragment_content, editFragment, OP_TAG);
            fragmentTransaction.commitAllowingStateLoss();
            }
            //执行统计
            StockHelper.LV1 = "02";
            StockHelper.LV2 = "38";
            StockUtils.record(this, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
