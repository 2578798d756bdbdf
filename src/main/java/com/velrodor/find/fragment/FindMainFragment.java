/*
 * Builds the discovery list from app config rows. onCreateView inflates the layout and starts a
 * config request. getConfigDone receives either a list of ConfigData or null, and buildData turns
 * the rows into FindMainTitle entries in datas, which is the same list the adapter reads. Rows
 * whose isPublic is "0" are added directly; other rows appear only when the current user holds an
 * unexpired right whose mid equals that isPublic value. The static isReLogin flag is shared by
 * every instance and forces a full rebuild on the next onCreateView after a failed or dropped
 * load. Tapping a row opens its function and clears its "new" tip stored through
 * SharePerfenceUtil.
 */
package com.velrodor.find.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.config.module.ConfigData;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.db.DBHelper;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.fragment.HomeFragment;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

public class FindMainFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "FindMainFragment";

    private List<ConfigData> configData;
    private ListView mListView;
    private List<FindMainTitle> datas;
    private FindMainAdapter mAdapter;
    /**
     * Static, so it is shared by all instances. While true, onCreateView inflates and reloads even
     * when a root view is cached. It is set back to true when a load fails or a result arrives
     * while the fragment is detached.
     */
    public static boolean isReLogin = true;
    private ProgressBar mProgressBar;
    private SharePerfenceUtil spu;
    /**
     * 需要添加new提示的功能id
     */
    private int[] newTips;

    private String[] titles;
    private String[] introduces;
    private String[] images;
    /**
     * Cached root view, reused across onCreateView calls so the list keeps its data when the view
     * is recreated.
     */
    private View mRootView;
    private Context mContext;
    private Resources mResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
        spu = SharePerfenceUtil.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UMengUtil.onEvent(mContext, "04");
        // When isReLogin is set, any cached view is replaced and the list reloaded. Otherwise a
        // cached view is reused and only detached from its previous parent, since a View can have
        // only one parent.
        if (isReLogin) {
            mRootView = inflater.inflate(R.layout.find_main, container, false);
            initView(mRootView);
            initListData();
            isReLogin = false;
        } else {
            if (null == mRootView) {
                mRootView = inflater.inflate(R.layout.find_main, container, false);
                initView(mRootView);
                initListData();
            } else {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                if (null != parent) {
                    parent.removeView(mRootView);
                }
            }
        }
        return mRootView;
    }

    private void initView(View view) {
        LoadingUtil.init(mContext, view);
        newTips = getResources().getIntArray(R.array.function_ids_new_tip);
        mListView = (ListView) view.findViewById(R.id.title_list_view);
        // datas is the list object the adapter holds, so clearing or adding to it and then calling
        // notifyDataSetChanged updates the rows. It starts empty here and is filled by buildData.
        datas = new ArrayList<FindMainTitle>();
        mAdapter = new FindMainAdapter(mContext, datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_loading);

        // Retrying from the load-fail view reloads only when the network is up. Otherwise
        // isReLogin is set so that the next onCreateView inflates and reloads from scratch.
        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {

            @Override
            public void onLoadFailRefreash() {
                if (StockUtils.isNetWorkConnected(mContext)) {
                    initListData();
                } else {
                    isReLogin = true;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    private void initListData() {

        try {
            mProgressBar.setVisibility(View.VISIBLE);
            // The fragment is registered with StockHandler before the request is sent. If anything
            // here throws, the exception is printed and the progress bar stays visible.
            StockHandler.getInstance().setFindMainFragment(this);
            AppConfigRequest.getAppConfig(mContext, 2, 35);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result callback for the config request. A null obj means fall back to the config rows stored
     * in the database, read on a worker thread. Otherwise obj is cast to List<ConfigData>. Both
     * paths rebuild datas and refresh the adapter on the UI thread.
     */
    public void getConfigDone(final Object obj) {
        try {
            // The progress bar is hidden before the attachment check, so it is hidden even when
            // the result is dropped.
            mProgressBar.setVisibility(View.GONE);
            if (isAdded()){
                titles = getResources().getStringArray(R.array.findtitle);
                introduces = getResources().getStringArray(R.array.findintroduce);
                images = getResources().getStringArray(R.array.findpic);
            } else {
                // Not attached: the result is dropped and the next visit reloads.
                isReLogin = true;
                return;
            }
            if (null == obj) {
                // The activity is captured on the calling thread while the fragment is attached.
                // The worker thread uses it to post the UI updates, which keeps the database read
                // off the UI thread.
                final FragmentActivity activity = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取本地数据
                        configData = DBHelper.getInstance(mContext).queryAllConfigData();
                        // When there are no stored rows either, the list is emptied, the load-fail
                        // view is shown and isReLogin is set, so the next view creation retries.
                        if ((configData == null) || configData.isEmpty()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (datas != null)
                                        datas.clear();
                                    mAdapter.notifyDataSetChanged();
                                    LoadingUtil.showLoadFailView();
                                    isReLogin = true;
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (datas != null)
                                        datas.clear();
                                    buildData();
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }).start();
            } else {
                LoadingUtil.hideLoadFailView();
                // This already runs on the UI thread. If obj is not a list, the exception is
                // caught below and the adapter is not notified.
                configData = (List<ConfigData>) obj;
                try {
                    // datas is cleared even when the new list is empty, so an empty result leaves
                    // the list blank instead of showing the old rows.
                    if (datas != null) {
                        datas.clear();
                    }
                    if (configData != null && configData.size() > 0) {
                        buildData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks configData in order and appends entries to datas. It only adds and never clears, so
     * callers clear datas first. images is the findpic array loaded in getConfigDone, and it is
     * indexed by row position in configData, not by the number of entries added.
     */
    private void buildData() {
        for (int i = 0; i < configData.size(); i++) {
            // isPublic 为 "0" 的直接显示，其余按权限判断
            if ("0".equals(configData.get(i).getIsPublic())) {
                FindMainTitle mainTitle = new FindMainTitle();
                mainTitle.setTitle(configData.get(i).getFunctionName());
                mainTitle.setIntroduce(configData.get(i).getDescription());
                mainTitle.setLink(configData.get(i).getLink());
                mainTitle.setfType(configData.get(i).getFTpye());
                ConfigData data = configData.get(i);
                // A row without its own image takes the findpic name at the same index. For
                // example, row 3 with an empty image uses images[3], while a row past the end of
                // images gets no image name set.
                if (StringUtils.isEmpty(configData.get(i).getImage())) {
                    if (i < images.length) {
                        mainTitle.setImageName(images[i]);
                    }
                } else {
                    mainTitle.setImageName(configData.get(i).getImage());
                }
                datas.add(mainTitle);
                continue;
            }

            try {
                // 根据权限动态显示内容
                String pushType = configData.get(i).getIsPublic();
                // A null isPublic ends the whole build, so this row and every later row are left
                // out, including later rows whose isPublic is "0".
                if (pushType == null) {
                    // isPublic 为空时停止构建后续内容
                    return;
                }
                // Rights are read again from the database and deduplicated for every non-public
                // row.
                List<Rights> dbrights = DBHelper.getInstance(mContext).queryAllRights(PersonalCenterApp.getUSER());
                List<Rights> rights = removeDuplicate(dbrights);
                for (Rights right : rights) {
                    SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
                    String endTime = right.getEnd_date();
                    // The dates are compared as strings, which orders them by date only when
                    // end_date uses the same yyyy-MM-dd form. A null end_date leaves nRet at 0,
                    // and a right ending today also gives 0, so both count as expired; only a
                    // strictly later end date gives a negative result.
                    String nowTime = simpleFormatter.format(new Date());

                    int nRet = 0;
                    if (endTime != null && nowTime != null)
                        nRet = nowTime.compareTo(endTime);

                    if (nRet < 0) {
                        // The row is added once for each distinct unexpired right whose mid equals
                        // the row's isPublic.
                        if (pushType.equals(right.getMid())) {

                            FindMainTitle mainTitle = new FindMainTitle();
                            mainTitle.setTitle(configData.get(i).getFunctionName());
                            mainTitle.setIntroduce(configData.get(i).getDescription());
                            mainTitle.setLink(configData.get(i).getLink());
                            mainTitle.setfType(configData.get(i).getFTpye());
                            ConfigData data = configData.get(i);
                            if (StringUtils.isEmpty(configData.get(i).getImage())) {
                                if (i < images.length) {
                                    mainTitle.setImageName(images[i]);
                                }
                            } else {
                                mainTitle.setImageName(configData.get(i).getImage());
                            }
                            datas.add(mainTitle);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as removeDuplicate receiving a null rights list, skips only
                // this row.
                e.printStackTrace();
                continue;
            }

        }
    }

    /**
     * 去除list中相同的权限
     */
    private static List<Rights> removeDuplicate(List<Rights> list) {
        // Keeps the first occurrence of each element in the original order. Equality comes from
        // Rights' equals and hashCode through the HashSet. A null list throws.
        Set<Rights> set = new HashSet<Rights>();
        List<Rights> newList = new ArrayList<Rights>();
        for (Iterator<Rights> iter = list.iterator(); iter.hasNext();) {
            Rights element = (Rights) iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * Renders FindMainTitle entries from the list it was given, which is the fragment's datas. It
     * reads the fragment's newTips and spu to decide whether to show the new tip.
     */
    class FindMainAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<FindMainTitle> mList;
        private Context mContex;
        private FinalBitmap fbm;
        private Bitmap mbitmap;
        private String defaultval;
        private Resources resources;

        public FindMainAdapter(Context context, List<FindMainTitle> list) {
            mContex = context;
            // The inflater and resources come from the fragment's mContext, while the bitmap
            // loader and default bitmap use the context argument. initView passes mContext, so
            // both are the same object.
            mInflater = LayoutInflater.from(mContext);
            resources = mContext.getResources();
            mList = list;
            fbm = FinalBitmap.create(context);
            // Decoded once and passed to FinalBitmap as both placeholder bitmaps for every remote
            // image.
            mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.find_default);
            defaultval = resources.getString(R.string.stock_quote_defaultval);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (mList == null || mList.size() == 0)
                return convertView;

            try {
                // A fresh row is inflated on every call, and convertView is not reused. Any
                // exception, for example from a non-numeric link, is printed and the partly filled
                // row is still returned.
                convertView = mInflater.inflate(R.layout.find_main_title_list_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
                holder.img = (ImageView) convertView.findViewById(R.id.title_img);
                holder.newTip = (ImageView) convertView.findViewById(R.id.new_tip);
                convertView.setTag(holder);
                // An empty title shows defaultval. A null title is passed to setText as it is.
                holder.title.setText("".equals(mList.get(position).getTitle()) ? defaultval : mList.get(position).getTitle());
                // 介绍为空，不显示
                if ("".equals(mList.get(position).getIntroduce()) || mList.get(position).getIntroduce() == null) {
                    holder.introduce.setVisibility(View.GONE);
                } else {
                    holder.introduce.setVisibility(View.VISIBLE);
                    holder.introduce.setText(mList.get(position).getIntroduce());
                }

                // 使用Final处理图片显示
                if (!StringUtils.isEmpty(mList.get(position).getImageName())) {
                    // Only names starting with "http:" or "https:" are loaded remotely. Any other name is
                    // looked up as a drawable in this package. An unknown name gives id 0, which
                    // clears the background.
                    if (mList.get(position).getImageName().startsWith("http:") || mList.get(position).getImageName().startsWith("https:")) {
                        fbm.display(holder.img, mList.get(position).getImageName(), mbitmap, mbitmap);
                    } else {
                        int resID = getResources().getIdentifier(mList.get(position).getImageName(), "drawable",
                                getActivity().getPackageName());
                        holder.img.setBackgroundResource(resID);
                    }
                } else {
                    int resID = getResources().getIdentifier("find_default", "drawable", getActivity().getPackageName());
                    holder.img.setBackgroundResource(resID);
                }
                // 根据ID设置new提示
                int link = Integer.parseInt(mList.get(position).getLink());
                for (int i = 0; i < newTips.length; i++) {
                    if (link == newTips[i]) {
                        if (spu.getIntValue(String.valueOf(link)) != -1) {
                            holder.newTip.setVisibility(View.VISIBLE);
                        } else {
                            holder.newTip.setVisibility(View.GONE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView title;
            TextView introduce;
            ImageView newTip;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != datas) {
            try {
                // Taps that fall within the fast double-click window are ignored.
                if (!CommonUtil.isFastDoubleClick()) {
                    String type = datas.get(position).getfType();
                    // fType "0" means link holds a numeric function id, which is passed to
                    // StockUtils.btnClick. Any other type passes -2 together with the link string.
                    if ("0".equals(type)) {
                        int link = Integer.parseInt(datas.get(position).getLink());
                        StockUtils.btnClick(link, getActivity());
                        // 如果ID是需要添加new提示的功能，跳转后取消提示并刷新
                        for (int i = 0; i < newTips.length; i++) {
                            if (link == newTips[i]) {
                                // For example, if link "12" is listed in newTips, key "12" is set
                                // to -1, the adapter redraws with the tip hidden, and
                                // HomeFragment.refeshView is set.
                                spu.setIntValue(datas.get(position).getLink(), -1);
                                mAdapter.notifyDataSetChanged();
                                HomeFragment.refeshView = true;
                            }
                        }
                    } else {
                        StockUtils.btnClick(-2, getActivity(), datas.get(position).getLink());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
