/*
 * Displays the "content" string argument in a scrollable TextView, set by initView on first view
 * creation and again by onAttach when a cached view is reattached.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

/**
 * Description : 显示传入文本内容的风险结果页
 */
public class RiskOtherResultFragment extends WithTitleFragment {

    private TextView contentView;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_risk_other_result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (rootView != null) {
            loadContent();
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        contentView = (TextView) rootView.findViewById(R.id.tv_risk_other_result);
        // Lets text longer than the view scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance( ));
        loadContent();
    }

    public void setContent(String content) {
        // Works only after initView has assigned contentView.
        contentView.setText(content);
    }

    private void loadContent() {
        // Requires non-null arguments; a missing "content" key makes getString return null, which
        // is passed on to setText.
        String content = arguments.getString("content");
        setContent(content);
    }
}
