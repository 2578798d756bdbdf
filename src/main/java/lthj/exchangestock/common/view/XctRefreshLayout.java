/*
 * Pull-to-refresh container that installs an XctRefreshHeader in every constructor, both as the
 * header view and as a UI handler. The header therefore receives the pull, refresh and reset
 * callbacks without extra setup by callers.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.util.AttributeSet;

import lthj.exchangestock.common.ptr.PtrFrameLayout;

public class XctRefreshLayout extends PtrFrameLayout {

    public XctRefreshLayout(Context context) {
        super(context);
        initHeader();
    }

    public XctRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public XctRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader();
    }

    private void initHeader() {
        XctRefreshHeader header = new XctRefreshHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
