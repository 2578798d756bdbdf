/*
 * Lets the user view and edit price and percentage alerts for one instrument, identified by a
 * market code and a security code taken from the launching intent. Loading sends an encrypted,
 * signed query, and its JSON reply fills four edit fields and six switches through queryDataDone.
 * Submitting sorts each switch into insert, update or delete requests, and handlerDataDone counts
 * their replies and reloads the list once all have returned. A background loop polls quotes while
 * the activity is resumed and within market hours, and each quote updates the price header. Alert
 * values that arrive before the first quote are held in temp strings until a quote is shown,
 * because the edit-field watchers compute their prompts against the displayed price.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.personal.interfaces.WarningInterface;
import com.velrodor.personal.module.WarningData;
import com.velrodor.personal.module.WarningGetData;
import com.velrodor.personal.module.WarningResponse;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Receives the alert-rule list in queryDataDone and the per-request submit results in
 * handlerDataDone, the two WarningInterface methods overridden here.
 */
public class WarningSettingActivity extends FragmentActivity implements WarningInterface {

    public static final String TAG = "WarningManagerSettingActivity";

    /**
     * The click attribute makes the injector route taps to btnclick, which compares the tapped
     * view against this field and mSubmitBtn.
     */
    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton mBackbtn;
    @ViewInject(id = R.id.name)
    private TextView mName;
    @ViewInject(id = R.id.now_price)
    private TextView mPrice;
    @ViewInject(id = R.id.up_down)
    private TextView mUpdown;
    @ViewInject(id = R.id.up_down_percent)
    private TextView mUpdownPercent;

    /**
     * Each of the first four switches pairs with an edit field and a prompt. The field's
     * TextWatcher enables and checks the switch when the value is valid and disables and unchecks
     * it otherwise, so the switch state is what operateData reads on submit.
     */
    @ViewInject(id = R.id.switch_btn_1)
    private Switch mPriceUpBtn;
    @ViewInject(id = R.id.price_up)
    private EditText mPriceUp;
    @ViewInject(id = R.id.price_up_prompt)
    private TextView mPriceUpPrompt;

    @ViewInject(id = R.id.switch_btn_2)
    private Switch mPriceDownBtn;
    @ViewInject(id = R.id.price_down)
    private EditText mPriceDown;
    @ViewInject(id = R.id.price_down_prompt)
    private TextView mPriceDownPrompt;

    @ViewInject(id = R.id.switch_btn_3)
    private Switch mProfitUpBtn;
    @ViewInject(id = R.id.profit_up)
    private EditText mProfitUp;
    @ViewInject(id = R.id.profit_up_prompt)
    private TextView mProfitUpPrompt;

    @ViewInject(id = R.id.switch_btn_4)
    private Switch mProfitDownBtn;
    @ViewInject(id = R.id.profit_down)
    private EditText mProfitDown;
    @ViewInject(id = R.id.profit_down_prompt)
    private TextView mProfitDownPrompt;

    /**
     * The notice and research switches have no edit field. queryDataDone turns them on when the
     * matching rule exists; otherwise they follow the user's taps.
     */
    @ViewInject(id = R.id.switch_btn_5)
    private Switch mNoticeBtn;

    @ViewInject(id = R.id.switch_btn_6)
    private Switch mResearchBtn;

    @ViewInject(id = R.id.bottom_layout)
    private LinearLayout mBottomLayout;
    /**
     * Shown while the rule list loads and, on first entry, until the first quote arrives; see the
     * finally block of queryDataDone.
     */
    @ViewInject(id = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    @ViewInject(click = "btnclick", id = R.id.submit_btn)
    private Button mSubmitBtn;
    @ViewInject(id = R.id.pull_refresh_scrollview)
    public PullToRefreshScrollView mPullRefreshScrollView;

    private Context mContext;
    private Resources mResources;
    private Gson gson = new Gson();
    /**
     * Last rule list parsed from the server, replaced wholesale on every successful load.
     */
    private List<WarningData> mList;

    private int status;
    private String warningType;
    /**
     * Encrypts every JSON payload sent to the alert service before the encrypted text is signed.
     */
    private DES des = new DES("YOUR_KEY");
    /**
     * Sent alongside data and sign on every load and submit request.
     */
    private String clientId = "YOUR_CLIENT_ID";
    /**
     * Quote socket client, re-read from StockHelper in onResume so polling uses the current
     * instance.
     */
    private SocClient mClient = StockHelper.client;

    /**
     * threadflag keeps the polling loop alive until destroyThread clears it; pflag lets the loop
     * query only while the activity is resumed. Only pflag has an initializer here, and onCreate
     * sets both to true.
     */
    public boolean threadflag, pflag = true;
    public Thread mthread;
    /**
     * Monitor shared by the polling loop, which waits on it between rounds, and destroyThread,
     * which notifies it to end the wait early.
     */
    private final Object lockObj = new Object();
    /**
     * Result of the latest market-hours check. It starts true so the first polling round queries
     * even before any check has run.
     */
    private boolean timeflag = true;
    /**
     * Market code sent with every request. onCreate replaces this default with the intent value,
     * or with 0 when the extra is missing or empty.
     */
    private int mSetCode = 10;
    private String mCode = "";
    /**
     * Decimal places of the current instrument's price, copied from each quote. The price watchers
     * cut input to this many digits after the point, and it stays 0 until the first nonzero quote
     * arrives.
     */
    private int tpflag;
    private String mID = "";

    /**
     * Whether the server already holds a rule of each type for this instrument. operateData uses
     * them to choose update over insert for a checked switch and to emit a delete for an unchecked
     * one; initT clears all six.
     */
    private boolean hasPriceUpWarning = false;
    private boolean hasPriceDownWarning = false;
    private boolean hasProfitUpWarning = false;
    private boolean hasProfitDownWarning = false;
    private boolean hasNoticeWarning = false;
    private boolean hasResearchWarning = false;

    /**
     * Set by the first quote with a nonzero price. Until then, loaded field values go into the
     * temp strings instead of the edit fields.
     */
    private boolean isMarketLoad = false;
    /**
     * reqCount is the number of submit requests sent by one operateData call (0 to 3), and
     * responseCount is the replies seen so far. handlerDataDone ends the round when the two are
     * equal and resets both.
     */
    private int reqCount = 0;
    private int responseCount = 0;
    /**
     * Cleared by the first failed reply of a round. Later replies then skip parsing, and only the
     * last one shows the error.
     */
    private boolean isResponseSuccess = true;
    /**
     * Stays true only when the insert request is the round's sole request. A failed lone insert
     * then shows the server's reason text instead of the generic error.
     */
    private boolean isOnlyAddWarning = false;

    /**
     * Alert values loaded before the first quote. The quote path writes each one into its field
     * and empties it, which runs the watcher against a real price.
     */
    private String mPriceUpTempStr;
    private String mPriceDownTempStr;
    private String mProfitUpTempStr;
    private String mProfitDownTempStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_warning_setting);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Binds every @ViewInject field and its click handler to the content view. It must follow
        // setContentView and precede initview, which dereferences those fields.
        FinalActivity.initInjectedView(this);
        mContext = this;
        mResources = mContext.getResources();
        threadflag = true;
        pflag = true;
        timeflag = true;
        // An absent or empty code becomes the empty string, so later concatenation and the length
        // checks in queryMarket never see null.
        mCode = getIntent().getStringExtra("WARNING_STOCK_CODE");
        String setCodeStr = getIntent().getStringExtra("WARNING_STOCK_SETCODE");
        if (StringUtils.isEmpty(mCode)) {
            mCode = "";
        }
        // A missing or empty set code becomes 0. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, and onCreate fails.
        if (StringUtils.isEmpty(setCodeStr)) {
            mSetCode = 0;
        } else {
            mSetCode = Integer.parseInt(setCodeStr);
        }
        // initview reads mSetCode and mCode, so the intent extras must be parsed first.
        initview();
        initT();
        // Registers this activity with the shared StockHelper handler; onDestroy passes null to
        // the same setter.
        StockHelper.mHandler.setWarningsettingactivity(this);
        EventUtil.onEvent("11002");
    }
    /**
     * Main-thread handler that applies a Quote carried in msg.obj to the header. It follows the
     * same steps as queryDone, but also shows dashes for a missing quote and colours the header by
     * the sign of the change.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null) {
                Quote quote = (Quote) msg.obj;
                mName.setText(quote.getName());
                // A zero current price means there is no trade data, so all three values show
                // dashes and tpflag and the pending fields are left untouched.
                if (quote.getNow() == 0f) {
                    mPrice.setText("--");
                    mUpdown.setText("--");
                    mUpdownPercent.setText("--");
                } else {
                    tpflag = quote.getTpflag();
                    // Picks the reference close. Group types 1, 2 and 4 use getClose for market
                    // codes 9 to 12 and getYclose for other markets, while every other group type
                    // uses getClose.
                    int grouptype = StockUtils.getGroupType(mSetCode, mCode);
                    float tclose;
                    if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
                        if (mSetCode == 9 || mSetCode == 10 || mSetCode == 11 || mSetCode == 12) {
                            tclose = quote.getClose();
                        } else {
                            tclose = quote.getYclose();
                        }
                    } else {
                        tclose = quote.getClose();
                    }
                    // A zero reference would divide by zero in the percentage, so dashes are shown
                    // instead.
                    if (tclose == 0f) {
                        mPrice.setText("--");
                        mUpdown.setText("--");
                        mUpdownPercent.setText("--");
                    } else {
                        // Example: now 10.50 against a reference of 10.00 gives a change of 0.50
                        // and a percentage of 0.50 / 10.00 * 100 = 5. That percentage goes through
                        // rahToStr with 2 as its second argument, and the percent text is
                        // appended.
                        mPrice.setText(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
                        mUpdown.setText(DataUtils.rahToStr(quote.getNow() - tclose, tpflag, quote.getSetcode()));
                        mUpdownPercent.setText(DataUtils.rahToStr((quote.getNow() - tclose) / tclose * 100f, 2, quote.getSetcode()) + mContext.getResources().getText(R.string.percent_text));
                    }
                    // The first nonzero quote hides the loading indicator and sets isMarketLoad,
                    // after which queryDataDone writes values straight into the fields.
                    if (!isMarketLoad) {
                        mProgressBar.setVisibility(View.GONE);
                        isMarketLoad = true;
                    }
                    // Writing a pending value fires that field's watcher, which now has a numeric
                    // price to compare with. Emptying the temp string keeps the next quote from
                    // applying it again.
                    if (StringUtils.isNotEmpty(mPriceUpTempStr)) {
                        mPriceUp.setText(mPriceUpTempStr);
                        mPriceUpTempStr = "";
                    }
                    if (StringUtils.isNotEmpty(mPriceDownTempStr)) {
                        mPriceDown.setText(mPriceDownTempStr);
                        mPriceDownTempStr = "";
                    }
                    if (StringUtils.isNotEmpty(mProfitUpTempStr)) {
                        mProfitUp.setText(mProfitUpTempStr);
                        mProfitUpTempStr = "";
                    }
                    if (StringUtils.isNotEmpty(mProfitDownTempStr)) {
                        mProfitDown.setText(mProfitDownTempStr);
                        mProfitDownTempStr = "";
                    }
                }
            } else {
                mName.setText("--");
                mPrice.setText("--");
                mUpdown.setText("--");
                mUpdownPercent.setText("--");
            }
            // Colour is chosen from the absolute-change text. Dashes or one of the listed zero
            // strings give the normal colour, a leading minus such as -0.25 gives the fall colour,
            // and anything else gives the rise colour; empty text leaves the colours unchanged.
            String updown = mUpdown.getText().toString();
            if (StringUtils.isNotEmpty(updown)) {
                if ("--".trim().equals(updown)
                        || "0.0%".equals(updown) || "0.00%".equals(updown)
                        || "0.000%".equals(updown)) {
                    mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
                    mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
                    mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
                } else if (updown.startsWith("-")) {
                    mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                    mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                    mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                } else {
                    mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                    mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                    mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                }
            }
        }
    };

    private void initview() {
        // The bottom layout is shown only when the instrument's group type is 6 and is hidden for
        // every other type.
        int grouptype = StockUtils.getGroupType(mSetCode, mCode);
        if (grouptype == 6) {
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
        // The watchers are attached here, before onResume loads any values, so loaded text also
        // drives the switches and prompts.
        mPriceUp.addTextChangedListener(priceUpWatcher);
        mPriceDown.addTextChangedListener(priceDownWatcher);
        mProfitUp.addTextChangedListener(profitUpWatcher);
        mProfitDown.addTextChangedListener(profitDownWatcher);
        // Gives the submit button focus instead of an edit field when the screen opens.
        mSubmitBtn.requestFocus();
        mList = new ArrayList<>();
        // Pulling the scroll view reloads the rule list; queryDataDone ends the refresh gesture in
        // its finally block.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                status = 0;
                fetchListData();
            }
        });
    }


    /**
     * Marks all six rule types as absent. Called before each parsed list is applied and when the
     * load reply is empty or parses to null.
     */
    private void initT() {
        hasPriceUpWarning = false;
        hasPriceDownWarning = false;
        hasProfitUpWarning = false;
        hasProfitDownWarning = false;
        hasNoticeWarning = false;
        hasResearchWarning = false;
    }

    /**
     * Called from onResume to load the rules each time the screen returns; it resets status and
     * then fetches.
     */
    private void initData() {
        status = 0;
        fetchListData();
    }

    /**
     * 获取设置提醒总表
     */
    private void fetchListData() {
        mProgressBar.setVisibility(View.VISIBLE);
        WarningGetData reqParam = new WarningGetData();
        // The query carries the market code, security code and user id as JSON, which is
        // DES-encrypted before sending.
        reqParam.setM(mSetCode);
        reqParam.setS(mCode);
        reqParam.setUid(PersonalCenterApp.getUSER().getUid());
        String data = gson.toJson(reqParam);
        // Line breaks are stripped from the encrypted text so it fits in a single URL query value.
        // The signature is computed over the stripped text, so these two steps must stay in this
        // order.
        data = des.encryptStr(data).replaceAll("\r|\n", "");
        String sign = HMacMD5.encryptHMAC(data.getBytes(), "YOUR_KEY").replaceAll("\r|\n", "");
        String setCodeMC = StockUtils.getSetCodeMC(mSetCode);
        // The path holds the market segment from getSetCodeMC and the user id. This activity is
        // passed as the WarningInterface, whose queryDataDone handles the loaded list.
        HttpTransportClient.queryWarning(this, "http://alarm.example/alarmRule/" + setCodeMC + "/load/" + PersonalCenterApp.getUSER().getUid() + "?data=" + data + "&sign=" + sign + "&clientId=" + clientId, "");
    }

    private void submit() {
        operateData();
    }

    /**
     * Base record for one rule: this instrument, the user, type 1 and params 0. Callers overwrite
     * the type and params. Types 5 and 6 keep params 0, and delete records keep both defaults
     * because only idList is sent for deletion.
     */
    private WarningData buildJsonObj() {
        WarningData jsonObj = new WarningData();
        jsonObj.setS(mCode);
        jsonObj.setM(String.valueOf(mSetCode));
        jsonObj.setT("1");
        jsonObj.setParams("0");
        jsonObj.setUid(PersonalCenterApp.getUSER().getUid());
        return jsonObj;
    }

    /**
     * A rule id is the user id, market code, security code and type joined as text, the same
     * pattern operateData uses for set_id. Example: user u1, market 10, code 600000 and type 2
     * give u1106000002.
     */
    private void buildIds(List<String> list, String t) {
        list.add(PersonalCenterApp.getUSER().getUid() + mSetCode + mCode + t);
    }

    /**
     * Builds at most three batches from the six switches. A checked switch becomes an update when
     * the server already has that rule type and an insert otherwise; an unchecked switch becomes a
     * delete only when the rule exists. A checked price or percentage switch with an empty field
     * produces nothing.
     */
    private void operateData() {
        List<WarningData> addList = new ArrayList<>();
        List<WarningData> modifyList = new ArrayList<>();
        List<WarningData> deleteList = new ArrayList<>();
        WarningData jsonObj;
        List<String> idList = new ArrayList<>();
        String priceUp;
        String priceDown;
        String profitUp;
        String profitDown;

        if (mPriceUpBtn.isChecked()) {
            jsonObj = buildJsonObj();
            priceUp = mPriceUp.getText().toString();
            if (StringUtils.isNotEmpty(priceUp)) {
                jsonObj.setT("1");
                jsonObj.setParams(priceUp);
                // set_id uses getM, which buildJsonObj already set to the market code as a string,
                // so insert, update and delete ids all follow one pattern.
                jsonObj.set_id(jsonObj.getUid() + jsonObj.getM() + jsonObj.getS() + jsonObj.getT());
                if (hasPriceUpWarning)
                    modifyList.add(jsonObj);
                else
                    addList.add(jsonObj);
            }
        } else {
            if (hasPriceUpWarning) {
                // Clearing the field runs its watcher, which hides the prompt and disables the
                // switch. The rule id is queued in idList for the delete request.
                mPriceUp.setText("");
                jsonObj = buildJsonObj();
                deleteList.add(jsonObj);
                buildIds(idList, "1");
            }
        }
        if (mPriceDownBtn.isChecked()) {
            priceDown = mPriceDown.getText().toString();
            if (StringUtils.isNotEmpty(priceDown)) {
                jsonObj = buildJsonObj();
                jsonObj.setT("2");
                jsonObj.setParams(priceDown);
                jsonObj.set_id(jsonObj.getUid() + jsonObj.getM() + jsonObj.getS() + jsonObj.getT());
                if (hasPriceDownWarning)
                    modifyList.add(jsonObj);
                else
                    addList.add(jsonObj);
            }
        } else {
            if (hasPriceDownWarning) {
                mPriceDown.setText("");
                jsonObj = buildJsonObj();
                deleteList.add(jsonObj);
                buildIds(idList, "2");
            }
        }
        if (mProfitUpBtn.isChecked()) {
            profitUp = mProfitUp.getText().toString();
            if (StringUtils.isNotEmpty(profitUp)) {
                jsonObj = buildJsonObj();
                jsonObj.setT("3");
                jsonObj.setParams(profitUp);
                jsonObj.set_id(jsonObj.getUid() + jsonObj.getM() + jsonObj.getS() + jsonObj.getT());
                if (hasProfitUpWarning)
                    modifyList.add(jsonObj);
                else
                    addList.add(jsonObj);
            }
        } else {
            if (hasProfitUpWarning) {
                mProfitUp.setText("");
                jsonObj = buildJsonObj();
                deleteList.add(jsonObj);
                buildIds(idList, "3");
            }
        }
        if (mProfitDownBtn.isChecked()) {
            profitDown = mProfitDown.getText().toString();
            if (StringUtils.isNotEmpty(profitDown)) {
                jsonObj = buildJsonObj();
                jsonObj.setT("4");
                // The percentage-drop value is sent as a negative number, so an input of 5 goes
                // out as -5. profitDownWatcher strips the minus again when a loaded value is
                // written back into the field.
                jsonObj.setParams("-" + profitDown);
                jsonObj.set_id(jsonObj.getUid() + jsonObj.getM() + jsonObj.getS() + jsonObj.getT());
                if (hasProfitDownWarning)
                    modifyList.add(jsonObj);
                else
                    addList.add(jsonObj);
            }
        } else {
            if (hasProfitDownWarning) {
                mProfitDown.setText("");
                jsonObj = buildJsonObj();
                deleteList.add(jsonObj);
                buildIds(idList, "4");
            }
        }
        // Notice and research rules carry no value, so only the switch decides the action and
        // params stays 0.
        if (mNoticeBtn.isChecked()) {
            jsonObj = buildJsonObj();
            jsonObj.setT("5");
            jsonObj.set_id(jsonObj.getUid() + jsonObj.getM() + jsonObj.getS() + jsonObj.getT());
            if (hasNoticeWarning)
                modifyList.add(jsonObj);
            else
                addList.add(jsonObj);
        } else {
            if (hasNoticeWarning) {
                jsonObj = buildJsonObj();
                deleteList.add(jsonObj);
                buildIds(idList, "5");
            }
        }
        if (mResearchBtn.isChecked()) {
            jsonObj = buildJsonObj();
            jsonObj.setT("6");
            jsonObj.set_id(jsonObj.getUid() + jsonObj.getM() + jsonObj.getS() + jsonObj.getT());
            if (hasResearchWarning)
                modifyList.add(jsonObj);
            else
                addList.add(jsonObj);
        } else {
            if (hasResearchWarning) {
                jsonObj = buildJsonObj();
                deleteList.add(jsonObj);
                buildIds(idList, "6");
            }
        }
        // Both batches are serialised even when empty; only the non-empty ones are sent below.
        String addJsonStr = gson.toJson(addList);
        String modifyJsonStr = gson.toJson(modifyList);

        // reqCount counts the batches that will be sent, from 0 to 3. handlerDataDone waits for
        // that many replies before ending the round.
        if (!addList.isEmpty()) {
            reqCount++;
        }
        if (!modifyList.isEmpty()) {
            reqCount++;
        }
        if (!deleteList.isEmpty()) {
            reqCount++;
        }
        // With nothing to send, a prompt toast is shown and no request goes out.
        if (reqCount == 0) {
            Toast.makeText(mContext, mResources.getString(R.string.warning_prompt), Toast.LENGTH_SHORT).show();
        } else {
            // Each payload is encrypted, stripped of line breaks and signed over the stripped
            // text, the same scheme fetchListData uses for its query.
            String desStr = des.encryptStr(addJsonStr);
            desStr = desStr.replaceAll("\r|\n", "");
            String hmacMD5 = HMacMD5.encryptHMAC(desStr.getBytes(), "YOUR_KEY");
            hmacMD5 = hmacMD5.replaceAll("\r|\n", "");
            String addParam = desStr;
            String addSign = hmacMD5;
            String setCodeMC = StockUtils.getSetCodeMC(mSetCode);
            if (!addList.isEmpty()) {
                // The insert sets this flag, and a following update or delete clears it, so it
                // stays true only when the insert is sent alone.
                isOnlyAddWarning = true;
                HttpTransportClient.setWarning(this, "http://alarm.example/alarmRule/" + setCodeMC + "/insert/" + PersonalCenterApp.getUSER().getUid(), addParam, addSign, clientId);
            }
            desStr = des.encryptStr(modifyJsonStr);
            desStr = desStr.replaceAll("\r|\n", "");
            hmacMD5 = HMacMD5.encryptHMAC(desStr.getBytes(), "YOUR_KEY");
            hmacMD5 = hmacMD5.replaceAll("\r|\n", "");
            String modifyParam = desStr;
            String modifySign = hmacMD5;
            if (!modifyList.isEmpty()) {
                isOnlyAddWarning = false;
                HttpTransportClient.setWarning(this, "http://alarm.example/alarmRule/" + setCodeMC + "/update/" + PersonalCenterApp.getUSER().getUid(), modifyParam, modifySign, clientId);
            }
            if (!deleteList.isEmpty()) {
                isOnlyAddWarning = false;
                // The delete request sends only the id strings from idList. The records in
                // deleteList only decide whether a delete request is needed.
                String deleteJsonStr = gson.toJson(idList);
                desStr = des.encryptStr(deleteJsonStr);
                desStr = desStr.replaceAll("\r|\n", "");
                hmacMD5 = HMacMD5.encryptHMAC(desStr.getBytes(), "YOUR_KEY");
                hmacMD5 = hmacMD5.replaceAll("\r|\n", "");
                String deleteParam = desStr;
                String deleteSign = hmacMD5;
                HttpTransportClient.setWarning(this, "http://alarm.example/alarmRule/" + setCodeMC + "/delete/" + PersonalCenterApp.getUSER().getUid(), deleteParam, deleteSign, clientId);
            }
        }
    }

    @Override
    public void queryDataDone(String response) {
        try {
            if (StringUtils.isNotEmpty(response)) {
                // Matcher.quoteReplacement escapes the dollar sign, and used as the pattern the
                // escaped text matches the literal key $oid. That key is rewritten to oid before
                // Gson parses the reply.
                if (response.contains("$oid")) {
                    response = response.replaceAll(Matcher.quoteReplacement("$oid"), "oid");
                }
                // Removes all whitespace, including any inside string values, before parsing.
                response = response.replaceAll("\\s*", "");
                try {
                    // If Gson throws here, the catch below only logs it, and mList and the six
                    // flags stay as they were because nothing has touched them yet.
                    List<WarningData> datas = gson.fromJson(response, new TypeToken<List<WarningData>>(){
                    }.getType());
                    if (datas != null) {
                        mList.clear();
                        mList.addAll(datas);
                        // The flags are cleared before the loop, so a rule that was removed on the
                        // server no longer counts as existing.
                        initT();
                        for (WarningData data : mList) {
                            String val = data.getParams();
                            if (val != null) {
                                // Trims a trailing .0 or .00 from the value: 12.0 and 12.00 both
                                // become 12, while 3.50 ends with neither suffix and stays
                                // unchanged.
                                if (val.endsWith(".0")) {
                                    val = val.substring(0, val.indexOf(".0"));
                                }
                                if (val.endsWith(".00")) {
                                    val = val.substring(0, val.indexOf(".00"));
                                }
                            }
                            // Types 1 to 4 fill the price-up, price-down and two percentage
                            // fields, and the field watchers then set their switches. Types 5 and
                            // 6 set their switches directly, and any other type is ignored.
                            warningType = data.getT();
                            if ("1".equals(warningType)) {
                                hasPriceUpWarning = true;
                                // Before the first quote, the price header holds no number, so the
                                // watcher would fail and disable the switch. The value therefore
                                // waits in the temp string until the quote path applies it.
                                if (isMarketLoad) {
                                    mPriceUp.setText(val);
                                } else {
                                    mPriceUpTempStr = val;
                                }
                            } else if ("2".equals(warningType)) {
                                hasPriceDownWarning = true;
                                if (isMarketLoad) {
                                    mPriceDown.setText(val);
                                } else {
                                    mPriceDownTempStr = val;
                                }
                            } else if ("3".equals(warningType)) {
                                hasProfitUpWarning = true;
                                if (isMarketLoad) {
                                    mProfitUp.setText(val);
                                } else {
                                    mProfitUpTempStr = val;
                                }
                            } else if ("4".equals(warningType)) {
                                hasProfitDownWarning = true;
                                if (isMarketLoad) {
                                    mProfitDown.setText(val);
                                } else {
                                    mProfitDownTempStr = val;
                                }
                            } else if ("5".equals(warningType)) {
                                hasNoticeWarning = true;
                                setBtnStatus(mNoticeBtn, true, true);
                            } else if ("6".equals(warningType)) {
                                hasResearchWarning = true;
                                setBtnStatus(mResearchBtn, true, true);
                            }
                        }
                    } else {
                        initT();
                    }
                } catch (Exception e) {
                    LogUtils.e("WarningManagerSettingActivity---queryDataDone--" + e);
                }
            } else {
                // An empty reply resets the flags, as a null parse result does above, so the next
                // submit treats every checked switch as an insert.
                initT();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The indicator stays visible while any loaded value is still waiting for a quote; the
            // first nonzero quote hides it. onRefreshComplete ends any pull gesture either way.
            if (!StringUtils.isNotEmpty(mPriceUpTempStr) && !StringUtils.isNotEmpty(mPriceDownTempStr)
                    && !StringUtils.isNotEmpty(mProfitUpTempStr) && !StringUtils.isNotEmpty(mProfitDownTempStr)) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            mPullRefreshScrollView.onRefreshComplete();
        }
    }

    @Override
    public void handlerDataDone(String response) {
        // Called once per submit reply. Replies are counted against reqCount, and only the last
        // reply of a round decides what the user sees.
        responseCount++;
        // After an earlier failure, replies are not parsed; only the last one shows the generic
        // error and falls through to the reset.
        if (!isResponseSuccess) {
            if (responseCount == reqCount) {
                Toast.makeText(mContext, mResources.getString(R.string.warining_submit_error), Toast.LENGTH_SHORT).show();
            } else {
                // Returning early leaves the counters in place and skips onRefreshComplete until
                // the last reply arrives.
                return;
            }
        } else {
            if (StringUtils.isNotEmpty(response)) {
                try {
                    WarningResponse result = gson.fromJson(response, WarningResponse.class);
                    // Each successful reply triggers addOptionals. Example with an insert and a
                    // delete: the first success returns early, and if the second also succeeds,
                    // the success toast is shown and the activity finishes.
                    if (result != null && "true".equals(result.getSuccess())) {
                        addOptionals();
                        if (responseCount == reqCount) {
                            Toast.makeText(mContext, mResources.getString(R.string.warining_submit_success), Toast.LENGTH_SHORT).show();
                            // finish does not stop this method, so execution continues to the
                            // reset and reload below.
                            finish();
                        } else {
                            return;
                        }
                    } else {
                        // A lone insert shows the server's reason text; any round that included an
                        // update or delete shows the generic error instead.
                        isResponseSuccess = false;
                        if (responseCount == reqCount) {
                            if (isOnlyAddWarning) {
                                Toast.makeText(mContext, result.getReason(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, mResources.getString(R.string.warining_submit_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("WarningManagerSettingActivity---handlerDataDone--" + e);
                    isResponseSuccess = false;
                    if (responseCount == reqCount) {
                        Toast.makeText(mContext, mResources.getString(R.string.warining_submit_error), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                isResponseSuccess = false;
                if (responseCount == reqCount) {
                    Toast.makeText(mContext, mResources.getString(R.string.warining_submit_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Once every reply is in, the counters and flags are reset for the next submit and the
        // list is reloaded from the server.
        if (responseCount == reqCount) {
            reqCount = 0;
            responseCount = 0;
            isResponseSuccess = true;
            isOnlyAddWarning = false;
            status = 0;
            fetchListData();
        }
        mPullRefreshScrollView.onRefreshComplete();
    }

    /**
     * Runs the OptionalOperation calls on a new thread, off the main thread. updateOptional is
     * called only when getOptionalStatus returns 0 for this market and code.
     */
    private void addOptionals() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int type = OptionalOperation.getOptionalStatus(mContext, mSetCode, mCode);
                if (type == 0) {
                    OptionalOperation.updateOptional(mContext, mSetCode, mCode, "1" , false);
                }
            }
        }).start();
    }

    /**
     * Target of the click attribute on mBackbtn and mSubmitBtn; the tapped view is matched by
     * reference.
     */
    public void btnclick(View view) {
        if (view == mBackbtn) {
            finish();
        } else if (view == mSubmitBtn) {
            submit();
        }
    }

    /**
     * Keeps the price-up field a valid number and derives its prompt and switch from it. Any parse
     * failure, such as a price header showing dashes, hides the prompt and disables and unchecks
     * the switch.
     */
    TextWatcher priceUpWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String priceUp = mPriceUp.getText().toString();
            if (StringUtils.isNotEmpty(priceUp)) {
                try {
                    // A leading point clears the field. The setText call re-enters this watcher
                    // with empty text, which disables the switch.
                    if (priceUp.startsWith(".")) {
                        mPriceUp.setText("");
                    } else {
                        if (s.toString().contains(".")) {
                            // Cuts input to tpflag decimal places. Example with tpflag 2: 10.345
                            // has three digits after the point at index 2, so it becomes its first
                            // 2 + 2 + 1 = 5 characters, 10.34, and setText re-enters the watcher
                            // with the cut text.
                            if (s.length() - 1 - s.toString().indexOf(
                                    ".") > tpflag) {
                                s = s.toString().subSequence(
                                        0,
                                        s.toString().indexOf(".") + tpflag + 1);
                                mPriceUp.setText(s);
                                mPriceUp.setSelection(s.length());
                            }
                        } else {
                            // A leading zero not followed by a point is reduced to a single 0, so
                            // 05 becomes 0, and this pass stops while the nested call handles the
                            // new text. Other text without a point only moves the cursor to the
                            // end.
                            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                                if (!s.toString().substring(1, 2).equals(".")) {
                                    mPriceUp.setText(s.subSequence(0, 1));
                                    mPriceUp.setSelection(1);
                                    return;
                                }
                            } else {
                                mPriceUp.setSelection(mPriceUp.length());
                            }
                        }
                        // The target is rounded to tpflag places and compared with the displayed
                        // price. Example: price 10.00 and target 10.50 give 0.50 / 10.00 * 100 =
                        // 5.0, shown after prompt7 as 5.0%. A target below the price shows prompt1
                        // and disables the switch.
                        double priceUpVal = DataUtils.roundAndHalf(Double.parseDouble(mPriceUp.getText().toString()), tpflag);
                        double now = Double.parseDouble(mPrice.getText().toString());
                        double change = priceUpVal - now;
                        if (change < 0) {
                            mPriceUpPrompt.setText(mResources.getText(R.string.warning_setting_prompt1));
                            setBtnStatus(mPriceUpBtn, false, false);
                        } else {
                            double percent = DataUtils.roundAndHalf(change / now * 100, 2);
                            mPriceUpPrompt.setText(mResources.getText(R.string.warning_setting_prompt7) + String.valueOf(percent) + "%");
                            setBtnStatus(mPriceUpBtn, true, true);
                        }
                        mPriceUpPrompt.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    mPriceUpPrompt.setVisibility(View.GONE);
                    mPriceUpPrompt.setText("");
                    setBtnStatus(mPriceUpBtn, false, false);
                    e.printStackTrace();
                }
            } else {
                mPriceUpPrompt.setVisibility(View.GONE);
                mPriceUpPrompt.setText("");
                setBtnStatus(mPriceUpBtn, false, false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Applies the same checks as priceUpWatcher in the opposite direction. The change is price
     * minus target, so a target above the current price shows prompt2 and disables the switch.
     */
    TextWatcher priceDownWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String priceDown = mPriceDown.getText().toString();
            if (StringUtils.isNotEmpty(priceDown)) {
                try {
                    if (priceDown.startsWith(".")) {
                        mPriceDown.setText("");
                    } else {
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(
                                    ".") > tpflag) {
                                s = s.toString().subSequence(
                                        0,
                                        s.toString().indexOf(".") + tpflag + 1);
                                mPriceDown.setText(s);
                                mPriceDown.setSelection(s.length());
                            }
                        }
                        // Unlike in the price-up watcher, the leading-zero check here also runs
                        // for text that contains a point; 0.5 passes because its second character
                        // is the point.
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                mPriceDown.setText(s.subSequence(0, 1));
                                mPriceDown.setSelection(1);
                                return;
                            }
                        }
                        double priceUpVal = DataUtils.roundAndHalf(Double.parseDouble(mPriceDown.getText().toString()), tpflag);
                        double now = Double.parseDouble(mPrice.getText().toString());
                        // Example: price 10.00 and target 9.50 give 0.50 / 10.00 * 100 = 5.0,
                        // shown after prompt8 as 5.0%.
                        double change = now - priceUpVal;
                        if (change < 0) {
                            mPriceDownPrompt.setText(mResources.getText(R.string.warning_setting_prompt2));
                            setBtnStatus(mPriceDownBtn, false, false);
                        } else {
                            double percent = DataUtils.roundAndHalf(change / now * 100, 2);
                            mPriceDownPrompt.setText(mResources.getText(R.string.warning_setting_prompt8) + String.valueOf(percent) + "%");
                            setBtnStatus(mPriceDownBtn, true, true);
                        }
                        mPriceDownPrompt.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    mPriceDownPrompt.setVisibility(View.GONE);
                    mPriceDownPrompt.setText("");
                    setBtnStatus(mPriceDownBtn, false, false);
                    e.printStackTrace();
                }
            } else {
                mPriceDownPrompt.setVisibility(View.GONE);
                mPriceDownPrompt.setText("");
                setBtnStatus(mPriceDownBtn, false, false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Validates a percentage with at most two decimals. The switch is enabled only for a value
     * above 0 and at most 100; 0 shows prompt14 and anything over 100 shows prompt5.
     */
    TextWatcher profitUpWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String ProfitUp = mProfitUp.getText().toString();
            if (StringUtils.isNotEmpty(ProfitUp)) {
                try {
                    if (ProfitUp.startsWith(".")) {
                        mProfitUp.setText("");
                    } else {
                        // Example: 12.345 is cut to 12.34, its first indexOf(".") + 2 + 1
                        // characters.
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(
                                    ".") > 2) {
                                s = s.toString().subSequence(
                                        0,
                                        s.toString().indexOf(".") + 2
                                                + 1);
                                mProfitUp.setText(s);
                                mProfitUp.setSelection(s.length());
                            }
                        }
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                mProfitUp.setText(s.subSequence(0, 1));
                                mProfitUp.setSelection(1);
                                return;
                            }
                        }
                        // The value is rounded to two places, so 0.00 counts as zero and shows
                        // prompt14.
                        double profitUpVal = DataUtils.roundAndHalf(Double.parseDouble(ProfitUp), 2);
                        if (profitUpVal == 0.0) {
                            mProfitUpPrompt.setText(mResources.getText(R.string.warning_setting_prompt14));
                            setBtnStatus(mProfitUpBtn, false, false);
                            mProfitUpPrompt.setVisibility(View.VISIBLE);
                        } else if (profitUpVal > 100.0) {
                            mProfitUpPrompt.setText(mResources.getText(R.string.warning_setting_prompt5));
                            setBtnStatus(mProfitUpBtn, false, false);
                            mProfitUpPrompt.setVisibility(View.VISIBLE);
                        } else {
                            mProfitUpPrompt.setVisibility(View.GONE);
                            setBtnStatus(mProfitUpBtn, true, true);
                        }
                    }
                } catch (Exception e) {
                    mProfitUpPrompt.setVisibility(View.GONE);
                    mProfitUpPrompt.setText("");
                    setBtnStatus(mProfitUpBtn, false, false);
                    e.printStackTrace();
                }
            } else {
                mProfitUpPrompt.setVisibility(View.GONE);
                mProfitUpPrompt.setText("");
                setBtnStatus(mProfitUpBtn, false, false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Applies the same rules as profitUpWatcher, with prompt15 for 0 and prompt6 above 100, and
     * also removes a leading minus.
     */
    TextWatcher profitDownWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String profitDown = mProfitDown.getText().toString();
            if (StringUtils.isNotEmpty(profitDown)) {
                try {
                    if (profitDown.startsWith(".")) {
                        mProfitDown.setText("");
                    } else {
                        // Strips the minus that operateData adds on submit, so a loaded -5 is
                        // shown as 5. A lone minus is left in place, fails to parse and disables
                        // the switch.
                        if (s.toString().startsWith("-")
                                && s.toString().length() > 1) {
                            s = s.toString().substring(1);
                            mProfitDown.setText(s);
                            mProfitDown.setSelection(s.length());
                        }
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(
                                    ".") > 2) {
                                s = s.toString().subSequence(
                                        0,
                                        s.toString().indexOf(".") + 2
                                                + 1);
                                mProfitDown.setText(s);
                                mProfitDown.setSelection(s.length());
                            }
                        }
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2)
                                    .equals(".")) {
                                mProfitDown.setText(s.subSequence(0, 1));
                                mProfitDown.setSelection(1);
                                return;
                            }
                        }
                        // Parses s, which by now holds the text after any stripping or cutting
                        // done above.
                        double profitDownVal = DataUtils.roundAndHalf(Double.parseDouble(s.toString()), 2);
                        if (profitDownVal == 0.0) {
                            mProfitDownPrompt.setText(mResources.getText(R.string.warning_setting_prompt15));
                            setBtnStatus(mProfitDownBtn, false, false);
                            mProfitDownPrompt.setVisibility(View.VISIBLE);
                        } else if (profitDownVal > 100.0) {
                            mProfitDownPrompt.setText(mResources.getText(R.string.warning_setting_prompt6));
                            setBtnStatus(mProfitDownBtn, false, false);
                            mProfitDownPrompt.setVisibility(View.VISIBLE);
                        } else {
                            mProfitDownPrompt.setVisibility(View.GONE);
                            setBtnStatus(mProfitDownBtn, true, true);
                        }
                    }
                } catch (Exception e) {
                    mProfitDownPrompt.setVisibility(View.GONE);
                    mProfitDownPrompt.setText("");
                    setBtnStatus(mProfitDownBtn, false, false);
                    e.printStackTrace();
                }
            } else {
                mProfitDownPrompt.setVisibility(View.GONE);
                mProfitDownPrompt.setText("");
                setBtnStatus(mProfitDownBtn, false, false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sets enabled and checked together. Every call in this class passes the same value for both,
     * so a switch is either on and usable or off and greyed out.
     */
    private void setBtnStatus(Switch btn, boolean enable, boolean check) {
        btn.setEnabled(enable);
        btn.setChecked(check);
    }

    /**
     * Builds the quote key from the market code padded to two digits and the security code, then
     * sends one request. Example: market 1 and code 600000 give 01600000; codes shorter than six
     * characters go through addNullForNum with width 6.
     */
    private void queryMarket() {
        mHandler.obtainMessage();
        new DataParse();
        StringBuilder marketInfo = new StringBuilder();
        if (String.valueOf(mSetCode).length() == 1) {
            marketInfo.append("0" + mSetCode);
        } else {
            marketInfo.append(mSetCode);
        }
        if (mCode.length() == 6) {
            marketInfo.append(mCode);
        } else if (mCode.length() < 6) {
            marketInfo.append(OptionalOperation.addNullForNum(mCode, 6));
        } else
            marketInfo.append(mCode);
        // The second argument is a random integer from 1000 to 9999, because Math.random() * 9000
        // + 1000 lies in [1000, 10000) and the int cast truncates.
        mClient.reqCombSimpleJSON(111, (int) (Math.random() * 9000 + 1000), marketInfo.toString(),
                (short) 1);
    }

    /**
     * Starts the polling thread when none is alive; if one is already running, a single extra
     * query runs on a short-lived thread instead. Without a network connection, only a toast is
     * shown.
     */
    public void reqdata() {
        if (StockUtils.isNetWorkConnected(this)) {
            if ((mthread == null) || !mthread.isAlive()) {
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (threadflag) {
                            synchronized (lockObj) {
                                // Queries only while the activity is resumed (pflag) and the
                                // previous check found the market open (timeflag).
                                if (pflag && timeflag) {
                                    queryMarket();
                                }
                                boolean checktime = false;
                                try {
                                    // Maps each market code to its trading-time table. A code with
                                    // no case, such as 2, leaves checktime false, so later rounds
                                    // stop querying while the loop keeps waiting.
                                    switch (mSetCode) {
                                        case 0:
                                        case 1:
                                            checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                            break;
                                        case 3:
                                            checktime = DataUtils.checktime(TimeData.TIMES_FUTURES_CN);
                                            break;
                                        case 4:
                                            checktime = DataUtils.checktime(TimeData.TIMES_FUTURES_SH2);
                                            break;
                                        case 5:
                                            checktime = DataUtils.checktime(TimeData.TIMES_FUTURES_DL);
                                            break;
                                        case 6:
                                            checktime = DataUtils.checktime(TimeData.TIMES_FUTURES_ZZ);
                                            break;
                                        case 7:
                                            checktime = DataUtils.checktime(TimeData.TIMES_BOHAI2);
                                            break;
                                        case 8:
                                            checktime = DataUtils.checktime(TimeData.TIMES_METAL_SH);
                                            break;
                                        case 9:
                                            checktime = DataUtils.checktime(TimeData.TIMES_METAL_GJ);
                                            break;
                                        case 10:
                                        case 11:
                                            checktime = DataUtils.checktime(TimeData.TIMES_METAL_TJ2);
                                            break;
                                        case 12:
                                            checktime = DataUtils.checktime(TimeData.TIMES_METAL_TJ2);
                                            break;
                                    }
                                    timeflag = checktime;
                                    // The refresh setting is in seconds, so 5 waits 5000 ms. The
                                    // wait releases lockObj, which lets destroyThread take the
                                    // lock and notify.
                                    int timeinterval = StockUtils.getRefreshInterval(mContext);
                                    // a zero interval stops the polling loop
                                    if (timeinterval == 0) {
                                        break;
                                    }
                                    lockObj.wait(timeinterval * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
                mthread.start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        queryMarket();
                    }
                }).start();
            }
        } else {
            Toast.makeText(mContext,
                    mResources.getString(R.string.network_state_offline), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Applies a quote to the header with the same close selection, zero checks and pending-field
     * handling as mHandler, but without recolouring; a null quote changes nothing. It writes views
     * directly, so it must run on the main thread.
     */
    public void queryDone(Quote quote) {
        if (quote != null) {
            mName.setText(quote.getName());
            if (quote.getNow() == 0f) {
                mPrice.setText("--");
                mUpdown.setText("--");
                mUpdownPercent.setText("--");
            } else {
                tpflag = quote.getTpflag();
                int grouptype = StockUtils.getGroupType(mSetCode, mCode);
                float tclose;
                if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
                    if (mSetCode == 9 || mSetCode == 10 || mSetCode == 11 || mSetCode == 12) {
                        tclose = quote.getClose();
                    } else {
                        tclose = quote.getYclose();
                    }
                } else {
                    tclose = quote.getClose();
                }
                if (tclose == 0f) {
                    mPrice.setText("--");
                    mUpdown.setText("--");
                    mUpdownPercent.setText("--");
                } else {
                    mPrice.setText(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
                    mUpdown.setText(DataUtils.rahToStr(quote.getNow() - tclose, tpflag, quote.getSetcode()));
                    mUpdownPercent.setText(DataUtils.rahToStr((quote.getNow() - tclose) / tclose * 100f, 2, quote.getSetcode()) + mContext.getResources().getText(R.string.percent_text));
                }
                if (!isMarketLoad) {
                    mProgressBar.setVisibility(View.GONE);
                    isMarketLoad = true;
                }
                if (StringUtils.isNotEmpty(mPriceUpTempStr)) {
                    mPriceUp.setText(mPriceUpTempStr);
                    mPriceUpTempStr = "";
                }
                if (StringUtils.isNotEmpty(mPriceDownTempStr)) {
                    mPriceDown.setText(mPriceDownTempStr);
                    mPriceDownTempStr = "";
                }
                if (StringUtils.isNotEmpty(mProfitUpTempStr)) {
                    mProfitUp.setText(mProfitUpTempStr);
                    mProfitUpTempStr = "";
                }
                if (StringUtils.isNotEmpty(mProfitDownTempStr)) {
                    mProfitDown.setText(mProfitDownTempStr);
                    mProfitDownTempStr = "";
                }
            }
        }
    }

    /**
     * Clears threadflag first, then notifies under the lock, so a waiting loop wakes, sees the
     * flag and exits. If the loop is mid-query, the synchronized block waits until the loop
     * reaches wait().
     */
    public void destroyThread() {
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling and passes null where onCreate registered this activity with the
        // StockHelper handler.
        destroyThread();
        StockHelper.mHandler.setWarningsettingactivity(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the front, this re-enables querying, refreshes the
        // client reference, starts or triggers polling and reloads the rule list.
        pflag = true;
        mClient = StockHelper.client;
        reqdata();
        MobclickAgent.onResume(this);
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing pflag stops queries but leaves the loop alive, so onResume only needs a one-off
        // query instead of a new thread.
        pflag = false;
        MobclickAgent.onPause(this);
    }

}
