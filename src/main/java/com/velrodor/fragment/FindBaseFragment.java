/*
 * Base fragment for the discovery pages. onCreateView caches the context, resources, the quote
 * placeholder and percent strings, and the rise, fall and normal colors, and it sets threadflag,
 * pflag and timeflag to true. Subclasses turn each ConfigData into a FindMainTitle with fillEntity
 * and can drop duplicate rights with removeDuplicate. They send item taps to listItemClick, which
 * logs an analytics event for known link codes and then opens an in-app function, checks rights
 * for link 29, or opens the item's link as an external target. queryFindConfigDone is an empty
 * hook that subclasses override.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.config.module.ConfigData;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2MainActivity2;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 发现Fragment的父类
 */
public class FindBaseFragment extends BaseFragment {
    private final Object lockObj = new Object();
    protected Context mContext;
    protected Resources mResources;
    public Thread mthread;
    protected String defaultVal, percentstr;
    protected int risecolor, fallcolor, normalcolor;
    public boolean threadflag;
    public boolean pflag = true;
    private boolean timeflag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext comes from the hosting activity here, so showPromptDialog, listItemClick and
        // the cached colors and strings only work after onCreateView has run.
        mContext = getActivity();
        mResources = mContext.getResources();
        defaultVal = mResources.getString(R.string.stock_quote_defaultval);
        risecolor = mResources.getColor(R.color.common_font_rise);
        fallcolor = mResources.getColor(R.color.common_font_fall);
        normalcolor = mResources.getColor(R.color.common_font_nomal);
        percentstr = mResources.getString(R.string.percent_text);
        // Each new view sets the three flags back to true, so a false value left by an earlier
        // view does not carry over.
        threadflag = true;
        pflag = true;
        timeflag = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Empty by default; subclasses override it to receive the loaded config entries.
     */
    public void queryFindConfigDone(List<ConfigData> datas) {

    }

    /**
     * 去除重复的权限，保持原有顺序
     */
    protected static List<Rights> removeDuplicate(List<Rights> list) {
        // HashSet.add returns false for an element it has already seen, as judged by Rights'
        // equals and hashCode, so the first occurrence is kept: [A, B, A] becomes [A, B].
        Set<Rights> set = new HashSet<Rights>();
        List<Rights> newList = new ArrayList<Rights>();
        for (Iterator<Rights> iter = list.iterator(); iter.hasNext(); ) {
            Rights element = iter.next();
            if (set.add(element))
                newList.add(element);
        }

        return newList;
    }

    /**
     * Copies the config fields one by one into a new title. The image name is set only when the
     * config image is non-empty; otherwise the title keeps whatever default it has.
     */
    protected FindMainTitle fillEntity(ConfigData cd) {
        FindMainTitle mainTitle = new FindMainTitle();
        mainTitle.setTitle(cd.getFunctionName());
        mainTitle.setIntroduce(cd.getDescription());
        mainTitle.setLink(cd.getLink());
        mainTitle.setfType(cd.getFTpye());
        mainTitle.setIsPublic(cd.getIsPublic());
        mainTitle.setSubscribe(cd.getSubscribe());
        mainTitle.setTypeName(cd.getTypeName());
        mainTitle.setPrice(cd.getPrice());
        mainTitle.setPriceUnit(cd.getPriceUnit());
        mainTitle.setUnreadNum(cd.getUnreadNum());
        if (!StringUtils.isEmpty(cd.getImage())) {
            mainTitle.setImageName(cd.getImage());
        }

        return mainTitle;
    }


    /**
     * 无有效权限时的提示框
     */
    protected void showPromptDialog() {
        // The dialog has only a cancel button, and its click handler is empty.
        new AlertDialog(mContext)
                .builder()
                .setAutoLink()
                .setMsgTxtGravity()
                .setMsg(mContext.getResources().getString(R.string.find_L2_prompt))
                .setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * An in-app item's link must be an integer string, or parseInt throws before any event or
     * navigation happens. An external item with a non-numeric link goes straight to its link.
     */
    protected void listItemClick(FindMainTitle item, List<Rights> newRights, int[] newTips, SharePerfenceUtil spu) {
        // A null item is ignored, so no event is logged and nothing opens.
        if (item == null) {
            return;
        }
        int link;
        try {
            link = Integer.parseInt(item.getLink());
        } catch (NumberFormatException e) {
            if ("0".equals(item.getfType())) {
                throw e;
            }
            // -2 together with the raw link string is the same external-link call that the non-"0"
            // branch below uses.
            StockUtils.btnClick(-2, getActivity(), item.getLink());
            return;
        }

        // Each known link code logs its own event. Codes 36, 40 and 41 instead set StockHelper.LV2
        // to "04", "02" and "03" and call StockUtils.record(mContext, 2). Unlisted codes log
        // nothing. This chain runs before the type check, so an external item with a numeric link
        // still logs.
        if (link == 6002) {
            EventUtil.onEvent("03040000");
        } else if (link == 6004) {
            EventUtil.onEvent("03050000");
        } else if (link == 22) {
            EventUtil.onEvent("03060000");
        } else if (link == 23) {
            EventUtil.onEvent("03070000");
        } else if (link == 6010) {
            EventUtil.onEvent("03130000");
        } else if (link == 6011) {
            EventUtil.onEvent("03090000");
        } else if (link == 6007) {
            EventUtil.onEvent("03100000");
        } else if (link == 6009) {
            EventUtil.onEvent("03110000");
        } else if (link == 6008) {
            EventUtil.onEvent("03120000");
        } else if (link == 15) {
            EventUtil.onEvent("03170000");
        } else if (link == 16) {
            EventUtil.onEvent("03180000");
        } else if (link == 8005) {
            EventUtil.onEvent("03190000");
        } else if (link == 8001) {
            EventUtil.onEvent("03200000");
        } else if (link == 6005) {
            EventUtil.onEvent("03220000");
        } else if (link == 6006) {
            EventUtil.onEvent("03230000");
        } else if (link == 6003) {
            EventUtil.onEvent("03250000");
        } else if (link == 6001) {
            EventUtil.onEvent("03260000");
        } else if (link == 36) {
            StockHelper.LV2 = "04";
            StockUtils.record(mContext, 2);
        } else if (link == 37) {
            EventUtil.onEvent("03310100");
        } else if (link == 38) {
            EventUtil.onEvent("03310200");
        } else if (link == 39) {
            EventUtil.onEvent("03310300");
        } else if (link == 40) {
            StockHelper.LV2 = "02";
            StockUtils.record(mContext, 2);
        } else if (link == 41) {
            StockHelper.LV2 = "03";
            StockUtils.record(mContext, 2);
        }
        String type = item.getfType();
        String isPublic = item.getIsPublic();
        //type=0时，是跳到应用内功能
        if ("0".equals(type)) {
            PersonalCenterApp.getUSER();
            if (link == 29) {
                // For link 29, isPublic of "-1", "0" or "301" opens L2MainActivity2 at once, logs
                // three events and sets LV2 to "01". Any other value is treated as a rights id
                // that must match an unexpired right.
                if ("-1".equals(isPublic) || "0".equals(isPublic) || "301".equals(isPublic)) {
                    //默认的
                    UMengUtil.onEvent(mContext, "2001");
                    EventUtil.onEvent("2005");
                    EventUtil.onEvent("17000000");
                    startActivity(new Intent(mContext, L2MainActivity2.class));
                    StockHelper.LV2 = "01";
                    StockUtils.record(mContext, 2);
                } else {
                    //其余的需要判断
                    boolean s = false;
                    for (Rights r :
                            newRights) {
                        // Both dates are "yyyy-MM-dd" strings, which sort lexically in date order.
                        // A right counts only when today's string sorts strictly before its end
                        // date, so a right that ends today is expired. A null end date leaves
                        // result at 0, and that right is skipped.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        String endDate_old = r.getEnd_date();// 截止时间
                        String nowDate = df.format(new Date());
                        int result = 0;
                        if (endDate_old != null && nowDate != null) {
                            result = nowDate.compareTo(endDate_old);
                        }
                        if (result < 0) {
                            // The loop does not break, so every unexpired right whose mid equals
                            // isPublic calls btnClick.
                            if (isPublic.equals(r.getMid())) {
                                s = true;
                                StockUtils.btnClick(link, getActivity());//权限的点击
                            }
                        }
                    }
                    // Reached only when no unexpired right matched, for example when newRights is
                    // empty.
                    if (!s) {
                        //提示弹出框
                        showPromptDialog();
                    }
                }
            } else {
                StockUtils.btnClick(link, getActivity());
            }
            // newTips lists link codes. When the tapped link is among them, the preference keyed
            // by the link string is set to -1 and HomeFragment.refeshView is set to true. This
            // only happens for in-app (type "0") items.
            if (newTips != null) {
                for (int k = 0; k < newTips.length; k++) {
                    if (link == newTips[k]) {
                        spu.setIntValue(item.getLink(), -1);
                        HomeFragment.refeshView = true;
                    }
                }
            }
        }
        //type不为0时，是跳外链
        else {
            StockUtils.btnClick(-2, getActivity(), item.getLink());
        }
    }
}
