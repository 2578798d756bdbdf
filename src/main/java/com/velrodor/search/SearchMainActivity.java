/*
 * Runs the search screen: the input box decides which of two fragments fills the container, an
 * empty-input page or a result page, and every text change is passed on to the result page. The
 * activity is also the pages' Callback2, so they reach the shared search manager, the current
 * input, history saving and stock actions through it. A keyboard popup is bound to the input. A
 * connectivity receiver, live between onStart and onStop, tells both pages when the network comes
 * back. A static weak reference keeps only the newest instance open.
 */
package com.velrodor.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;
import app.account.UserApi;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.optional.view.OptionalGroupPopup;
import com.velrodor.common.optional.view.UPGroupAddDialog;
import com.velrodor.search.manager.UPSearchManager;
import com.velrodor.search.view.SearchFrameLayout;
import data.UPDataProcessor2;
import app.search.helper.SearchKeyboardPopup;
import app.market.PayOrder;
import format.NetworkUtils;
import news.AdviserInfo;
import news.NewsInfo;
import app.search.NewsSearchProvider;
import app.search.StockSearchProvider;
import search.SearchHistoryStore;
import app.account2.RightsInfo;
import app.util.RouteLauncher;

import java.lang.ref.WeakReference;

public class SearchMainActivity extends UPBaseFragmentActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, SearchBaseFragment.Callback2, OptionalGroupPopup.EditGroupListener {

    private static final String TAG_EMPTY = "empty";
    private static final String TAG_RESULT = "result";

    private EditText mEditText;
    private View mClearView;

    private UPSearchManager mManager;

    private SearchKeyboardPopup mKeyBoardUtil;

    private SearchBaseFragment mEmptyFragment;
    private SearchResultMainFragment mResultFragment;

    private UPGroupAddDialog mAddDialog;
    private OptionalGroupPopup mAddedTipPopup;
    private PayOrder mAddedTipInfo;

    private BroadcastReceiver mReceiver;

    /**
     * Weak, so the static field never keeps a finished activity alive; each onCreate replaces it
     * with the new instance.
     */
    private static WeakReference<SearchMainActivity> sPreActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 新建时关闭之前的搜索页，只保留一个
        if (sPreActivity != null && sPreActivity.get() != null && savedInstanceState == null) {
            // The savedInstanceState check limits this to fresh launches; an instance being
            // restored does not finish the one the field points to.
            sPreActivity.get().finish();
        }
        // Set on every creation, restores included, so the next fresh launch finishes this
        // instance.
        sPreActivity = new WeakReference<>(this);
        super.onCreate(savedInstanceState);
        setContentView(SearchLayouts.searchMainActivity);

        mEditText = (EditText) findViewById(SearchResIds.searchInput);
        mEditText.addTextChangedListener(this);
        mEditText.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);

        mClearView = findViewById(SearchResIds.clearButton);
        mClearView.setOnClickListener(this);

        findViewById(SearchResIds.backButton).setOnClickListener(this);

        View linkedView = findViewById(SearchResIds.keyboardButton);
        linkedView.setOnClickListener(this);

        SearchFrameLayout frameLayout = (SearchFrameLayout) findViewById(SearchResIds.fragmentContainer);
        // Touches on the fragment area toggle the keyboard; the listener reads mKeyBoardUtil only
        // when an event arrives, after the field is assigned below.
        frameLayout.setOnMotionEventListener(new SearchFrameLayout.OnMotionEventListener() {
            @Override
            public void onMotionEvent() {
                mKeyBoardUtil.toggleKeyboard();
            }
        });

        mKeyBoardUtil = new SearchKeyboardPopup(this);
        mKeyBoardUtil.attach(getWindow(), mEditText);
        // The keyboard button is the linked view; onClick uses the same button to swap the system
        // keyboard for the popup.
        mKeyBoardUtil.setLinkedView(linkedView);

        findViewById(SearchResIds.importStockButton).setOnClickListener(this);

        // Creates the manager and both fragments that afterTextChanged and the Callback2 methods
        // dereference.
        initData();

        Analytics.onPageEnd("1015");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unRegisterReceiver in onStop, so network events arrive only while the screen
        // is started.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the keyboard and manager, then closes any tip popup or group dialog still open
        // so neither outlives the window.
        mKeyBoardUtil.release();
        mManager.shutdown();
        dismissAddedTipPopup();
        dismissAddDialog();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard popup; only when nothing was dismissed does normal back
        // handling run.
        if (!mKeyBoardUtil.dismissIfShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text shows the empty page and hides the clear button; any text shows the result
        // page. showFragment returns early when the target is already showing, so typing more
        // characters builds no new transaction.
        if (TextUtils.isEmpty(s)) {
            showFragment(mEmptyFragment, TAG_EMPTY);
            mClearView.setVisibility(View.GONE);
        } else {
            showFragment(mResultFragment, TAG_RESULT);
            mClearView.setVisibility(View.VISIBLE);
        }
        // Runs after the switch and for empty text too, so the result page sees every change,
        // including a clear.
        mResultFragment.onTextChanged(s.toString());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == SearchResIds.clearButton) {
            // Setting null fires afterTextChanged with empty text, which swaps back to the empty
            // page.
            mEditText.setText(null);
        } else if (v.getId() == SearchResIds.backButton) {
            mKeyBoardUtil.dismissPopup();
            finish();
        } else if (v.getId() == SearchResIds.searchInput) {
            // Tapping the input opens the popup only while the system keyboard is down.
            if (!mKeyBoardUtil.isKeyboardShown()) {
                mKeyBoardUtil.showPopup();
            }
        } else if (v.getId() == SearchResIds.keyboardButton) {
            // The system keyboard is hidden before the popup opens.
            mKeyBoardUtil.hideKeyboard();
            mKeyBoardUtil.showPopup();
        } else if (v.getId() == SearchResIds.importStockButton) {
            gotoImportStockActivity();
            Analytics.onPageStart("1015202");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one gotoImportStockActivity uses; an OK result opens the market
        // main screen on "optional" and closes search.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            RouteLauncher.openMarketMain(this, "optional");
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed and returns true; other actions return false for
        // default handling. Empty input shows a toast; otherwise the first item of the current
        // result page is opened.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (mEditText.getText().toString().isEmpty()) {
                ToastUtils.makeText(this, SearchStrings.emptyInputTip, Toast.LENGTH_SHORT).show();
            } else {
                mKeyBoardUtil.hideKeyboard();
                gotoFirstItem();
            }
            return true;
        }
        return false;
    }

    @Override
    public UPSearchManager getManager() {
        return mManager;
    }

    @Override
    public String getCurrentInput() {
        return mEditText.getText().toString();
    }

    @Override
    public void setInputText(String text) {
        mEditText.setText(text);
        // Moves the cursor to the end; text must not be null because its length is read.
        mEditText.setSelection(text.length());
    }

    @Override
    public void onStockItemClick(PayOrder info) {
        // Opens the stock page, saves the query to history, then logs the click with the user id,
        // or an empty string when no user is returned.
        RouteLauncher.openSingleStock(this, info.marketType, info.code);
        insertToHistory();
        RightsInfo user = UserApi.getCurrentUser(this);
        UPDataProcessor2.insertNewsClickRecord(this, user != null ? user.userId : "", info.marketType, info.code);
    }

    @Override
    public void onStockItemAdded(PayOrder info) {
        showAddedTipPopup(info);
    }

    @Override
    public void onClickEditGroup(PayOrder info) {
        showAddToGroupDialog(info);
    }

    @Override
    public void insertToHistory() {
        String input = getCurrentInput();
        // Empty input is never written to history.
        if (!TextUtils.isEmpty(input)) {
            SearchHistoryStore.getInstance(this).addSearch(input);
        }
    }

    @Override
    public void gotoTab(int type) {
        mResultFragment.gotoTab(type);
    }

    private void initData() {
        // One manager, fed a stock provider and a news provider, is shared by both pages through
        // getManager.
        mManager = new UPSearchManager(this);
        mManager.setProviders(new StockSearchProvider(this), new NewsSearchProvider(this));

        mResultFragment = SearchResultMainFragment.instance(this);
        mEmptyFragment = SearchEmptyFragment.instance(this);

        // The input starts empty, so the empty page is shown first.
        showFragment(mEmptyFragment, TAG_EMPTY);
    }

    private void registerReceiver() {
        // unRegisterReceiver nulls the field, so a fresh receiver is built on each start.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both loss and return of connectivity arrive here; the pages are told only
                    // when a network is available.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        if (mEmptyFragment != null) {
                            mEmptyFragment.onNetworkAvailable();
                        }
                        if (mResultFragment != null) {
                            mResultFragment.onNetworkAvailable();
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiver() {
        if (mReceiver != null) {
            // Skips when no receiver exists, so unregisterReceiver is never called without a
            // matching registration.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Opens the first item of the result fragment's current page as a tap would. Only a tab page
     * or the all-results page can supply it; any other page, or no data, does nothing.
     */
    private void gotoFirstItem() {
        int type = -1;
        Object data = null;
        SearchBaseFragment fragment = mResultFragment.getCurrentFragment();
        if (fragment instanceof SearchResultTabFragment) {
            SearchResultTabFragment tabFragment = (SearchResultTabFragment)fragment;
            data = tabFragment.getFirstData();
            type = tabFragment.mType;
        } else if (fragment instanceof SearchResultAllFragment) {
            SearchResultAllFragment allFragment = (SearchResultAllFragment)fragment;
            data = allFragment.getFirstData();
            type = allFragment.mType;
        }
        if (data == null) {
            return;
        }
        // A stock reuses the tap path; an adviser opens its skipUrl and saves history.
        if (data instanceof PayOrder) {
            onStockItemClick((PayOrder) data);
        } else if (data instanceof AdviserInfo) {
            AdviserInfo adviserInfo = (AdviserInfo) data;
            UrlRouter.openUrl(getApplicationContext(), adviserInfo.skipUrl);
            insertToHistory();
        } else if (data instanceof NewsInfo) {
            NewsInfo newsInfo = (NewsInfo) data;
            // Type 3 opens adviserUrl, other types skipUrl; history is not written in this branch.
            UrlRouter.openUrl(getApplicationContext(), type == 3 ? newsInfo.adviserUrl : newsInfo.skipUrl);
        }
    }

    private void gotoImportStockActivity() {
        // Starts the named component with a scan uri under request code 0, matched in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(new ComponentName(this, "com.velrodor.market.ocr.MarketOCRChooseActivity"));
        intent.setData(Uri.parse("velrodor://market/scan"));
        startActivityForResult(intent, 0);
    }

    private void dismissAddDialog() {
        if (mAddDialog != null) {
            mAddDialog.dismiss();
            mAddDialog = null;
        }
    }

    private void showAddedTipPopup(PayOrder info) {
        // The popup is reused only for the same PayOrder instance (reference comparison); a
        // different item dismisses the old popup and builds a new one.
        if (mAddedTipPopup == null || mAddedTipInfo != info) {
            dismissAddedTipPopup();
            mAddedTipPopup = new OptionalGroupPopup(this, info, this);
            mAddedTipInfo = info;
        }

        View view = findViewById(SearchResIds.fragmentContainer);
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        int gravity = Gravity.BOTTOM;
        // The offset is the container's screen top plus 100: a container at y=200 gives 300 with
        // bottom gravity.
        int ySize = loc[1] + 100;
        mAddedTipPopup.toggle(view, gravity, ySize);
    }

    private void dismissAddedTipPopup() {
        // The field is kept after dismiss so showAddedTipPopup can reuse it for the same item.
        if (mAddedTipPopup != null && mAddedTipPopup.isShowing()) {
            mAddedTipPopup.dismiss();
        }
    }

    private void showAddToGroupDialog(PayOrder info) {
        // Closes any earlier dialog first so only one add-to-group dialog exists.
        dismissAddDialog();
        mAddDialog = new UPGroupAddDialog();
        mAddDialog.show(getSupportFragmentManager(), info);
    }


    /**
     * Puts the given fragment in the container under the tag, detaching the current one so its
     * instance survives. Returns early when the fragment is null, already visible or already the
     * container's fragment.
     */
    private void showFragment(SearchBaseFragment fragment, String tag) {
        if (fragment == null || fragment.isVisibleToUser()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        int containerId = SearchResIds.fragmentContainer;
        SearchBaseFragment primaryFragment = (SearchBaseFragment) fm.findFragmentById(containerId);
        if (primaryFragment == fragment) {
            // 已经显示了的Fragment，避免重复切换
            return;
        }

        // Three cases by what the tag maps to: nothing, so the fragment is added; another
        // instance, which is removed before ours is added; or the same instance, which is
        // reattached after the current one is detached.
        Fragment targetFragment = fm.findFragmentByTag(tag);
        FragmentTransaction transaction = fm.beginTransaction();
        if (targetFragment == null) {
            if (primaryFragment != null) {
                transaction.detach(primaryFragment);
            }
            transaction.add(containerId, fragment, tag);
        } else if (targetFragment != fragment) {
            if (primaryFragment != targetFragment) {
                transaction.detach(primaryFragment);
            }
            transaction.remove(targetFragment);
            transaction.add(containerId, fragment, tag);
        } else {
            if (primaryFragment != null) {
                transaction.detach(primaryFragment);
            }
            transaction.attach(targetFragment);
        }
        // Marks the outgoing fragment inactive and the incoming one active before the commit.
        if (primaryFragment != null) {
            primaryFragment.setActiveState(false);
        }
        fragment.setActiveState(true);
        // Runs synchronously, so the next findFragmentById sees this change, and does not throw
        // after state has been saved.
        transaction.commitNowAllowingStateLoss();
    }
}
