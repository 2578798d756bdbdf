/*
 * Shows one of two list fragments under a title, chosen by the int "type" extra, with a back
 * button that closes the activity.
 */
package com.velrodor.optional.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.optional.fragment.OptionalDDEFragment;
import com.velrodor.optional.fragment.OptionalFundFragment;

public class ZxZjActivity extends BaseFragmentActivity {


    @ViewInject(R.id.stock_backbtn)
    ImageButton stock_backbtn;

    @ViewInject(R.id.title)
    TextView title;

    @OnClick({R.id.stock_backbtn})
    public void btnclick(View v) {
        if (v == stock_backbtn) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx_zj_layout);
        ViewUtils.inject(this);
        initview();
    }

    private void initview() {

        // A missing "type" defaults to 0, the fund page with tag "zj". For example, type 1 adds
        // OptionalDDEFragment under tag "dde" with the title "DDE".
        int type = this.getIntent().getExtras().getInt("type", 0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BaseFragment f = null;
        String tag = "";
        if (type == 0) {
            f = new OptionalFundFragment();
            title.setText("资金");
            tag = "zj";
        } else if (type == 1) {
            f = new OptionalDDEFragment();
            title.setText("DDE");
            tag = "dde";
        }
        // The chosen fragment fills R.id.fragment_content, and commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved.
        fragmentTransaction.add(R.id.fragment_content, f, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
