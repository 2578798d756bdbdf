/*
 * Shows the user's price and event alerts as a pull-to-refresh list, lets the user pick rows in an
 * edit mode, and deletes the picked alerts on the server. fetchListData sends an encrypted, signed
 * load request, and queryDataDone groups the returned rule entries into one Warning per group.
 * buildStockName then sends a quote request for those stocks, queryDone copies the names into the
 * warnings, and updateAdapter redraws the list on the UI thread. Selection lives in isCheckedMap,
 * keyed by list index, and the row checkbox listener mirrors it into mSelectList, which the delete
 * button sends. updateAdapter resets every pick to false, so any reload drops the current
 * selection.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.SocClient;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.personal.interfaces.WarningInterface;
import com.velrodor.personal.module.Warning;
import com.velrodor.personal.module.WarningData;
import com.velrodor.personal.module.WarningResponse;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 智能提醒类
 */
public class WarningManagerActivity extends FragmentActivity implements WarningInterface
{
    /**
     * Log tag, also used as the prefix of the messages logged in the parse catch blocks.
     */
    public static final String TAG = "WarningManagerActivity";

    /**
     * Set to the activity itself in onCreate and used for resources, toasts, the inflater and
     * network checks.
     */
    private Context mContext;

    /**
     * Filled from the layout by FinalActivity.initInjectedView, so it stays null until onCreate
     * has made that call.
     */
    @ViewInject(id = R.id.pull_list_view)
    private PullToRefreshListView mPullListView;

    /**
     * The click attribute routes taps to btnclick, which matches the tapped view against this
     * field by reference.
     */
    @ViewInject(id = R.id.back_btn, click = "btnclick")
    private ImageButton backbtn;

    @ViewInject(id = R.id.delete_btn, click = "btnclick")
    private ImageButton mDeletebtn;

    @ViewInject(id = R.id.title)
    private TextView mTitle;

    @ViewInject(id = R.id.edit_btn, click = "btnclick")
    private Button mEditbtn;

    @ViewInject(id = R.id.selectall_checkbox)
    private CheckBox mAllCheckBox;

    @ViewInject(id = R.id.delete_layout)
    private RelativeLayout mDeleteLayout;

    @ViewInject(id = R.id.select_text)
    private TextView mSelectTextView;

    @ViewInject(id = R.id.no_data_txt)
    private TextView mNoDataTextView;

    private Resources mResources;

    /**
     * The adapter shares this instance by reference, so clearing and refilling it changes the rows
     * after notifyDataSetChanged. queryDataDone, handlerDataDone and buildStockName lock on it
     * while writing or reading.
     */
    private List<Warning> mList;

    /**
     * Warnings currently ticked in edit mode, rebuilt from isCheckedMap on every row checkbox
     * change and sent by the delete action. It is cleared when edit mode ends and after every
     * delete response.
     */
    private List<Warning> mSelectList;

    private WarningManagerListAdapter mAdapter;

    // 是否处于编辑状态
    private boolean isEditStatus;

    // 判断是否是单选造成的全选状态改变
    private boolean isSignChecked;

    // 使用HasMap保存所有item选中的情况
    private Map<Integer, Boolean> isCheckedMap;

    /**
     * Registered in initview for the refresh broadcast and unregistered in onDestroy.
     */
    private RefeshReceiver mReceiver;

    @ViewInject(id = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    /**
     * Serialises both request payloads and parses both server responses.
     */
    private Gson gson = new Gson();

    /**
     * Encrypts the JSON payload of the load request and of the delete request before each one is
     * signed.
     */
    private DES des = new DES("YOUR_KEY");

    /**
     * Sent with every request alongside the encrypted data and its signature.
     */
    private String clientId = "up_client";

    /**
     * Read once when the class is loaded, so it keeps whatever StockHelper.client held at that
     * moment.
     */
    private static SocClient client = StockHelper.client;

    /**
     * 创建Activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The root view is inflated here so the same view can be passed to LoadingUtil.init below.
        View view = LayoutInflater.from(this).inflate(R.layout.personal_warning_manager, null);
        setContentView(view);
        // Starts crash reporting with Crashlytics and then Bugly before any of the UI is wired up.
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Fills every @ViewInject field and binds the click handlers. It must run before initview,
        // which dereferences those fields.
        FinalActivity.initInjectedView(this);
        mContext = this;
        mResources = mContext.getResources();
        LoadingUtil.init(mContext, view);
        // Hands this activity to StockHelper's shared handler.
        StockHelper.mHandler.setWarningmanageractivity(this);
        // No data is loaded here, because onResume runs after onCreate and calls initData.
        initview();
        EventUtil.onEvent("11001");
    }

    /**
     * 初始化View
     */
    private void initview()
    {
        // When the load-failure view offers a retry, the list is reloaded only if a network is
        // connected; otherwise the retry does nothing.
        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener()
        {
            @Override
            public void onLoadFailRefreash()
            {
                if (StockUtils.isNetWorkConnected(mContext))
                {
                    fetchListData();
                }
            }
        });
        mTitle.setText(mResources.getString(R.string.warning_manager_title));
        mNoDataTextView.setText(mResources.getString(R.string.warning_no_data));
        // The collections are created before the adapter so that the adapter receives this same
        // mList instance.
        isCheckedMap = new HashMap<Integer, Boolean>();
        mList = new ArrayList<Warning>();
        mSelectList = new ArrayList<Warning>();
        mAdapter = new WarningManagerListAdapter(mList);
        mPullListView.setAdapter(mAdapter);
        // Pulling down reloads the list. btnclick turns pull mode off while edit mode is on.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                fetchListData();
            }
        });
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The clicked position runs one ahead of the data index, and position 0 is not a
                // data row. For example, the first warning arrives as position 1 and maps to index
                // 0.
                int pos = position - 1;
                if (pos < 0)
                {
                    return;
                }
                // In edit mode a tap flips the row's flag and rebinds the list. The row checkbox
                // listener then updates mSelectList when setChecked changes the box.
                if (isEditStatus)
                {
                    // Unboxes the stored flag, so it relies on updateAdapter having put a key for
                    // every index.
                    boolean flag = isCheckedMap.get(pos);
                    if (flag)
                    {
                        isCheckedMap.put(pos, false);
                    }
                    else
                    {
                        isCheckedMap.put(pos, true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    // Outside edit mode a tap opens the settings screen for that stock and passes
                    // its code and market code.
                    if (!mList.isEmpty() && pos < mList.size())
                    {
                        Intent mIntent = new Intent(WarningManagerActivity.this, WarningSettingActivity.class);
                        mIntent.putExtra("WARNING_STOCK_CODE", mList.get(pos).getCode());
                        mIntent.putExtra("WARNING_STOCK_SETCODE", mList.get(pos).getSetCode());
                        startActivity(mIntent);
                    }
                }
            }
        });
        // 全选监听
        mAllCheckBox.setOnCheckedChangeListener(allCheckListener);
        // Shows the number of picked rows, which starts at zero.
        mSelectTextView.setText(mResources.getString(R.string.optional_select, mSelectList.size() + ""));
        // 注册broadcastReceiver
        mReceiver = new RefeshReceiver(new Reqable.ReqListener()
        {
            @Override
            public void listenerreqdata()
            {
                // buildStockName sends a quote request, so it runs on a new thread. Its UI work
                // goes through updateAdapter, which posts back to the UI thread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        buildStockName();
                    }
                }).start();
            }
        });
        // Only this action triggers the name refresh.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        fetchListData();

    }

    /**
     * 从服务端获取列表数据
     */
    private void fetchListData()
    {
        // The spinner stays visible until updateAdapter or one of the failure paths in
        // queryDataDone hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, String> dataMap = new HashMap<String, String>();
        // The payload holds only the user id, for example {"uid":"42"}, before it is encrypted.
        dataMap.put("uid", PersonalCenterApp.getUSER().getUid());
        String data = gson.toJson(dataMap);
        // CR and LF are removed from the encrypted text before it goes into the query string. The
        // signature below is computed over this stripped text, so the two steps must stay in this
        // order.
        String dataEncry = des.encryptStr(data).replaceAll("\r|\n", "");
        // The signature is an HMAC-MD5 over the bytes of the encrypted text, with its own line
        // breaks stripped too.
        String hmacMD5 = HMacMD5.encryptHMAC(dataEncry.getBytes(), "YOUR_KEY").replaceAll("\r|\n", "");
        data = dataEncry;
        String sign = hmacMD5;
        // Passes this activity as the callback; its WarningInterface methods parse the replies.
        HttpTransportClient.queryWarning(this, "http://api.example/alarmRule/global/load/" + PersonalCenterApp.getUSER().getUid() + "?data=" + data + "&sign=" + sign + "&" + "clientId=" + clientId, "");
    }

    /**
     * Redraws the list on the UI thread, so worker threads and network callbacks can call it. It
     * also resets the selection by rebuilding isCheckedMap with a false entry for each index. For
     * example, three warnings give {0:false, 1:false, 2:false}.
     */
    private void updateAdapter()
    {
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                if (isCheckedMap != null)
                {
                    isCheckedMap.clear();
                    for (int i = 0; i < mList.size(); i++)
                    {
                        isCheckedMap.put(i, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mPullListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
                LoadingUtil.hideLoadFailView();
                // An empty list forces the screen out of edit mode, hides the edit button and
                // shows the no-data text, since nothing is left to pick.
                if (mList.isEmpty())
                {
                    mEditbtn.setText(mResources.getString(R.string.person_edit));
                    mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    isEditStatus = false;
                    mDeleteLayout.setVisibility(View.GONE);
                    mSelectTextView.setText(mResources.getString(R.string.optional_select, "0"));
                    mEditbtn.setVisibility(View.GONE);
                    mNoDataTextView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mEditbtn.setVisibility(View.VISIBLE);
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 按钮监听
     *
     * @param view
     */
    public void btnclick(final View view)
    {
        // Buttons are told apart by reference against the injected fields.
        if (view == backbtn)
        {
            finish();
        }
        else if (view == mEditbtn)
        {
            // The toggle direction is decided by whether the delete bar is visible, not by
            // isEditStatus.
            if (mDeleteLayout.getVisibility() == View.VISIBLE)
            {
                // When edit mode ends, the picks are cleared and select-all is unticked. If
                // select-all was ticked, allCheckListener then sets every map entry to false.
                mEditbtn.setText(mResources.getString(R.string.person_edit));
                mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                isEditStatus = false;
                mDeleteLayout.setVisibility(View.GONE);
                if (mSelectList != null)
                {
                    mSelectList.clear();
                }
                mAllCheckBox.setChecked(false);
            }
            else
            {
                // Entering edit mode disables pull refresh, so no reload resets the picks while
                // the user is selecting.
                mEditbtn.setText(mResources.getString(R.string.complete));
                mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                isEditStatus = true;
                mDeleteLayout.setVisibility(View.VISIBLE);
            }
            // Runs in both directions: it resets isCheckedMap and redraws, so the row checkboxes
            // appear or disappear.
            updateAdapter();
        }
        else if (view == mDeletebtn)
        {
            // With no picks, the user only sees a toast.
            if (mSelectList != null && !mSelectList.isEmpty())
            {
                new AlertDialog(this).builder().setMsg(mResources.getString(R.string.delete_comfirm)).setPositiveButton(mResources.getString(R.string.yes), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The request holds one entry per market code. listMap first gets an empty
                        // id list for each distinct setCode among the picked warnings.
                        List<Map<String, Object>> reqList = new ArrayList<Map<String, Object>>();
                        Map<String, List<String>> listMap = new HashMap<String, List<String>>();
                        for (int i = 0; i < mSelectList.size(); i++)
                        {
                            String m = mSelectList.get(i).getSetCode();
                            if (listMap.get(m) == null)
                            {
                                listMap.put(m, new ArrayList<String>());
                            }
                        }

                        // Each picked warning adds its non-empty rule ids, T1 to T6, to its
                        // market's list. A warning with a price-up rule and a notice rule adds two
                        // ids.
                        for (Warning w : mSelectList)
                        {
                            List<String> ids = listMap.get(w.getSetCode());
                            if (StringUtils.isNotEmpty(w.getT1ID()) && ids != null)
                            {
                                ids.add(w.getT1ID());
                            }

                            if (StringUtils.isNotEmpty(w.getT2ID()) && ids != null)
                            {
                                ids.add(w.getT2ID());
                            }

                            if (StringUtils.isNotEmpty(w.getT3ID()) && ids != null)
                            {
                                ids.add(w.getT3ID());
                            }

                            if (StringUtils.isNotEmpty(w.getT4ID()) && ids != null)
                            {
                                ids.add(w.getT4ID());
                            }

                            if (StringUtils.isNotEmpty(w.getT5ID()) && ids != null)
                            {
                                ids.add(w.getT5ID());
                            }

                            if (StringUtils.isNotEmpty(w.getT6ID()) && ids != null)
                            {
                                ids.add(w.getT6ID());
                            }
                        }
                        // Each market becomes {"id":[...], "M":n}, which requires setCode to parse
                        // as an int. For example, market "1" with ids a and b and market "0" with
                        // id c give two entries, in HashMap order.
                        if (listMap != null)
                        {
                            Set<String> set = listMap.keySet();
                            Iterator<String> it = set.iterator();
                            while (it.hasNext())
                            {
                                Map<String, Object> map = new HashMap<String, Object>();
                                String key = it.next();
                                map.put("id", listMap.get(key));
                                map.put("M", Integer.parseInt(key));
                                reqList.add(map);
                            }
                        }
                        // 拼为一个json串
                        String deleteJsonStr = gson.toJson(reqList);
                        // Uses the same encrypt, strip and sign order as fetchListData, applied
                        // here to the delete JSON. The encrypted text and the signature are passed
                        // as separate arguments.
                        String desStr3 = des.encryptStr(deleteJsonStr);
                        desStr3 = desStr3.replaceAll("\r|\n", "");
                        String hmacMD53 = HMacMD5.encryptHMAC(desStr3.getBytes(), "YOUR_KEY");
                        hmacMD53 = hmacMD53.replaceAll("\r|\n", "");
                        String deleteParam = desStr3;
                        String deleteSign = hmacMD53;
                        HttpTransportClient.setWarning(WarningManagerActivity.this, "http://api.example/alarmRule/global/delete/" + PersonalCenterApp.getUSER().getUid(), deleteParam, deleteSign, clientId);
                    }
                }).setNegativeButton(mResources.getString(R.string.no), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                }).show();

            }
            else
            {
                Toast.makeText(mContext, mResources.getString(R.string.delete_prompt), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 全选按钮回调函数
     */
    private CompoundButton.OnCheckedChangeListener allCheckListener = new CompoundButton.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // isSignChecked is true while a row checkbox is syncing this box, so those changes
            // skip the bulk update. Without it, unticking one row after select-all would untick
            // every row.
            if (!isSignChecked)
            {
                // Only keys that already exist are changed, which are the indices updateAdapter
                // created. The rebind that follows runs setChecked on each bound row, and the row
                // listener then updates mSelectList.
                Set<Integer> set = isCheckedMap.keySet();
                Iterator<Integer> iterator = set.iterator();
                if (isChecked)
                {
                    while (iterator.hasNext())
                    {
                        Integer keyId = iterator.next();
                        isCheckedMap.put(keyId, true);
                    }
                }
                else
                {
                    while (iterator.hasNext())
                    {
                        Integer keyId = iterator.next();
                        isCheckedMap.put(keyId, false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloads every time the screen returns to the front, for example back from
        // WarningSettingActivity. It skips the reload in edit mode, because a reload would reset
        // the picks.
        if (!isEditStatus)
        {
            initData();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // If unregisterReceiver throws, the exception is caught and only logged.
        try
        {
            unregisterReceiver(mReceiver);
        }
        catch (Exception e)
        {
            Log.d(TAG, "receiver 未注册...");
        }
    }

    /**
     * 修改listview的adapter
     */
    class WarningManagerListAdapter extends BaseAdapter
    {
        /**
         * Set from the constructor to the same list instance as mList; after setList it no longer
         * reads mList.
         */
        private List<Warning> mDataList;

        private LayoutInflater mInflater;

        public WarningManagerListAdapter(List<Warning> list)
        {
            mDataList = list;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setList(ArrayList<Warning> list)
        {
            // A null list is ignored and the current data is kept.
            if (list != null)
            {
                mDataList = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount()
        {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is just its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (mDataList == null || mDataList.size() == 0)
            {
                return convertView;
            }
            ViewHolder holder = null;
            // Each inflated row looks up its views once and caches them in a holder stored as the
            // view's tag; recycled rows reuse that holder.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.personal_warning_manager_list_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.priceUp = (TextView) convertView.findViewById(R.id.stock_price_high_val);
                holder.priceDown = (TextView) convertView.findViewById(R.id.stock_price_low_val);
                holder.profitUp = (TextView) convertView.findViewById(R.id.stock_rise_val);
                holder.profitDown = (TextView) convertView.findViewById(R.id.stock_fall_val);
                holder.notice = (TextView) convertView.findViewById(R.id.notice_val);
                holder.research = (TextView) convertView.findViewById(R.id.research_val);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_checkbox);
                holder.priceUpLayout = (LinearLayout) convertView.findViewById(R.id.stock_price_high_layout);
                holder.priceDownLayout = (LinearLayout) convertView.findViewById(R.id.stock_price_low_layout);
                holder.profitUpLayout = (LinearLayout) convertView.findViewById(R.id.stock_rise_layout);
                holder.profitDownLayout = (LinearLayout) convertView.findViewById(R.id.stock_fall_layout);
                holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.notice_layout);
                holder.researchLayout = (LinearLayout) convertView.findViewById(R.id.research_layout);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            try
            {
                Warning warn = mDataList.get(position);
                if (warn != null)
                {
                    // 设置名称、代码
                    holder.name.setText(warn.getName() + " ( " + warn.getCode() + " ) ");
                    // Each optional value shows its row only when it is non-empty. The else branch
                    // clears the text and hides the row, because recycled rows still carry the
                    // previous warning's values.
                    if (StringUtils.isNotEmpty(warn.getPriceUp()))
                    {
                        holder.priceUpLayout.setVisibility(View.VISIBLE);
                        holder.priceUp.setText(warn.getPriceUp());
                    }
                    else
                    {
                        holder.priceUpLayout.setVisibility(View.GONE);
                        holder.priceUp.setText("");
                    }
                    if (StringUtils.isNotEmpty(warn.getPriceDown()))
                    {
                        holder.priceDownLayout.setVisibility(View.VISIBLE);
                        holder.priceDown.setText(warn.getPriceDown());
                    }
                    else
                    {
                        holder.priceDownLayout.setVisibility(View.GONE);
                        holder.priceDown.setText("");
                    }
                    if (StringUtils.isNotEmpty(warn.getProfitUp()))
                    {
                        holder.profitUpLayout.setVisibility(View.VISIBLE);
                        holder.profitUp.setText(warn.getProfitUp());
                    }
                    else
                    {
                        holder.profitUpLayout.setVisibility(View.GONE);
                        holder.profitUp.setText("");
                    }
                    if (StringUtils.isNotEmpty(warn.getProfitDown()))
                    {
                        holder.profitDownLayout.setVisibility(View.VISIBLE);
                        holder.profitDown.setText(warn.getProfitDown());
                    }
                    else
                    {
                        holder.profitDownLayout.setVisibility(View.GONE);
                        holder.profitDown.setText("");
                    }
                    // Notice and research are flags: 1 shows the yes text, and any other value
                    // hides the row.
                    if (warn.getNotice() == 1)
                    {
                        holder.noticeLayout.setVisibility(View.VISIBLE);
                        holder.notice.setText(mResources.getString(R.string.true_prompt));
                    }
                    else
                    {
                        holder.noticeLayout.setVisibility(View.GONE);
                        holder.notice.setText("");
                    }
                    if (warn.getResearch() == 1)
                    {
                        holder.researchLayout.setVisibility(View.VISIBLE);
                        holder.research.setText(mResources.getString(R.string.true_prompt));
                    }
                    else
                    {
                        holder.researchLayout.setVisibility(View.GONE);
                        holder.research.setText("");
                    }
                }
                // 单选框选中状态改变监听
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // The listener captures this row's position. It is replaced on every bind,
                        // so a recycled checkbox always reports the row it currently shows.
                        if (isChecked)
                        {
                            // isCheckedMap true︰单选选中状态; false︰单选未选中状态
                            isCheckedMap.put(position, true);
                        }
                        else
                        {
                            isCheckedMap.put(position, false);
                        }
                        // After the flag is stored, mSelectList is rebuilt from the whole map.
                        // Ticked warnings not yet present are added and unticked ones are removed;
                        // contains and remove rely on Warning.equals.
                        Set<Integer> set = isCheckedMap.keySet();
                        Iterator<Integer> iterator = set.iterator();
                        while (iterator.hasNext())
                        {
                            Integer keyId = iterator.next();
                            if (isCheckedMap.get(keyId))
                            { // 如果是选中状态
                                if (!mSelectList.contains(mDataList.get(keyId)))
                                {
                                    mSelectList.add(mDataList.get(keyId));
                                    Log.e("WarningManagerActivity", "add keyId" + keyId);
                                }
                            }
                            else
                            {
                                if (mSelectList.contains(mDataList.get(keyId)))
                                {
                                    mSelectList.remove(mDataList.get(keyId));
                                    Log.e("WarningManagerActivity", "remove keyId" + keyId + "**" + keyId);
                                }
                            }
                        }
                        mSelectTextView.setText(mResources.getString(R.string.optional_select, mSelectList.size() + ""));
                        // 点击列表的单选点击，不走全选checkBox的监听。
                        isSignChecked = true;
                        // Because isSignChecked was set just above, allCheckListener ignores this
                        // change. Select-all is ticked only when every warning is picked, such as
                        // 3 of 3, and unticked at 2 of 3.
                        if (mSelectList.size() == mList.size())
                        {
                            mAllCheckBox.setChecked(true);
                        }
                        else
                        {
                            mAllCheckBox.setChecked(false);
                        }
                        isSignChecked = false;

                    }
                });
                // The listener is attached before this setChecked call. Restoring a row from
                // isCheckedMap therefore also runs the listener whenever the box changes, which is
                // how select-all reaches mSelectList.
                if (isEditStatus)
                {
                    if (isCheckedMap != null)
                    {
                        try
                        {
                            // A missing key unboxes null and throws; the catch then shows the box
                            // unticked.
                            holder.checkBox.setChecked(isCheckedMap.get(position));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            holder.checkBox.setChecked(false);
                        }

                    }
                    else
                    {
                        holder.checkBox.setChecked(false);
                    }
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                // If binding fails, the row is returned partly filled.
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Holds one row's views. Each optional value has a TextView plus a layout that is hidden
         * when the value is empty.
         */
        class ViewHolder
        {
            public TextView name;

            public TextView priceUp;

            public LinearLayout priceUpLayout;

            public TextView priceDown;

            public LinearLayout priceDownLayout;

            public TextView profitUp;

            public LinearLayout profitUpLayout;

            public TextView profitDown;

            public LinearLayout profitDownLayout;

            public TextView notice;

            public LinearLayout noticeLayout;

            public TextView research;

            public LinearLayout researchLayout;

            private CheckBox checkBox;
        }
    }

    @Override
    public void queryDataDone(String response)
    {
        List<WarningData> datas;
        try
        {
            // An empty response shows the load-failure view instead of an empty list.
            if (StringUtils.isNotEmpty(response))
            {
                try
                {
                    // The response is parsed as a JSON array of rule entries, each read through
                    // getM, getS, getT, getParams and get_id below.
                    datas = gson.fromJson(response, new TypeToken<List<WarningData>>()
                    {
                    }.getType());
                    // Each entry goes into the first group that already holds an equal entry,
                    // judged by WarningData.equals, or else into a new group at the end. Trace
                    // with A1 equal to A2, then B1: A1 fills the first group and A2 joins it. B1
                    // matches nothing, so an empty group is appended, the loop reaches it and B1
                    // lands there, giving [[A1, A2], [B1]].
                    List<List<WarningData>> lists = new LinkedList<List<WarningData>>();
                    if (datas != null && datas.size() > 0)
                    {
                        for (WarningData wd : datas)
                        {
                            if (lists.isEmpty())
                            {
                                List<WarningData> list = new ArrayList<WarningData>();
                                lists.add(list);
                            }
                            for (int i = 0; i < lists.size(); i++)
                            {
                                if (lists.get(i).contains(wd))
                                {
                                    lists.get(i).add(wd);
                                    break;
                                }
                                else if (lists.get(i).isEmpty())
                                {
                                    lists.get(i).add(wd);
                                    break;
                                }
                                else if (i == lists.size() - 1)
                                {
                                    List<WarningData> list = new ArrayList<WarningData>();
                                    lists.add(list);
                                }
                            }
                        }
                        // Each group becomes one Warning, created at index 0 and added after the
                        // group's last entry. Every entry overwrites the code and market. Type 1
                        // sets price up, 2 price down, 3 profit up and 4 profit down from params;
                        // 5 sets notice and 6 sets research to 1. Each type stores its entry's _id
                        // as T1ID to T6ID for deletion.
                        synchronized (mList)
                        {
                        mList.clear();
                        Warning wn = null;
                        for (List<WarningData> l : lists)
                        {
                            for (int i = 0; i < l.size(); i++)
                            {
                                if (i == 0)
                                    wn = new Warning();
                                if (wn != null)
                                {
                                    wn.setCode(l.get(i).getS());
                                    wn.setSetCode(l.get(i).getM());
                                    String t = l.get(i).getT();
                                    if ("1".equals(t))
                                    {
                                        wn.setPriceUp(l.get(i).getParams());
                                        wn.setT1ID(l.get(i).get_id());
                                    }
                                    else if ("2".equals(t))
                                    {
                                        wn.setPriceDown(l.get(i).getParams());
                                        wn.setT2ID(l.get(i).get_id());
                                    }
                                    else if ("3".equals(t))
                                    {
                                        wn.setProfitUp(l.get(i).getParams());
                                        wn.setT3ID(l.get(i).get_id());
                                    }
                                    else if ("4".equals(t))
                                    {
                                        wn.setProfitDown(l.get(i).getParams());
                                        wn.setT4ID(l.get(i).get_id());
                                    }
                                    else if ("5".equals(t))
                                    {
                                        wn.setNotice(1);
                                        wn.setT5ID(l.get(i).get_id());
                                    }
                                    else if ("6".equals(t))
                                    {
                                        wn.setResearch(1);
                                        wn.setT6ID(l.get(i).get_id());
                                    }
                                }
                                if (i == l.size() - 1)
                                    mList.add(wn);
                            }
                        }
                        }

                        // The list is not redrawn here. When the network is up, buildStockName
                        // runs next, and it or queryDone calls updateAdapter, so names can be
                        // filled before the rows show.
                        if (!mList.isEmpty())
                        {
                            new Thread(new Runnable()
                            {
                                public void run()
                                {
                                    buildStockName();
                                }
                            }).start();
                        }
                    }
                    else
                    {
                        // An empty array clears the list, so updateAdapter shows the no-data
                        // state.
                        synchronized (mList)
                        {
                            mList.clear();
                        }
                        updateAdapter();
                    }
                }
                catch (Exception e)
                {
                    // On a parse failure, the spinner and the no-data text are hidden so only the
                    // load-failure view shows.
                    LogUtils.e(TAG + "---queryDataDone--" + e);
                    LoadingUtil.showLoadFailView();
                    mPullListView.onRefreshComplete();
                    mProgressBar.setVisibility(View.GONE);
                    mNoDataTextView.setVisibility(View.GONE);
                }
            }
            else
            {
                LoadingUtil.showLoadFailView();
                mPullListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
                mNoDataTextView.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            // Any other failure redraws the list from whatever mList holds.
            updateAdapter();
            e.printStackTrace();
        }
    }

    @Override
    public void handlerDataDone(String response)
    {
        WarningResponse result;
        // Set to true only when the response parses and its success field is the text "true".
        boolean deleted = false;
        try
        {
            if (StringUtils.isNotEmpty(response))
            {
                try
                {
                    result = gson.fromJson(response, WarningResponse.class);
                    if (result != null && "true".equals(result.getSuccess()))
                    {
                        deleted = true;
                        Toast.makeText(mContext, mResources.getString(R.string.delete_succ), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(mContext, mResources.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    LogUtils.e(TAG + "---handlerDataDone--" + e);
                }
            }
            else
            {
                Toast.makeText(mContext, mResources.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            }
            // On success, the picked warnings are removed from the list using Warning.equals.
            // Whatever the outcome, the picks are cleared and updateAdapter resets the map, so a
            // failed delete also drops the selection.
            if (deleted && mList != null && mSelectList != null)
            {
                synchronized (mList)
                {
                    mList.removeAll(mSelectList);
                }
            }
            mSelectList.clear();
            updateAdapter();
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
    }

    private void buildStockName()
    {
        // Without a network, no quote request is sent.
        if (!StockUtils.isNetWorkConnected(mContext))
        {
            return;
        }
        new DataParse();
        StringBuilder marketInfo = new StringBuilder();
        int count;
        // The list is read under the same lock that queryDataDone and handlerDataDone hold when
        // writing it.
        synchronized (mList)
        {
        count = mList.size();
        for (Warning wn : mList)
        {
            // Each warning appends a fixed-width key: the market code, padded to two digits with a
            // leading 0, followed by the stock code. Codes shorter than six characters go through
            // addNullForNum with width 6. For example, market 1 with code 600000 appends
            // "01600000".
            if (String.valueOf(wn.getSetCode()).length() == 1)
            {
                marketInfo.append("0" + wn.getSetCode());
            }
            else
            {
                marketInfo.append(wn.getSetCode());
            }
            if (wn.getCode().length() == 6)
            {
                marketInfo.append(wn.getCode());
            }
            else if (wn.getCode().length() < 6)
            {
                marketInfo.append(OptionalOperation.addNullForNum(wn.getCode(), 6));
            }
            else
            {
                marketInfo.append(wn.getCode());
            }
        }
        }
        // An empty list gives an empty key string, so the list is just redrawn and no request is
        // sent.
        if (StringUtils.isEmpty(marketInfo.toString()))
        {
            updateAdapter();
        }
        else
        {
            // count is the number of packed keys. The second argument is a random int from 1000 to
            // 9999, because Math.random() * 9000 + 1000 is truncated.
            client.reqCombSimpleJSON(110, (int) (Math.random() * 9000 + 1000), marketInfo.toString(), (short) count);
        }
    }

    public void queryDone(ArrayList<Quote> quotelist)
    {
        // Each warning takes its name from the first quote that matches both its market code and
        // its stock code. A quote without a name gives "--", and a warning with no matching quote
        // keeps its current name.
        for (Warning wn : mList)
        {
            for (Quote quote : quotelist)
            {
                // The market code is stored as text, so it is parsed with Short.valueOf before
                // being compared with the quote's setcode.
                if (Short.valueOf(wn.getSetCode()) == quote.getSetcode() && wn.getCode().equals(quote.getCode()))
                {
                    if (StringUtils.isEmpty(quote.getName()))
                    {
                        wn.setName("--");
                    }
                    else
                    {
                        wn.setName(quote.getName());
                    }
                    break;
                }
            }
        }
        // Redraws the list on the UI thread, which also resets the picks.
        updateAdapter();
    }

}
