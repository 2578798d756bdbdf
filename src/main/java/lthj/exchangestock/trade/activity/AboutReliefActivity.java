/*
 * Shows the user agreement: a title bar whose back icon finishes the activity, above a text view
 * filled with AgreementText.userAgreement.
 */
package lthj.exchangestock.trade.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.AgreementText;

public class AboutReliefActivity extends MainActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_aboutrelief);
        initView();
    }

    private void initView() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText("用户协议");
        titleLayout.setLeftIcon(R.drawable.lthj_title_leftback, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutReliefActivity.this.finish();
            }
        });
        TextView tv= (TextView) findViewById(R.id.xct_lthj_dialogText);
        // The text is a static constant, so nothing is loaded or passed in through the Intent.
        tv.setText(AgreementText.userAgreement);
    }
}
