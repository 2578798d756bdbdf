/*
 * Screen for choosing two auto-refresh intervals, one for 3G and one for Wi-Fi, shown as a single
 * list with a check mark on the chosen row of each group. Rows 0 and 6 are not selectable. Rows 1
 * to 5 map to stored REFRESH_3G values 0, 5, 15, 30 and 60, and rows 7 and 8 map to REFRESH_WIFI
 * values 0 and 5. initdata turns the saved values into checked rows. onItemClick moves the check
 * mark within the tapped group and writes the new value.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.personal.adapter.RefreshListAdapter;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.shareperfence.SharePerfenceUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RefreshActivity extends FragmentActivity implements AdapterView.OnItemClickListener{

	public static final String TAG = "RefreshActivity";
	@ViewInject(id = R.id.listview)
	ListView mlistview;
	@ViewInject(id = R.id.title)
	TextView titletext;
	@ViewInject(click = "btnclick", id = R.id.stock_backbtn)
	ImageButton backbtn;
	
	private Context mContext;
	private ArrayList<CenterItem> datas;
	private RefreshListAdapter adapter;
	private String setnames[];
	private String setimgs[];
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_refresh);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false); 
		// This activity extends FragmentActivity rather than FinalActivity, so injection is
		// requested explicitly. It must follow setContentView and precede initview, which uses
		// mlistview.
		FinalActivity.initInjectedView(this);
		mContext = this;
		initdata();
		initview();
	}

	private void initview() {
		adapter = new RefreshListAdapter(mContext, datas);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
	}

	private void initdata() {
		datas = new ArrayList<CenterItem>();
		setnames = getResources().getStringArray(R.array.personal_refresh_names);
		// One item is made per name in the string array. The array needs at least 9 entries, or
		// the get calls below throw for rows 7 and 8.
		for (int i = 0; i < setnames.length; i++) {
			CenterItem item = new CenterItem();
			item.setTitle(setnames[i]);
			datas.add(item);
		}
        int potion_3g=1;
        int potion_wifi=1;
        int value3g=SharePerfenceUtil.getInstance(this).getIntValue("REFRESH_3G");
        int valuewifi=SharePerfenceUtil.getInstance(this).getIntValue("REFRESH_WIFI");
        // Stored value to row: 0→1, 5→2, 15→3, 30→4, 60→5. Any other value leaves row 1 checked.
        switch (value3g) {
            case 0:
                potion_3g=1;
                break;
            case 5:
                potion_3g=2;
                break;
            case 15:
                potion_3g=3;
                break;
            case 30:
                potion_3g=4;
                break;
            case 60:
                potion_3g=5;
                break;


            default:
                break;
        }
        // Stored value 5 selects row 8. Any other value leaves row 7 checked.
        switch (valuewifi) {
            case 0:
                potion_wifi=7;
                break;
            case 5:
                potion_wifi=8;
                break;


            default:
                break;
        }
        datas.get(potion_3g).setImageName("option_check");
        datas.get(potion_wifi).setImageName("option_check");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on rows 0 and 6 change nothing, and none of the switch cases below match them.
		if(position!=0&&position!=6&&datas!=null){
			
				for(int i=0;i<datas.size();i++){
					// Only the tapped group is cleared: rows 7 and above for a Wi-Fi tap, rows 0
					// to 5 for a 3G tap. The other group's check mark stays. For example, tapping
					// row 3 clears rows 0 to 5, checks row 3 and stores REFRESH_3G = 15.
					if (position>6) {
						if (i>6) {
							datas.get(i).setImageName(null);
						}
					}else {
						if (i<6) {
							datas.get(i).setImageName(null);
						}
					}
				}
			if (position!=0&&position!=6) {
				datas.get(position).setImageName("option_check");
			}
            adapter.notifyDataSetChanged();
        }
        // The switch repeats initdata's mapping in reverse, so both must change together if rows
        // or values are added.
        switch (position) {
            case 1:
                SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_3G",0);
                break;
            case 2:
                SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_3G",5);

                break;
            case 3:
                SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_3G",15);
                break;
            case 4:
                SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_3G",30);
                break;
            case 5:
                SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_3G",60);
                break;
            case 7:
                SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_WIFI",0);

                break;
            case 8:
                SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_WIFI",5);

                break;

            default:
                break;
        }
	}
	public void btnclick(View v) {
		if (v == backbtn) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause report this screen's session to the analytics agent, and each must
		// be matched by the other.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
