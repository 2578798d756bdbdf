/*
 * Shows one market ranking table whose column titles, cell binding, sort-code mapping and server
 * field id are all picked from the list type and entry source given to instance(). The base list
 * triggers requestScrollData, directly or through startRefreshData. That method builds QueryParams
 * from the current sort state and sends them through a lazily created MarketRequester. The
 * callback hands the rows to setDataList and cancels work for this list type once the fragment is
 * no longer active. The request and the cancel both use mListType as the requester key, so they
 * stay paired.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import format.DisplayUtils;
import format.NetworkUtils;

import java.util.List;

/**
 * 所有列表Fragment
 *
 */
public class MarketListDetailFragment extends MarketListBaseFragment<PayOrder> implements View.OnClickListener {
    /** 排行榜类型 */
    private int mListType;
    /** 入口类型 */
    private int mSrcType;

    /**
     * Limits the no-network toast to one per request: it is cleared before each query and set
     * after the first toast in that query's callback.
     */
    private boolean sIsToastNetError;

    /**
     * Created on the first request and reused for later ones.
     */
    private MarketRequester mMonitor;

    /**
     * List type and source are stored straight in fields. MarketListFragment passes its own source
     * type here, so the source decides which column layout and field ids apply.
     */
    public static MarketListDetailFragment instance(int type, int srcType) {
        MarketListDetailFragment fragment = new MarketListDetailFragment();
        fragment.mListType = type;
        fragment.mSrcType = srcType;
        return fragment;
    }

    @Override
    public String[] getListTitles() {
        // Types 10 to 17 and 21 share one title set. Any type without a case, including 1, returns
        // null.
        switch (mListType) {
            case 0: {
                return getResources().getStringArray(MarketArrayIds.market_list_default_titles);
            }
            case 2: {
                return getResources().getStringArray(MarketArrayIds.market_list_compact_titles);
            }
            case 3: {
                return getResources().getStringArray(MarketArrayIds.market_list_full_titles);
            }
            case 4: {
                return getResources().getStringArray(MarketArrayIds.market_list_amount_titles);
            }
            case 5: {
                return getResources().getStringArray(MarketArrayIds.market_list_main_titles);
            }
            case 6: {
                return getResources().getStringArray(MarketArrayIds.market_list_volume_titles);
            }
            case 7: {
                return getResources().getStringArray(MarketArrayIds.market_list_turnover_titles);
            }
            case 8: {
                return getResources().getStringArray(MarketArrayIds.market_list_rank_titles);
            }
            case 9: {
                return getResources().getStringArray(MarketArrayIds.market_list_secondary_titles);
            }
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21: {
                return getResources().getStringArray(MarketArrayIds.market_list_gz_titles);
            }
            default:
                return null;
        }
    }

    @Override
    public View onCreateTitleView(int position, String title) {
        // The first column gets a header with a help button unless the source is 2. Every other
        // column, and every column for source 2, uses the base header.
        if (position != 0 || mSrcType == 2) {
            return super.onCreateTitleView(position, title);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so the root's layout attributes from XML are not applied
            // to the returned view.
            View parent = inflater.inflate(MarketLayoutIds.market_list_help_title, null);
            TextView textView = (TextView) parent.findViewById(MarketIdRes.market_list_title);
            textView.setText(title);
            parent.findViewById(MarketIdRes.market_list_help).setOnClickListener(this);
            return parent;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the help button wired in onCreateTitleView reaches this branch; it opens the help
        // page through UrlRouter.
        if (id == MarketIdRes.market_list_help) {
            UrlRouter.openUrl(getContext(), "https://cdn.example/project/HelpCenter/help_market.html");
        }
    }

    @Override
    public void sortData(List<PayOrder> list, int columnIndex, int sortType) {

    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        // Widths are shares of the screen width out of 14.5 weight units, truncated to int. On a
        // 1080 px screen, column 0 (weight 4) is 1080*4/14.5 = 297.9, so 297 px. Column 1 (weight
        // 3.5) is 260 px. A column past 3 (weight 4.5) is 335 px, or 402 px (weight 5.4) for list
        // type 6.
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        float weight;
        switch (position) {
            case 0: {
                weight = 4;
                break;
            }
            case 1: {
                weight = 3.5f;
                break;
            }
            case 2:
            case 3:
                weight = 4f;
                break;
            default:
                weight = mListType == 6 ? 5.4f : 4.5f;
                break;
        }
        int width = (int) (screenWidth * (weight / 14.5f));
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isExpanded(int position) {
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View view, PayOrder data) {

    }

    @Override
    public void updateFixedView(TextView nameTv, TextView codeTv, TextView tagTv, PayOrder data) {
        // Without data, the name and code show "--" and the tag is hidden.
        if (data == null) {
            nameTv.setText("--");
            codeTv.setText("--");
            tagTv.setVisibility(View.GONE);
        } else {
            nameTv.setText(data.name);
            codeTv.setText(data.code);
            updateStockTag(tagTv, data.tag);
        }
    }

    @Override
    public void updateView(View view, int position, PayOrder data) {
        TextView textView = (TextView) view;
        Context context = getContext();
        // Source 2 always uses the extended binder, whatever the list type. Otherwise the list
        // type picks the binder, and a type with no branch leaves the cell untouched.
        if (mListType == 0 || mSrcType == 2) {
            ListCellBinder.bindExtendedColumns(textView, context, position, data);
        } else if (mListType == 2) {
            ListCellBinder.bindCompactColumns(textView, context, position, data);
        } else if (mListType == 3) {
            ListCellBinder.bindFullColumns(textView, context, position, data);
        } else if (mListType == 4) {
            ListCellBinder.bindAmountColumns(textView, context, position, data);
        } else if (mListType == 5) {
            ListCellBinder.bindMainColumns(textView, context, position, data);
        } else if (mListType == 6) {
            ListCellBinder.bindVolumeColumns(textView, context, position, data);
        } else if (mListType == 7) {
            ListCellBinder.bindTurnoverColumns(textView, context, position, data);
        } else if (mListType == 8) {
            ListCellBinder.bindRankColumns(textView, context, position, data);
        } else if (mListType == 9) {
            ListCellBinder.bindSecondaryColumns(textView, context, position, data);
        }
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View riseFallView, PayOrder data) {

    }

    @Override
    public void onItemLongClick(View view, List<PayOrder> dataList, int position) {

    }

    @Override
    public void requestScrollData(int startNum) {
        // The base call runs first; the query is then built from the current sort column and sort
        // type.
        super.requestScrollData(startNum);
        if (mMonitor == null) {
            mMonitor = new MarketRequester(getContext());
        }
        QueryParams params = new QueryParams(0, null);
        // The mapped sort code goes into the period slot and mSortType into the limit slot. Rows
        // are requested from startNum with an end index of 30.
        params.setPeriod(getSortColumn());
        params.setLimit(mSortType);
        params.setBeginIndex(startNum);
        params.setEndIndex(30);
        params.setRightTypeFlag(false);
        // Home and HS sources take the field id from list types 6, 8, 7 and 9, with one shared id
        // for every other type. Other sources map types 21 and 10 to 17 to their own ids and
        // repeat the home/HS ids for 6 to 9. A type matched by none of these branches sets no
        // field id.
        if (mSrcType == MarketListFragment.SRC_TYPE_HOME || mSrcType == MarketListFragment.SRC_TYPE_HS) {
            if (mListType == 6) {
                params.setFieldId(41);
            } else if (mListType == 8) {
                params.setFieldId(43);
            } else if (mListType == 7) {
                params.setFieldId(42);
            } else if (mListType == 9) {
                params.setFieldId(81);
            } else {
                params.setFieldId(119);
            }
        } else if (mListType == 21) {
            params.setFieldId(93);
        } else if (mListType == 10) {
            params.setFieldId(68);
        } else if (mListType == 11) {
            params.setFieldId(71);
        } else if (mListType == 12) {
            params.setFieldId(72);
        } else if (mListType == 13) {
            params.setFieldId(69);
        } else if (mListType == 14) {
            params.setFieldId(70);
        } else if (mListType == 15) {
            params.setFieldId(94);
        } else if (mListType == 16) {
            params.setFieldId(73);
        } else if (mListType == 17) {
            params.setFieldId(74);
        } else if (mListType == 6) {
            params.setFieldId(41);
        } else if (mListType == 8) {
            params.setFieldId(43);
        } else if (mListType == 7) {
            params.setFieldId(42);
        } else if (mListType == 9) {
            params.setFieldId(81);
        }

        // Reset here so that a new request may toast again if the network is down.
        sIsToastNetError = false;
        mMonitor.queryType4(mListType, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The toast needs a response that is not in default mode and no available network.
                // The rows are passed on in either case.
                if (!sIsToastNetError && !response.isDefaultMode() && !NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.makeText(getContext(), MarketStringIds.market_network_error, Toast.LENGTH_SHORT).show();
                    sIsToastNetError = true;
                }
                setDataList(response.getItems(), mFromPosition, response.getResultCode(), response.isDefaultMode());
                // A response arriving after the fragment went inactive cancels the requester's
                // work for this list type.
                if (!mIsActiveState) {
                    stopRefreshData();
                }
            }
        });
    }

    private int getSortColumn() {
        // Uses the same type-and-source branching as updateView, so the sort code matches the
        // binder in use. Any other type falls back to 0.
        if (mListType == 0 || mSrcType == 2) {
            return ListCellBinder.mapExtendedCode(mSortColumnIndex);
        } else if (mListType == 2) {
            return ListCellBinder.mapOrderCode(mSortColumnIndex);
        } else if (mListType == 3) {
            return ListCellBinder.mapDefaultCode(mSortColumnIndex);
        } else if (mListType == 4) {
            return ListCellBinder.mapStatusCode(mSortColumnIndex);
        } else if (mListType == 5) {
            return ListCellBinder.mapSortCode(mSortColumnIndex);
        } else if (mListType == 6) {
            return ListCellBinder.mapTradeCode(mSortColumnIndex);
        } else if (mListType == 7) {
            return ListCellBinder.mapLevelCode(mSortColumnIndex);
        } else if (mListType == 8) {
            return ListCellBinder.mapSessionCode(mSortColumnIndex);
        } else if (mListType == 9) {
            return ListCellBinder.mapFieldCode(mSortColumnIndex);
        }

        return 0;
    }

    @Override
    public void startRefreshData(int startNum) {
        // The startNum argument is ignored; the request restarts from mFromPosition, the same
        // start the callback passes to setDataList.
        requestScrollData(mFromPosition);
    }

    @Override
    public void stopRefreshData() {
        // Before the first request has created the requester, there is nothing to cancel.
        if (mMonitor != null) {
            mMonitor.cancel(mListType);
        }
    }

    public int getListType() {
        return mListType;
    }
}
