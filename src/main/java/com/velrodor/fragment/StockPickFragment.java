/*
 * A fragment that places the inherited hybrid web view inside its own layout with back, refresh
 * and share buttons, loads the stock-pick page once the hybrid fragment reports it has been
 * created, and shares a fixed link through a share dialog. The root view is inflated once and
 * reused on later onCreateView calls. Sharing needs a logged-in user; without one the login screen
 * is opened instead. The back button's visibility follows the web engine's history through
 * onHistoryChange.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.base.utils.StatusBarUtils;
import com.velrodor.common.LinkConstants;
import com.velrodor.common.dialog.ShareDialog;
import com.velrodor.common.stat.StatHelper;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.util.ShareUtil;
import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.sdk.open.UPShareManager;
import com.velrodor.sdk.open.entity.UPShareParam;
import com.velrodor.sdk.user.UserManager;

/**
 * 选股页面，内嵌网页并支持分享
 */
public class StockPickFragment extends UPWebViewFragment implements View.OnClickListener{
    /**
     * Cached root view, kept across view recreation so the embedded web content is built only
     * once.
     */
    private View mRootView;
    private View mBackView;
    private ShareDialog mShareDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout and embeds the web view; later calls reuse the cached
        // view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.stock_pick_fragment, container, false);
            // The view built by the parent class is added into the container frame so that it
            // fills it.
            View view = super.onCreateView(inflater, container, savedInstanceState);
            ((FrameLayout) mRootView.findViewById(R.id.stock_pick_contain_layout)).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Must run after inflation, because it looks the buttons up inside mRootView.
            initView();
        } else {
            // A reused root view may still be attached to its previous container, and returning a
            // view that already has a parent would make the fragment's addView throw.
            ViewGroup p = (ViewGroup) mRootView.getParent();
            if (p != null) {
                p.removeView(mRootView);
            }
        }
        // Applied on every view creation; onHiddenChanged reapplies it when the fragment is shown
        // again.
        StatusBarUtils.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.up_common_title_bar_bg_color));
        return mRootView;
    }

    @Override
    public void onUPHybridFragmentCreated() {
        super.onUPHybridFragmentCreated();

        hideHeader(true);
        // The URL is loaded here, after the hybrid fragment reports creation, rather than in
        // onCreateView.
        loadUrl(LinkConstants.STOCK_PICK_URL);
    }

    private void initView() {
        mBackView = mRootView.findViewById(R.id.stock_pick_btn_back);
        mBackView.setOnClickListener(this);
        mRootView.findViewById(R.id.stock_pick_btn_refresh).setOnClickListener(this);
        mRootView.findViewById(R.id.stock_pick_btn_share).setOnClickListener(this);
        // Records page entry under the same id that onHiddenChanged uses.
        StatHelper.uiEnter("1027");
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        if (v.getId() == R.id.stock_pick_btn_refresh) {
            reload();
        } else if(v.getId() == R.id.stock_pick_btn_back){
            onBackPressed();
        } else if (v.getId() == R.id.stock_pick_btn_share) {
            doShare();
        }
    }

    private void doShare() {
        // With no user, the share is abandoned and the login screen is opened instead.
        if (UserManager.getUser(getContext()) == null) {
            CommonRouter.gotoUserLoginActivity(getContext());
            return ;
        }
        // The dialog is created lazily and reused for later shares.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(getContext());
        }
        mShareDialog.show(getActivity(), new ShareDialog.ItemClickListener() {
            @Override
            public void onItemClick(ShareDialog dialog, final int type) {
                final Context context = getContext();
                // The fragment may have been detached by the time an item is chosen, so the share
                // is skipped when there is no context.
                if (context == null) {
                    return;
                }
                // Fixed link, with title and summary taken from string resources and the default
                // share icon.
                UPShareParam shareParam = new UPShareParam(1);
                shareParam.url = "https://cdn.stockapp.example/acm/xgshare/index.html";
                shareParam.title = context.getString(R.string.stock_pick_share_title);
                shareParam.summary = context.getString(R.string.stock_pick_share_summary);
                shareParam.icon = ShareUtil.getDefaultShareIcon(context);
                // The type chosen in the dialog is passed through as the share platform;
                // completion and cancellation are ignored.
                UPShareManager.share(getContext(), type, shareParam, new UPShareManager.ShareCallback() {
                    @Override
                    public void onComplete(Object response) {

                    }

                    @Override
                    public void onCancel(int errCode) {

                    }

                    @Override
                    public void onError(int errCode) {
                        // A toast appears only when the target platform is unavailable. Platform
                        // types 1 or 2 and type 0 pick different not-installed messages; any other
                        // type shows nothing.
                        if (!UPShareManager.isPlatformAvailable(context, type)) {
                            if (type == 1 || type == 2) {
                                UPToast.makeText(context, R.string.up_common_webview_toast_wx_uninstall, Toast.LENGTH_SHORT).show();
                            } else if (type == 0) {
                                UPToast.makeText(context, R.string.up_common_webview_toast_qq_uninstall, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // Dismissed as soon as the share starts, without waiting for its callback.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onCreateView does not run on show or hide, so the status bar colour and the entry
        // statistic are redone here.
        if (!hidden) {
            StatusBarUtils.setStatusBarColor(getActivity().getWindow(), getResources().getColor(R.color.up_common_title_bar_bg_color));
            StatHelper.uiEnter("1027");
        }
    }

    @Override
    public void onHistoryChange() {
        super.onHistoryChange();
        // Relies on initView having set mBackView. The button is hidden when the engine has no
        // history to go back to.
        mBackView.setVisibility(getEngine().canGoBack() ? View.VISIBLE : View.GONE);
    }
}
