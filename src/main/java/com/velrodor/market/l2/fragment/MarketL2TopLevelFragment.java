/*
 * Reuses MarketL2TractorFragment's table behaviour with its own title and header titles. On each
 * refresh it requests field 2 through MarketFacade.request17 and passes the response's news list
 * to setDataList, without any check for a pending request.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketStringIds;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;

public class MarketL2TopLevelFragment extends MarketL2TractorFragment {

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_l2_top_level_title);
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.market_l2_top_level_titles);
    }


    @Override
    public void startRefreshData(int pos) {
        QueryParams params = new QueryParams();
        // Field 2 selects this list.
        params.setFieldId(2);
        MarketFacade.request17(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse resp) {
                setDataList(resp.getNewsList(), resp.isDefaultMode());
            }
        });
    }
}
