/*
 * Lets the user search for a stock and returns the chosen one to the caller. The intent may ask
 * for landscape full screen and may carry a filter for the single SearchResultStockFragment, which
 * is created in pick mode. Every text edit goes to that fragment, which searches through the
 * UPSearchManager this activity owns with a stock provider. Clicking a stock puts it in the result
 * intent under "data" and finishes. A custom keyboard popup is attached to the input and released,
 * along with the manager, in onDestroy.
 */
package com.velrodor.search;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.search.helper.SearchKeyboardPopup;

import app.market.PayOrder;

import app.search.StockSearchProvider;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.search.manager.UPSearchManager;
import com.velrodor.search.view.SearchFrameLayout;

import search.SearchHistoryStore;

/**
 * 个股选择界面，搜索个股并返回选中的结果。
 */
public class SearchStockPickActivity extends UPBaseFragmentActivity implements TextWatcher, View.OnClickListener,
    SearchBaseFragment.Callback2 {

    /**
     * Tag under which showFragment adds the result fragment and later finds it again.
     */
    private static final String TAG_RESULT = "result";

    private EditText mEditText;
    private View mClearView;

    private SearchBaseFragment mResultFragment;

    private SearchKeyboardPopup mKeyBoardUtil;

    private UPSearchManager mManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate because, in landscape mode, the window feature request has to
        // come before any content is set.
        initOrientation(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(SearchLayouts.STOCK_PICK_ACTIVITY);
        mEditText = (EditText) findViewById(SearchResIds.editText);
        mEditText.addTextChangedListener(this);
        mEditText.setOnClickListener(this);
        mClearView = findViewById(SearchResIds.clearButton);
        mClearView.setOnClickListener(this);
        findViewById(SearchResIds.backButton).setOnClickListener(this);
        View keyBoardButton = findViewById(SearchResIds.keyboardButton);
        keyBoardButton.setOnClickListener(this);
        SearchFrameLayout frameLayout = (SearchFrameLayout)findViewById(SearchResIds.fragmentContainer);
        // Touches on the result area toggle the custom keyboard. mKeyBoardUtil is assigned just
        // below, before any touch can arrive.
        frameLayout.setOnMotionEventListener(new SearchFrameLayout.OnMotionEventListener() {
            @Override
            public void onMotionEvent() {
                mKeyBoardUtil.toggleKeyboard();
            }
        });
        mKeyBoardUtil = new SearchKeyboardPopup(this);
        mKeyBoardUtil.attach(getWindow(), mEditText);
        mKeyBoardUtil.setLinkedView(keyBoardButton);

        // Creates the manager and the result fragment last; getManager and the text callbacks rely
        // on both.
        initData(getIntent());
    }

    private void initData(Intent intent) {
        mManager = new UPSearchManager(this);
        mManager.setProviders(new StockSearchProvider(this));
        // A null intent or a missing extra leaves the filter null.
        String where = intent != null ? intent.getStringExtra("custom_where") : null;
        mResultFragment = SearchResultStockFragment.instance(true,where, this);
        showFragment(mResultFragment, TAG_RESULT);
    }

    private void initOrientation(Intent intent) {
        if (intent != null) {
            boolean isLandscape = intent.getBooleanExtra("is_landscape", false);
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void showFragment(SearchBaseFragment fragment, String fragTag) {
        // Does nothing for a null fragment or one that is already visible.
        if (fragment == null || fragment.isVisibleToUser()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        SearchBaseFragment curr = (SearchBaseFragment) fm.findFragmentById(SearchResIds.fragmentContainer);
        if (curr == fragment) {
            return;
        }
        Fragment target = fm.findFragmentByTag(fragTag);
        FragmentTransaction ft = fm.beginTransaction();
        // Handles three cases. If no fragment has this tag, the new one is added. If a different
        // fragment has the tag, it is removed and the new one is added in its place. If it is the
        // same fragment, it is reattached after the current one is detached.
        if (target == null) {
            ft.add(SearchResIds.fragmentContainer, fragment, fragTag);
        } else if (target != fragment) {
            if (curr != target) {
                ft.detach(curr);
            }
            // 如果fragment不一致，则清空target旧的，重添加
            ft.remove(target);
            ft.add(SearchResIds.fragmentContainer, fragment, fragTag);
        } else {
            // 解绑当前Fragment，重新绑定目标Fragment
            if (curr != null) {
                ft.detach(curr);
            }
            ft.attach(target);
        }
        // 在提交事务前更新激活状态
        if (curr != null) {
            curr.setActiveState(false);
        }
        fragment.setActiveState(true);
        // Runs the transaction synchronously, even after state was saved, so the fragment is in
        // place when this returns.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear button is shown only while there is text.
        if (TextUtils.isEmpty(editable)) {
            mClearView.setVisibility(View.GONE);
        } else {
            mClearView.setVisibility(View.VISIBLE);
        }
        // Every edit, including clearing, reaches the result fragment. It searches only when
        // visible and when the text differs from its last query.
        mResultFragment.onTextChanged(editable.toString());
    }

    @Override
    public String getCurrentInput() {
        return mEditText.getText().toString();
    }

    @Override
    public void insertToHistory() {
        String currentInput = getCurrentInput();
        // Empty input is not stored in the search history.
        if (!TextUtils.isEmpty(currentInput)) {
            SearchHistoryStore.getInstance(this).addSearch(currentInput);
        }
    }

    @Override
    public UPSearchManager getManager() {
        return mManager;
    }

    /**
     * The caller receives the picked stock in the "data" extra with RESULT_OK, and the activity
     * then closes.
     */
    @Override
    public void onStockItemClick(PayOrder item) {
        Intent intent = new Intent();
        intent.putExtra("data", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onStockItemAdded(PayOrder item) {

    }

    @Override
    public void gotoTab(int type) {
        mResultFragment.gotoTab(type);
    }

    @Override
    public void setInputText(String query) {
        mEditText.setText(query);
        // Moves the cursor to the end of the new text.
        mEditText.setSelection(query.length());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == SearchResIds.clearButton) {
            // Setting null text empties the field. That fires afterTextChanged, which hides the
            // clear button.
            mEditText.setText(null);
        } else if (view.getId() == SearchResIds.backButton) {
            mKeyBoardUtil.dismissPopup();
            finish();
        } else if (view.getId() == SearchResIds.editText) { // 键盘未显示时弹出悬浮窗
            // A tap opens the popup only when the system keyboard is not already up.
            if (!mKeyBoardUtil.isKeyboardShown()) {
                mKeyBoardUtil.showPopup();
            }
        } else if (view.getId() == SearchResIds.keyboardButton) { // 先隐藏键盘，再弹出悬浮窗
            mKeyBoardUtil.hideKeyboard();
            mKeyBoardUtil.showPopup();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open keyboard popup; only when nothing was showing does the
        // activity go back.
        if (!mKeyBoardUtil.dismissIfShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mKeyBoardUtil.release();
        mManager.shutdown();
    }
}
