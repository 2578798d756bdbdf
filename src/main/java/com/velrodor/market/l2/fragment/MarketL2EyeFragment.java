/*
 * Lists Report2 rows in one of two modes, set by newInstance and restored from the arguments in
 * onCreate. The mode picks the page title, the colour of columns 3 and 4, and the field id sent
 * with the request. The fixed cell shows source and title, and columns 1 to 5 show values from
 * offsets, each sorted locally because sortDataByRefreshData stays false. startRefreshData keeps
 * one request in flight and passes the rows and the response's default-mode flag to setDataList.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.R;

import format.DisplayUtils;
import format.MathUtil;
import format.NumberFormat2;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;

import app.model.Report2;

import app.quote.util.PriceColors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * L2 进攻/撤退列表 Fragment
 */
public class MarketL2EyeFragment extends MarketL2BaseFragment<Report2> {
    public static final int TYPE_ATTACK = 0;
    public static final int TYPE_RETREAT = 1;

    private int mType;

    /**
     * The type is stored both in the field and in the arguments, so a re-created fragment can read
     * it back in onCreate.
     */
    public static MarketL2EyeFragment newInstance(int type) {
        final MarketL2EyeFragment fragment = new MarketL2EyeFragment();
        fragment.mType = type;
        final Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to the current field value if the key is absent.
            mType = getArguments().getInt("type", mType);
        }
    }
    @Override
    public String getFragmentTitle(Context context) {
        if (mType == 0) {
            return context.getString(R.string.mk_l2_eye_attach);
        } else if (mType == 1) {
            return context.getString(R.string.mk_l2_eye_retreat);
        }
        return null;
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.mk_l2_eye_title);
    }

    /**
     * Each column gets its weight divided by 13.5 of the screen width. Example: on a 1080 px
     * screen, column 0 is 4 / 13.5 × 1080 = 320 px and column 3 is 200 px. Indexes beyond 5 get
     * weight 3.
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        float widthWeight;
        switch (index) {
            case 0:
                widthWeight = 4.0f;
                break;
            case 1:
            case 2:
            case 5:
                widthWeight = 3.5f;
                break;
            case 3:
                widthWeight = 2.5f;
                break;
            case 4:
                widthWeight = 3.0f;
                break;
            default:
                widthWeight = 3.0f;
                break;
        }
        float total = 13.5f;
        float percent = widthWeight / total;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * percent), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isExpanded(int position) {
        return false;
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int index) {
        // Columns 3 and 4 get a fixed colour at creation: the rise colour in attack mode and the
        // fall colour in retreat mode. updateView does not change it.
        TextView item = (TextView) super.onCreateView(context, parent, index);
        if (index == 3 || index == 4) {
            item.setTextColor(mType == TYPE_ATTACK ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
        }
        return item;
    }

    @Override
    public void updateFixedView(TextView code, TextView name, TextView tagView, Report2 data) {
        code.setText(data.source);
        name.setText(data.title);
    }

    @Override
    public void updateView(View view, int column, Report2 data) {
        TextView textView = (TextView) view;
        Context context = getContext();
        switch (column) {
            case 1:
                textView.setText(NumberFormat2.format(data.offsets.price, 2));
                textView.setTextColor(PriceColors.getValueColor(context, data.offsets.changeRatio));
                break;
            case 2:
                textView.setText(MarketDisplayUtils.formatChangePercent(data.offsets.changeRatio, data.offsets.changeRatio));
                textView.setTextColor(PriceColors.getValueColor(context, data.offsets.changeRatio));
                break;
            case 3:
                textView.setText(String.valueOf(data.offsets.count));
                break;
            case 4:
                textView.setText(NumberFormat2.format(data.offsets.volume, 0));
                break;
            case 5:
                textView.setTextColor(data.offsets.netValue > 0 ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
                textView.setText(NumberFormat2.format(data.offsets.netValue, 2));
                break;
        }
    }

    @Override
    public void sortData(List<Report2> list, final int sortColumn, final int sortType) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Report2>() {
            @Override
            public int compare(Report2 importNew1, Report2 importNew2) {
                int result = 0;
                switch (sortColumn) {
                    case 1:
                        result = MathUtil.compareDouble(importNew1.offsets.price, importNew2.offsets.price);
                        break;
                    case 2:
                        result = MathUtil.compareDouble(importNew1.offsets.changeRatio, importNew2.offsets.changeRatio);
                        break;
                    case 3:
                        result = MathUtil.compareLong(importNew1.offsets.count, importNew2.offsets.count);
                        break;
                    case 4:
                        result = MathUtil.compareLong(importNew1.offsets.volume, importNew2.offsets.volume);
                        break;
                    case 5:
                        result = MathUtil.compareDouble(importNew1.offsets.netValue, importNew2.offsets.netValue);
                        break;
                }
                return sortType == 1 ? result : -result;
            }
        });
    }

    @Override
    public void startRefreshData(int type) {
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        final int fieldId = mType == TYPE_ATTACK ? 15 : 16;
        final QueryParams params = new QueryParams();
        params.setFieldId(fieldId);
        MarketFacade.request22(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Cleared before setDataList, so that the error view's retry can start a new
                // request.
                mIsRequesting = false;
                setDataList(response.getIndexQuotes(), response.isDefaultMode());
            }
        });
    }

    @Override
    public void onBindExpandView(View view, Report2 data) {

    }

    @Override
    public void onBindRiseFallFloatView(View view, Report2 data) {

    }

    @Override
    public void onItemClick(View view, List<Report2> list, Report2 data, int index) {

    }
}
