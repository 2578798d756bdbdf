/*
 * Builds a table of section buttons from three parallel resource arrays, holding titles, channel
 * indexes and drawable names, and opens RsListActivity for the tapped section. Each button's tag
 * holds its channel value, which the click handler sends along with the button's title. The table
 * is built on each view creation, after initdata has loaded the arrays.
 */
package com.velrodor.research.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.research.RsListActivity;
import com.velrodor.research.util.RsHelper;

public class RsMoreFragment extends Fragment implements RsHelper {
	private View rootview;

	private int mwidth;

	private TableLayout rstable;
	// 标题数组
	private String[] morebtns;
	private int[] chanelids;
	private String[] imgnames;

	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.rs_more_fragment, container, false);
		this.inflater = inflater;
		// initdata must run first, since initview reads all three arrays.
		initdata();
		initview();
		return rootview;
	}

	private void initdata() {
		morebtns = getResources().getStringArray(R.array.rs_more_btn_titles);
		chanelids = getResources().getIntArray(R.array.rs_more_channelID);
		imgnames = getResources().getStringArray(R.array.rs_more_img_names);
	}

	private void initview() {
		mwidth = StockUtils.getScreenParam(getActivity())[0];
		rstable = (TableLayout) rootview.findViewById(R.id.rs_table);
		TableRow row = new TableRow(rstable.getContext());
		TableLayout.LayoutParams rowparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(rowparams);
		row.setPadding(0, 0, 0, 10);
		rstable.addView(row);

		// The channel and image arrays must be at least as long as the titles array, since each is
		// read at the same index.
		for (int i = 0; i < morebtns.length; i++) {

			// Items 0 to 2 fill the first row, the only row with bottom padding; every item from
			// index 3 on goes into a single second row.
			if (i == 3) {
				row = new TableRow(rstable.getContext());
				row.setLayoutParams(rowparams);
				rstable.addView(row);
			}
			String item = morebtns[i];
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.rs_more_item_layout, row, false);
			TextView text = (TextView) layout.findViewById(R.id.item_name);
			ImageView img = (ImageView) layout.findViewById(R.id.item_img);
			// Looks up the drawable by name in the app package; a name with no match gives 0,
			// which leaves no background.
			int resID = getResources().getIdentifier(imgnames[i], "drawable", getActivity().getPackageName());
			img.setBackgroundResource(resID);
			text.setText(item);
			// Each channel resource value is an index into CHANNELID_ARRAY, not the channel
			// itself.
			layout.setTag(CHANNELID_ARRAY[chanelids[i]]);
			layout.setOnClickListener(mOnClickListener);
			row.addView(layout);
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LinearLayout ll = (LinearLayout) v;
			TextView text = (TextView) ll.findViewById(R.id.item_name);
			// The tag set in initview becomes a string for the channelID extra, and titlename
			// reuses the label shown on the tapped button.
			String id = String.valueOf(v.getTag());
			Intent intent = new Intent(getActivity(), RsListActivity.class);
			intent.putExtra("channelID", id);
			intent.putExtra("titlename", text.getText().toString());
			startActivity(intent);
		}
	};

}
