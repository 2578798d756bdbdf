/*
 * Shows a grid of research categories and opens a list screen for the tapped one. onCreateView
 * inflates the layout and calls initView, which fills the grid from getModelList and wires the
 * click handler. The click handler logs an analytics event, then calls goFormActivity. Both
 * getModelList and goFormActivity read the rs_type_name array by position, so the array order, the
 * icon order and the rs_type_id order must all line up.
 */
package com.velrodor.research.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.research.RsListActivity;
import com.velrodor.research.adapter.SectionListAdapter;
import com.velrodor.research.bean.SectionItem;
import com.velrodor.research.util.RsHelper;
import com.velrodor.util.EventUtil;

import java.util.ArrayList;

/**
 * @description 研究类型宫格页面
 *
 */
public class RsTypeFragment extends BaseFragment implements RsHelper {
	public static final String TAG = RsTypeFragment.class.getSimpleName();

	private GridView model_grid;
	private SectionListAdapter adapter;
	private ArrayList<SectionItem> datalist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view itself; initView runs after rootView is set.
		rootView = inflater.inflate(R.layout.fragment_rs_type, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		model_grid = (GridView) findViewById(R.id.model_grid);
		// The list is kept in a field and handed to the adapter, so both refer to the same nine
		// cells.
		datalist = getModelList();
		adapter = new SectionListAdapter(datalist, getActivity());
		model_grid.setAdapter(adapter);
		model_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 7 each log their own event code. Position 8, the blank cell,
				// matches no case and logs nothing, but it still reaches goFormActivity, which
				// ignores it.
				switch (position) {
				case 0:
					EventUtil.onEvent("06000100");
					break;
				case 1:
					EventUtil.onEvent("06000200");
					break;
				case 2:
					EventUtil.onEvent("06000300");
					break;
				case 3:
					EventUtil.onEvent("06000400");
					break;
				case 4:
					EventUtil.onEvent("06000500");
					break;
				case 5:
					EventUtil.onEvent("06000600");
					break;
				case 6:
					EventUtil.onEvent("06000700");
					break;
				case 7:
					EventUtil.onEvent("06000800");
					break;
				}
				goFormActivity(position);
			}
		});
	}

	/**
	 * Pairs the first eight rs_type_name entries with eight icons in the same order. The array
	 * must hold at least eight entries, or the indexing throws ArrayIndexOutOfBoundsException
	 * while the view is being built.
	 */
	private ArrayList<SectionItem> getModelList() {
		String[] titleList = getResources().getStringArray(
				R.array.rs_type_name);
		ArrayList<SectionItem> list = new ArrayList<SectionItem>();
		list.add(new SectionItem(R.drawable.icon_rs_type_1, titleList[0]));
		list.add(new SectionItem(R.drawable.icon_rs_type_2, titleList[1]));
		list.add(new SectionItem(R.drawable.icon_rs_type_3, titleList[2]));
		list.add(new SectionItem(R.drawable.icon_rs_type_4, titleList[3]));
		list.add(new SectionItem(R.drawable.icon_rs_type_5, titleList[4]));
		list.add(new SectionItem(R.drawable.icon_rs_type_6, titleList[5]));
		list.add(new SectionItem(R.drawable.icon_rs_type_7, titleList[6]));
		list.add(new SectionItem(R.drawable.icon_rs_type_8, titleList[7]));
		// A ninth, blank cell with icon -1 and an empty title; it is the only index (8) that
		// goFormActivity refuses to open.
		list.add(new SectionItem(-1, ""));
		return list;
	}

	/**
	 * Maps a grid position one-to-one onto rs_type_id and rs_type_name. For example, tapping
	 * position 2 sends idList[2] as CHANNELID, titleList[2] as TITLE_NAME and 2 as INDEX to
	 * RsListActivity.
	 */
	protected void goFormActivity(int index) {
		String[] titleList = getResources().getStringArray(
				R.array.rs_type_name);
		String[] idList = getResources().getStringArray(R.array.rs_type_id);
		// 最后一格为空白占位，不跳转
		if (index < 8) {
			Intent intent = new Intent(getActivity(), RsListActivity.class);
			intent.putExtra(CHANNELID, idList[index]);
			intent.putExtra(TITLE_NAME, titleList[index]);
			intent.putExtra(INDEX, index);
			startActivity(intent);
		}
	}
}
