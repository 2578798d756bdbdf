/*
 * Shared base for the IPO list fragments. When the view is created it stores the hosting activity
 * as mContext and gets the preferences helper. It keeps two listener fields that subclasses call
 * once their data is ready. It also offers navigation to the detail screen and a helper that
 * strips sort arrows from column titles.
 */
package com.velrodor.ipo.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.ipo.activity.IpoInfoActivity;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.ipo.utils.IpoHelper;
import com.velrodor.ipo.utils.IpoReqDoneable;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.HomeEventHelper;

public class IpoBaseFragment extends BaseFragment  implements IpoHelper,IpoReqDoneable,HomeEventHelper {
    protected Gson mGson = new Gson();

    protected IpoMarketDataDoneListener listener;
    protected IpoReqDoneableListener reqDoneableListener;

    protected View noDataLayout;
    public Context mContext;
    protected SharePerfenceUtil sharePerfenceUtil;
    protected String up = "↑";
    protected String down = "↓";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext and sharePerfenceUtil are only set here, so subclasses must call
        // super.onCreateView before they use either one; both subclasses do this first.
        mContext = getActivity();
        sharePerfenceUtil = SharePerfenceUtil.getInstance(mContext);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Empty hook that subclasses override to fill or refresh their list, calling super first.
     */
    public void reqdata(){

    }
    public void setIpoReqDoneableListener(IpoReqDoneableListener reqDoneableListener){
        this.reqDoneableListener = reqDoneableListener;
    }
    public void setIpoMarketDataDoneListener(IpoMarketDataDoneListener listener){
        this.listener = listener;
    }

    /**
     * 跳转到详情
     * @param entity
     */
    protected void goIpoInfo(CalendarEntity entity){
        // The detail screen gets the entry's code under "sc" and its display name under "name".
        Bundle bundle = new Bundle();
        bundle.putString("sc", entity.getSc());
        bundle.putString("name",entity.getName());
        goActivity(IpoInfoActivity.class,bundle);
    }

    /**
     * String.replace removes every occurrence, so "Price↓" becomes "Price". A title can then be
     * marked again without arrows stacking up.
     */
    protected String replaceTags(String title){
        return title.replace(up,"").replace(down,"");
    }

}
