/*
 * Shows a grid of stock quotes with each column one third of the screen wide, and opens the
 * single-stock screen for a tapped item.
 */
package com.velrodor.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velrodor.R;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.adapter.STKGrideviewAdapter;
import com.velrodor.trade.listview.NoScrollGrideView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯-个股
 */
public class InformationStkFragment extends OptionalBaseFragment {
	private View mRootView;
	private List<FundFlowEntity> mList;
	private STKGrideviewAdapter mAdapter;
	private NoScrollGrideView mGridView;

	@Override
	public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated again on each call with attachToRoot false, leaving it to the
		// framework to attach the returned view to container.
		mRootView = inflater.inflate(R.layout.information_stk_fragment,
				container, false);
		initData();
		initView();
		return mRootView;
	}

	private void initView() {
		int[] screenparm = StockUtils.getScreenParam(getActivity());
		int mWidth = screenparm[0];
		mGridView = (NoScrollGrideView) mRootView.findViewById(R.id.gridView);
		// Index 0 of getScreenParam is used as the width, so a 1080 px screen gives 360 px
		// columns.
		mGridView.setColumnWidth(mWidth / 3);
		mGridView.setOnItemClickListener(itemClickListener);
		mAdapter = new STKGrideviewAdapter(new ArrayList<Quote>(),
				mContext);
		mGridView.setAdapter(mAdapter);
	}

	private void initData() {
		getArguments();
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			FundFlowEntity entity = mList.get(position);
			String code = entity.getCode();
			// The market set code is derived from the stock code and passed on as a string
			// together with the code.
			int setCode = StockUtils.getSetCode(code);
			StockUtils.startStockSingle(mContext, code, setCode+ "", -1);
		};
	};
}
