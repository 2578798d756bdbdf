/*
 * Shows a list of messages for the stock in StockHelper.CODE_STR, fetched over HTTP and marked as
 * read by comparing them with entries saved in a local database. onCreateView reads the fragment
 * tag and the MARKET_LIST_CON argument. initview then either builds a fixed URL for the other mode
 * or derives mtype, which getUrl combines with the group type from WebViewUtil. reqdata picks
 * reqOther or reqdefault; both send a GET and pass the body to handleData, which parses MsgEntity
 * items, flags those already read and refreshes the adapter. Clicking an item saves it to the
 * database and opens its content.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.MsgEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.StockMsgAdapter;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;

public class StockMsgFragment2 extends BaseFragment implements
        AdapterView.OnItemClickListener {
    /**
     * Kept across onCreateView calls, so the inflated view and the loaded list are reused instead
     * of being built again.
     */
    private View rootview;
    /**
     * Filled by ViewUtils.inject in initview, so this field and progressbar are null until the
     * first inflate.
     */
    @ViewInject(R.id.mlistview)
    ListView mlistview;
    @ViewInject(R.id.progressbar_layout)
    LinearLayout progressbar;
    private Context context;
    private WebViewUtil webUtil = new WebViewUtil();

    /**
     * Group type from WebViewUtil; it chooses the endpoint family in getUrl and is passed on when
     * an item is opened.
     */
    private int mGroupType;
    /**
     * Set only in the other mode; reqdefault builds its own local URL from getUrl instead.
     */
    private String url;
    private String tag = "";
    private int ps = 20;
    /**
     * Message kind taken from the tag. It stays 0 when no tag matches, which is the same value the
     * first tag branch sets.
     */
    private int mtype;
    // 最大缓存
    private int DELNUM = 500;
    /**
     * 其他接口标志
     */
    public boolean other = false;
    /**
     * Market key from the arguments; a non-empty value turns on the other mode and becomes a path
     * segment of its URL.
     */
    private String marketCon;
    private DBHelper dbHelper;
    public StockMsgAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tag and arguments are read before the view is built, because initview depends on
        // both.
        tag = getTag();
        context = getActivity();
        if (getArguments() != null) {
            marketCon = getArguments().getString("MARKET_LIST_CON");
            other = StringUtils.isNotEmpty(marketCon);
        }

        if (rootview == null) {
            rootview = inflater.inflate(R.layout.stock_msg_fragment2, container,
                    false);
            initview();
            // The first load runs only when the intent's quote matches the current code. The set
            // code may match as text or as a parsed short; for example, a SETCODE_STR of "01"
            // matches setcode 1 only through the parse.
            Quote quote = (Quote) getActivity().getIntent().getSerializableExtra("bean");
            if (quote.getCode().equals(StockHelper.CODE_STR) && (String.valueOf(quote.getSetcode()).equals(StockHelper.SETCODE_STR)
                    || quote.getSetcode() == Short.parseShort(StockHelper.SETCODE_STR))) {
                reqdata();
            }
        } else {
            // A reused view is detached from its old parent before it is returned, since a view
            // can have only one parent.
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
            if (mlistview != null) {
                // Reloads only if an earlier request left the list empty.
                if (adapter.getList() == null || adapter.getList().isEmpty()) {
                    reqdata();
                }
                StockUtils.setListViewHeight(adapter, mlistview);
                // The height is a fixed dimension plus one divider per gap between rows; for
                // example, 5 rows add 4 divider heights.
                ViewGroup.LayoutParams params = mlistview.getLayoutParams();
                params.height = (int) getResources().getDimension(
                        R.dimen.common_1000)
                        + mlistview.getDividerHeight()
                        * (adapter.getCount() - 1);
                mlistview.setLayoutParams(params);
            }
        }
        return rootview;
    }

    // 处理其他接口
    private void reqOther() {
        // Sends the URL fixed in initview. The progress bar is hidden on both failure and success.
        progressbar.setVisibility(View.VISIBLE);
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 makes each GET fetch fresh data.
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parse errors are caught and printed, so a bad body leaves the current list
                // unchanged.
                try {
                    progressbar.setVisibility(View.GONE);
                    if (responseInfo != null && responseInfo.result != null) {
                        // 请求的数据
                        String response = responseInfo.result;
                        Gson gson = new Gson();
                        if (StringUtils.isNotEmpty(response)) {
                            handleData(response);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initview() {
        ViewUtils.inject(this, rootview);

        dbHelper = DBHelper.getInstance(getActivity());
        mGroupType = webUtil.getGroupType();
        // The other mode takes priority: the URL is fixed here with page 0 and size ps, for
        // example ".../more/X/0/20" for key X, and mtype stays 0.
        if (other) {
            url = "http://mobnews.stockinfo.example/mobile/more/" + marketCon
                    + "/0/" + ps;
        } else if ("资讯".equals(tag)) {
            mtype = 0;
        } else if ("新闻".equals(tag)) {
            mtype = 8;
        } else if ("公告".equals(tag)) {
            mtype = 9;
        } else if ("研报".equals(tag)) {
            // Research uses type 10 only in group 6, where getUrl maps it to the top-20 research
            // URL; other groups use type 1.
            if (mGroupType == 6) {
                mtype = 10;
            } else {
                mtype = 1;
            }
        } else if ("资金".equals(tag)) {
            mtype = 2;
        } else if ("F10".equals(tag)) {
            mtype = 3;
        } else if ("数据直击".equals(tag)) {
            mtype = 5;
        }
        // Starts with an empty list that handleData later replaces.
        adapter = new StockMsgAdapter(new ArrayList<MsgEntity>(), getActivity());
        mlistview.setAdapter(adapter);
        mlistview.setOnItemClickListener(this);
    }

    /**
     * Builds the default-mode URL from mGroupType and mtype, always with page 1. It returns an
     * empty string when no branch matches, for example group 4 with mtype 8, and reqdefault then
     * sends nothing.
     */
    private String getUrl() {
        String pn = "1", url = "";
        String code = StockHelper.CODE_STR;
        String setCode = StockHelper.SETCODE_STR;

        // A set code of "0" becomes the prefix "00" and any other value becomes "01"; the prefix
        // goes before the code in the top-20 URLs.
        if ("0".equals(setCode)) {
            setCode = "00";
        } else {
            setCode = "01";
        }

        if (mGroupType == 1) {
            // 资讯接口
            url = "http://app.stockinfo.example/information/actuals/mobilespotinfo.php?ps="
                    + ps + "&bc=" + code;
        } else if (mGroupType == 2) {
            // 资金接口
            url = "http://app.stockinfo.example/information/actuals/mobilepml.php?ps="
                    + ps + "&bc=" + code;
        } else if (mGroupType == 3 || mGroupType == 7) {
            // Groups 3 and 7 share one fixed list that does not include the stock code.
            url = "http://app.stockinfo.example/information/page/mobilenllb.php?ps="
                    + ps + "&id=QT0103";
        } else if (mGroupType == 4) {
            if (mtype == 0) {
                url = "http://app.stockinfo.example/information/page/mobilenllb.php?ps="
                        + ps + "&id=JG0102";
            } else if (mtype == 1) {
                // 研报列表
                url = "http://app.stockinfo.example/information/page/mobilerli.php?s=jid,cid,a,s,t,u,c,abs&ps="
                        + ps + "&sc=" + code + "&pn=" + pn + "&type=3";
            }
        } else if (mGroupType == 5) {
            url = "http://app.stockinfo.example/information/page/mobilescrollinfo.php?ps="
                    + ps;
        } else if (mGroupType == 6) {
            if (mtype == 0) {// 消息列表
                url = "http://app.stockinfo.example/information/page/mobilenlsz.php?s=jid,cid,a,s,t,u,c,abs&ps="
                        + ps + "&sc=" + code + "&pn=" + pn;
            } else if (mtype == 8) {
                url = "http://mobnews.stockinfo.example/info/news/stk_top20/"
                        + setCode + code;
            } else if (mtype == 9) {
                url = "http://mobnews.stockinfo.example/info/ann/stk_top20/"
                        + setCode + code;
            } else if (mtype == 10) {
                url = "http://mobnews.stockinfo.example/info/res/stk_top20/"
                        + setCode + code;
            } else if (mtype == 1) {
                // 研报列表
                url = "http://app.stockinfo.example/information/page/mobilerli.php?s=jid,cid,a,s,t,u,c,abs&ps="
                        + ps + "&sc=" + code + "&pn=" + pn + "&type=3";
            }
        }
        return url;
    }

    /**
     * Chooses the source by the other flag, which is set in onCreateView before initview runs.
     */
    public void reqdata() {
        if (other) {
            reqOther();
        } else {
            reqdefault();
        }
    }

    public void reqdefault() {
        String url = getUrl();
        // An empty URL means this group and type have no endpoint, so no request is sent and the
        // progress bar stays hidden.
        if (!"".equals(url)) {
            progressbar.setVisibility(View.VISIBLE);
            HttpUtils http = new HttpUtils();
            http.configDefaultHttpCacheExpiry(0);
            http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    progressbar.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        progressbar.setVisibility(View.GONE);
                        if (responseInfo != null && responseInfo.result != null) {
                            // 请求的数据
                            String response = responseInfo.result;
                            handleData(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Replaces the adapter list with the parsed items. A null or empty parse keeps the old list,
     * and Gson exceptions reach the callers' catch blocks.
     */
    private void handleData(String jsonstr) {
        final Gson gson = new Gson();
        ArrayList<MsgEntity> mlist = gson.fromJson(jsonstr,
                new TypeToken<ArrayList<MsgEntity>>() {
                }.getType());
        if (mlist != null && !mlist.isEmpty()) {

            // The database holds every item saved on click, so it lists the message numbers that
            // have already been read.
            ArrayList<MsgEntity> msgcachelist = (ArrayList<MsgEntity>) dbHelper
                    .queryAll(MsgEntity.class);
            // Above DELNUM rows the whole table is cleared, but msgcachelist still holds the old
            // rows, so this response is still marked against them.
            if (msgcachelist != null && msgcachelist.size() > DELNUM) {
                dbHelper.delAll(MsgEntity.class);
            }

            // An item is marked read when any cached entry has the same number. With a null or
            // empty cache the inner loop never runs, and the item keeps its parsed read flag.
            for (int i = 0; i < mlist.size(); i++) {
                MsgEntity entity = mlist.get(i);
                for (int j = 0; msgcachelist != null && j < msgcachelist.size(); j++) {
                    MsgEntity cacheentity = msgcachelist.get(j);
                    if (entity.getNo().equals(cacheentity.getNo())) {
                        entity.setReaded(true);
                        break;
                    }
                    entity.setReaded(false);
                }
            }

            adapter.setList(mlist);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Types 8, 9 and 10 set StockHelper.L4_VALUE before recordEvent runs; other types
            // leave its previous value.
            switch (mtype) {
                case 8:
                    StockHelper.L4_VALUE = "65";
                    break;
                case 9:
                    StockHelper.L4_VALUE = "66";
                    break;
                case 10:
                    StockHelper.L4_VALUE = "67";
                    break;
            }
            StockUtils.recordEvent();
            MsgEntity entity = adapter.getItem(position);
            // Saving the item here is what lets handleData mark this number as read on later
            // loads.
            dbHelper.save(entity);
            entity.setReaded(true);
            adapter.notifyDataSetChanged();
            // Opens the content with the group type, the content type from getCt and the item's
            // fields.
            StockUtils.startNewContent(context, mGroupType, getCt(),
                    entity.getNo(), entity.getDt(), entity.getDs(),
                    entity.getTn());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps mtype to the content type used on click: 9 gives "3", 10 gives "2", and 8 or any other
     * value gives "1".
     */
    private String getCt() {

        String ct = "1";

        switch (mtype) {
            case 8:
                ct = "1";
                break;
            case 9:
                ct = "3";
                break;
            case 10:
                ct = "2";
                break;
        }
        return ct;

    }
}
