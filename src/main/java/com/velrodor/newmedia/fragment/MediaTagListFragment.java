/*
 * Shows a paged list of media topics for one tag, or a recommended feed when the "no" argument is
 * empty, inside a parent headline fragment. queryData runs the first load while the page is
 * visible: it shows the JSON cached in shared preferences, then requests the first page over HTTP.
 * Later, reqdata is called with pull 0 to reload or any other value to append the next page, using
 * a cursor taken from the last item. Each response goes through req's callback, which replaces or
 * extends mList, restores read flags from a preference string, and tells the XmtReqDoneListener
 * whether more pages exist and how tall the list is. It then asks a socket service for quotes on
 * the stocks the page mentions. Clicking a row opens it through XmtUtils and records it as read.
 */
package com.velrodor.newmedia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.newmedia.adapter.TagContentAdapter;
import com.velrodor.newmedia.entity.StockList;
import com.velrodor.newmedia.entity.TagContent;
import com.velrodor.newmedia.entity.TagEntity;
import com.velrodor.newmedia.util.XmtReqDoneable;
import com.velrodor.newmedia.util.XmtUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements XmtReqDoneable so the host can register the listener that receives request
 * completion, paging state and list height; onClick is implemented empty.
 */
public class MediaTagListFragment extends MediaBaseFragment implements XmtReqDoneable, View.OnClickListener {

    @ViewInject(R.id.listview)
    private ListView mListview;
    /**
     * Items currently shown, in display order. ListView row positions index into it, and paging
     * cursors are read from its last element. A first-page load replaces it and later pages grow
     * it.
     */
    private List<TagContent> mList;
    private TagContentAdapter mAdapter;

    @ViewInject(R.id.progressbar)
    private CircularProgressView progressBar;

    /**
     * Tag id from the fragment arguments. When it is empty, the class uses the recommended feed
     * URL, the cache key "yw" and the "moduleId" read prefix instead.
     */
    private String no;
    /**
     * Paging cursor sent in the URL. "0" asks for the first page; otherwise it holds a value that
     * reqdata derives from the last item.
     */
    private String last = "0";
    /**
     * Set by reqdata and read in the response callback: 0 means the response replaces the list,
     * and any other value means it is appended. It is 0 until reqdata is first called.
     */
    private int pull;
    private int mWidth;
    private int mheight;
    /**
     * Page size sent with every request; the response handling compares page lengths against the
     * literal 20 separately.
     */
    private int PAGESIZE = 20;

    private Gson gson = new Gson();
    private MediaHeadlineFragment parentFragment;
    private XmtReqDoneable.XmtReqDoneListener listener;

    /**
     * Measured height of the list contents, stored so queryData can report it again without
     * measuring.
     */
    private int listViewHeight;
    /**
     * Preference store holding both the cached first-page JSON and the read-item string.
     */
    private SharePerfenceUtil sp = SharePerfenceUtil.getInstance(mContext);

    private Toast toast;
    /**
     * Distinct stocks mentioned by the latest response page, rebuilt on each response and sent off
     * for quotes.
     */
    private List<StockList> marketList;
    /**
     * Used only to delay the adapter refresh after a click.
     */
    private Handler handler = new Handler();

    public void setParentFragment(MediaHeadlineFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept across onCreateView calls. A reused view must be detached from
        // its previous parent first, because Android rejects adding a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.newmedia_flash, container, false);
            initview();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void initview() {
        super.initview();
        // Index 0 of the screen parameters is used as the width that showToast sizes the update
        // toast from.
        mWidth = StockUtils.getScreenParam(getActivity())[0];
        mheight = StockUtils.getScreenParam(getActivity())[1];

        Bundle args = getArguments();
        if (args != null) {
            no = args.getString("no");
        }

        mList = new ArrayList<TagContent>();
        marketList = new ArrayList<>();
        // The adapter starts with its own empty list and receives mList through setList once data
        // arrives.
        mAdapter = new TagContentAdapter(new ArrayList<TagContent>(), mContext, no);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mList directly, so mList must match what the
                // adapter shows.
                if (mList != null) {
                    try {
                        TagContent entity = mList.get(position);
                        if (entity != null) {
                            String topicId = entity.getId();
                            // Read state is one growing string. Each click appends ";otherType" or
                            // ";moduleId" followed by the topic id, so topic "42" in the
                            // recommended feed adds ";moduleId42". XmtUtils.getReadStatus later
                            // looks ids up in this string with the same prefix.
                            String local = sp.getStringValue("new_media_read");
                            StringBuilder strB = new StringBuilder(local);
                            // mediaType stays 0 unless the item is type "s" in a tag list, or has
                            // module id "6" in the recommended feed; in those cases
                            // XmtUtils.showMsg receives 2.
                            int mediaType = 0;
                            if (StringUtils.isNotEmpty(no)) {
                                if ("s".equals(entity.getType())) {
                                    mediaType = 2;
                                }
                                strB.append(";");
                                strB.append("otherType");
                                strB.append(topicId);

                            } else {
                                if ("6".equals(entity.getModule_Id())) {
                                    mediaType = 2;
                                }
                                strB.append(";");
                                strB.append("moduleId");
                                strB.append(topicId);
                            }
                            XmtUtils.showMsg(mContext, topicId, mediaType);
                            sp.setStringValue("new_media_read", strB.toString());

                            // The item is flagged read at once, but the adapter redraw is posted
                            // one second later.
                            entity.setIsRead(1);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // Loads now only when the page is already visible.
        if (isVisible) {
            queryData();
        }

    }

    @Override
    public void queryData() {

        // Nothing can be shown before onCreateView has inflated the layout.
        if (rootView == null) {
            return;
        }
        try {
            // The network load runs until a successful response sets mHasLoadedOnce. After that,
            // calls only hide the spinner and report paging state and height.
            if (isVisible && !mHasLoadedOnce) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (mList == null || mList.isEmpty()) {

                    // show the cached copy until the request returns
                    String key = no;
                    // The recommended feed is cached under "keyyw" and a tag under "key" plus its
                    // id; the success callback writes to the same keys.
                    if (StringUtils.isEmpty(key)) {
                        key = "yw";
                    }
                    String local = sp.getStringValue("key" + key);
                    if (StringUtils.isNotEmpty(local)) {
                        List<TagContent> list = new ArrayList<>();
                        TagEntity tagEntity = gson.fromJson(local, TagEntity.class);
                        if (tagEntity != null) {
                            list = tagEntity.getList();
                            if (list != null && !list.isEmpty()) {
                                mList = list;
                                mAdapter.setList(list);
                                mAdapter.notifyDataSetChanged();
                                // Height is measured after a 500 ms delay, which gives the list
                                // time to lay out the cached rows before StockUtils.getViewHeight
                                // reads them.
                                mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        listViewHeight = StockUtils.getViewHeight(mAdapter, mListview);
                                        if (listener != null) {
                                            listener.setHeight(listViewHeight);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }

                }
                // The request uses the current cursor, which stays "0" unless reqdata has moved
                // it.
                if (StringUtils.isNotEmpty(no)) {
                    reqTags(no, last, PAGESIZE);
                } else {
                    reqYWTags(last, PAGESIZE);
                }

            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // The listener is told more pages exist while fewer than 200 items are loaded, and
                // also when there is no list at all.
                if (mList != null) {
                    if (mList.size() < 200) {
                        if (listener != null) {
                            listener.pullDone(true);
                        }
                    } else {
                        if (listener != null) {
                            listener.pullDone(false);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.pullDone(true);
                    }
                }
                // The stored height is re-sent after one second so the host can size its container
                // for this page.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.setHeight(listViewHeight);
                        }
                    }
                }, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pull 0 restarts from the first page. Any other value builds a cursor from the last loaded
     * item so the server returns the items after it. With an empty list, the previous cursor is
     * reused.
     */
    public void reqdata(int pull) {
        try {
            this.pull = pull;
            if (StringUtils.isNotEmpty(no)) {

                if (this.pull == 0) {
                    last = "0";
                } else {
                    if (mList != null && !mList.isEmpty()) {
                        TagContent tagContent = mList.get(mList.size() - 1);
                        if (tagContent != null) {
                            String id = tagContent.getId();
                            int idInt = Integer.parseInt(id);
                            String type = tagContent.getType();

                            // paging cursor: publish time * 10 plus the id's last four digits
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Type "t" items use getPublish_Time and "s" items use
                            // getPublish_Time2; items of any other type leave last unchanged. For
                            // a "t" item whose time parses to 1000 ms with id 123456, the cursor
                            // is 1000 * 10 + 3456 = 13456.
                            if ("t".equals(type)) {
                                String publishTime = tagContent.getPublish_Time();
                                long timestamp = sdf.parse(publishTime).getTime();
                                last = "" + (timestamp * 10 + idInt % 10000);
                            } else if ("s".equals(type)) {
                                String publishTime = tagContent.getPublish_Time2();
                                long timestamp = sdf.parse(publishTime).getTime();
                                last = "" + (timestamp * 10 + idInt % 10000);
                            }

                        }
                    }
                }
                reqTags(no, last, PAGESIZE);
            } else {

                if (this.pull == 0) {
                    last = "0";
                } else {
                    if (mList != null && !mList.isEmpty()) {
                        TagContent tagContent = mList.get(mList.size() - 1);
                        if (tagContent != null) {
                            String priority = tagContent.getPriority();
                            // The recommended feed pages by priority scaled by one million, so a
                            // last item with priority "1.5" gives last "1500000".
                            BigDecimal priorityValue = new BigDecimal(Float.parseFloat(priority) * 1000000);
                            last = "" + priorityValue.longValue();
                        }
                    }
                }
                reqYWTags(last, PAGESIZE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    private void reqYWTags(String maxScore, int pageSize) {
        // Recommended feed URL: a fixed 1, then the maxScore cursor and the page size.
        String url = "http://www.media-host.example/media/topic/recommend/1/" + maxScore + "/" + pageSize;
        req(url);
    }

    private void reqTags(String tagId, String last, int pageSize) {

        // Tag list URL: the tag id, a fixed 1, the cursor and the page size.
        String url = "http://www.media-host.example/media/topic_special/list/" + tagId + "/1/" + last + "/" + pageSize;
        req(url);
    }

    /**
     * Each call creates its own xUtils HttpUtils and sends a GET. Both callbacks below report
     * reqDone to the listener when one is set.
     */
    private void req(String url) {
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (listener != null) {
                    listener.reqDone();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (listener != null) {
                        listener.reqDone();
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Responses are processed only when a parent fragment was set through
                    // setParentFragment, and parentFragment.reqComplete is called before parsing.
                    if (parentFragment != null) {
                        parentFragment.reqComplete();
                        if (responseInfo != null && responseInfo.result != null) {
                            List<TagContent> list = new ArrayList<>();
                            TagEntity tagEntity = gson.fromJson(responseInfo.result, TagEntity.class);
                            if (tagEntity != null) {
                                list = tagEntity.getList();
                                if (list != null && !list.isEmpty()) {
                                    if (pull == 0) {

                                        // The raw response is cached, and the list replaced, only
                                        // while no response has yet been handled.
                                        if (!mHasLoadedOnce) {
                                            String key = no;
                                            String val = responseInfo.result;
                                            if (StringUtils.isEmpty(key)) {
                                                key = "yw";
                                            }
                                            sp.setStringValue("key" + key, val);
                                            // count items newer than the previous first item
                                            int count = 0;
                                            // No count is made when mList is empty. When mList
                                            // holds the cached page, its first item is the
                                            // reference for what counts as new.
                                            if (mList != null && !mList.isEmpty()) {

                                                TagContent tagContent = mList.get(0);
                                                String readId = sp.getStringValue("new_media_read");
                                                if (StringUtils.isNotEmpty(no)) {
                                                    // Tag lists compare publish times: an item counts as
                                                    // new when its time, chosen by type as in reqdata,
                                                    // is later than the reference item's. Each item's
                                                    // read flag is restored from the read string along
                                                    // the way.
                                                    long timestamp = 0;

                                                    try {
                                                        String type = tagContent.getType();
                                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        if ("t".equals(type)) {
                                                            String publishTime = tagContent.getPublish_Time();
                                                            timestamp = sdf.parse(publishTime).getTime();
                                                        } else if ("s".equals(type)) {
                                                            String publishTime = tagContent.getPublish_Time2();
                                                            timestamp = sdf.parse(publishTime).getTime();
                                                        }

                                                        for (int i = 0; i < list.size(); i++) {
                                                            TagContent tc = list.get(i);
                                                            int readStatus = XmtUtils.getReadStatus(readId, "otherType", tc.getId());
                                                            tc.setIsRead(readStatus);
                                                            long lv = 0;
                                                            String type2 = tc.getType();
                                                            if ("t".equals(type2)) {
                                                                String publishTime = tc.getPublish_Time();
                                                                lv = sdf.parse(publishTime).getTime();
                                                            } else if ("s".equals(type2)) {
                                                                String publishTime = tc.getPublish_Time2();
                                                                lv = sdf.parse(publishTime).getTime();
                                                            }
                                                            if (lv > timestamp) {
                                                                count++;
                                                            }
                                                        }
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // The recommended feed compares priorities, with a
                                                    // missing priority counting as 0. With a reference
                                                    // priority of 2.5, items at 3.0 and 2.5 give a count
                                                    // of 1.
                                                    double maxPriority = 0;
                                                    String pri = tagContent.getPriority();
                                                    if (StringUtils.isNotEmpty(pri)) {
                                                        maxPriority = Double.parseDouble(pri);
                                                    }
                                                    for (int i = 0; i < list.size(); i++) {
                                                        TagContent tc = list.get(i);
                                                        int readStatus = XmtUtils.getReadStatus(readId, "moduleId", tc.getId());
                                                        tc.setIsRead(readStatus);

                                                        double mp = 0;
                                                        if (StringUtils.isNotEmpty(tc.getPriority())) {
                                                            mp = Double.parseDouble(tc.getPriority());
                                                        }
                                                        if (mp > maxPriority) {
                                                            count++;
                                                        }
                                                    }
                                                }
                                                // The update toast with the new-item count is shown
                                                // only while the page is visible.
                                                if (count > 0 && isVisible) {
                                                    showToast(mContext, "示例财经专业资讯有" + count + "条更新");
                                                }

                                            }

                                            mList = list;
                                            mAdapter.setList(list);
                                            mAdapter.notifyDataSetChanged();

                                            // A first page shorter than 20 items tells the
                                            // listener there is nothing more to load.
                                            if (list.size() < 20) {
                                                listener.pullDone(false);
                                            } else {
                                                listener.pullDone(true);
                                            }

                                        }
                                    } else {

                                        // Appended pages stop paging when they are short or once
                                        // the total reaches 200. For example, 180 loaded plus a
                                        // full page of 20 gives 200 and pullDone(false).
                                        mList.addAll(list);
                                        mAdapter.setList(mList);
                                        mAdapter.notifyDataSetChanged();

                                        if (list.size() < 20) {
                                            listener.pullDone(false);
                                        } else {
                                            if (mList.size() >= 200) {
                                                listener.pullDone(false);
                                            } else {
                                                listener.pullDone(true);
                                            }
                                        }
                                    }

                                    // Re-measures after the list change and reports the new
                                    // height. Posting defers the measurement until after the
                                    // current callback returns.
                                    mhandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            listViewHeight = StockUtils.getViewHeight(mAdapter, mListview);
                                            listener.setHeight(listViewHeight);
                                        }
                                    }, 0);

                                    // Stocks are collected only from the new page, without
                                    // duplicates as judged by StockList.equals.
                                    marketList.clear();
                                    for (TagContent tc : list) {
                                        if (tc.getStock_List() != null) {
                                            for (StockList sk : tc.getStock_List()) {
                                                if (!marketList.contains(sk)) {
                                                    marketList.add(sk);
                                                }
                                            }
                                        }
                                    }
                                    reqSimpleMarket(marketList);

                                } else {
                                    // An empty page shows a short toast and leaves the list
                                    // unchanged.
                                    Toast.makeText(mContext, "别扯啦，没内容了！", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Set after any parsed response, empty or not. This ends the
                            // first-load path in queryData and the cache writes above.
                            mHasLoadedOnce = true;
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Default Handler bound to the looper of the thread that creates the fragment. It handles no
     * messages of its own and is used only to post delayed height updates.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sends request 116 through SocketUtils when there is at least one stock. The params carry the
     * string built by XmtUtils.buildMarketPara and the stock count as a short.
     */
    private void reqSimpleMarket(List<StockList> pas) {
        if (pas != null && !pas.isEmpty()) {
            String marketInfo = XmtUtils.buildMarketPara(pas);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("req", marketInfo.toString());
            params.put("size", (short) pas.size());
            SocketUtils.send(116, params, new SocketReqCallBack() {
                @Override
                public void onSuccess(HQResultData data) {
                    // Quotes are matched by code onto every stock of every item in mList, not just
                    // the latest page. The first matching quote wins and fills in flag, change,
                    // price and name, then the adapter redraws.
                    ArrayList<Quote> combQuotes = parse.parseCombSimpleJSON(data.getAnsBuf());
                    if (combQuotes != null && !combQuotes.isEmpty()) {
                        if (mList != null) {
                            for (TagContent tc : mList) {
                                List<StockList> pas = tc.getStock_List();
                                if (pas != null) {
                                    for (StockList sk : pas) {
                                        for (Quote quote : combQuotes) {
                                            if (sk.getSCode().equals(quote.getCode())) {
                                                sk.setTpflag(quote.getTpflag());
                                                sk.setZdf(quote.getChange());
                                                sk.setNow(quote.getNow());
                                                sk.setSName(quote.getName());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            mAdapter.setList(mList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setXmtReqDoneListener(XmtReqDoneListener listener) {
        this.listener = listener;
    }


    /**
     * Builds a custom toast view as wide as the screen minus one padding dimension and shows it at
     * the top centre, offset downward by the common_55 dimension. Each call replaces the stored
     * toast reference with a new Toast.
     */
    private void showToast(Context context, String txt) {
        View toastView = LayoutInflater.from(mContext).inflate(R.layout.new_media_toast, (ViewGroup) findViewById(R.id.media_root), false);
        LinearLayout ll_root = (LinearLayout) toastView.findViewById(R.id.toast_root);
        int padding = (int) mContext.getResources().getDimension(R.dimen.common_10);
        ViewGroup.LayoutParams layoutParams = ll_root.getLayoutParams();
        layoutParams.width = mWidth - padding;
        layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.common_25);

        ll_root.setLayoutParams(layoutParams);

        TextView tip = (TextView) toastView.findViewById(R.id.prompt_txt);
        tip.setText(txt);

        int height = (int) mContext.getResources().getDimension(R.dimen.common_55);
        toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, height);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();

    }
}
