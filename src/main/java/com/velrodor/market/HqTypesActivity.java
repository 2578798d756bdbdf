/*
 * Lets the user choose which categories make up the top list, with the category entries sorted
 * into eight groups shown as grids. Group 0 is a draggable grid capped at fifteen entries. Tapping
 * an entry in groups 1 to 7 appends it to group 0, and deleting one from group 0 returns it to the
 * front of its home group. After each move or delete, and on leaving edit mode, runSave2Db
 * renumbers orderid and grouptype by list position and rebuilds HqUtils.hqList, and
 * HqUtils.REFRESH goes back to the caller. A default button restores a built-in layout and writes
 * it to the database off the main thread.
 */
package com.velrodor.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.adapter.StockDragAdapter;
import com.velrodor.market.adapter.StockTypeAdapter;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.market.utils.LongClickable;
import com.velrodor.market.utils.SpacesItemDecoration;
import com.velrodor.market.utils.ViewClickable;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.util.HomeEventHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds eight group lists, each bound to its own RecyclerView and adapter. The lists are the
 * working copy of the layout, and HqUtils.hqList is rebuilt from them in group order whenever
 * runSave2Db runs.
 */
public class HqTypesActivity extends BaseFragmentActivity implements HomeEventHelper {

    /**
     * Label the edit button shows while editMode is 1. The edit string below puts the browse label
     * back when editMode returns to 0.
     */
    @ResInject(id = R.string.complete, type = ResType.String)
    String complete;
    @ResInject(id = R.string.person_edit, type = ResType.String)
    String edit;

    /**
     * Grid for group 0, the selected categories. It gets the drag-capable adapter, and its items
     * can be deleted back to their home group or tapped to close the screen with their position.
     */
    @ViewInject(R.id.group0_list)
    RecyclerView group0_list;

    /**
     * Grids for groups 1 to 7. Tapping any item in them moves it into group 0 through
     * handleGroup0.
     */
    @ViewInject(R.id.group1_list)
    RecyclerView group1_list;
    @ViewInject(R.id.group2_list)
    RecyclerView group2_list;
    @ViewInject(R.id.group3_list)
    RecyclerView group3_list;
    @ViewInject(R.id.group4_list)
    RecyclerView group4_list;
    @ViewInject(R.id.group5_list)
    RecyclerView group5_list;
    @ViewInject(R.id.group6_list)
    RecyclerView group6_list;

    @ViewInject(R.id.group7_list)
    RecyclerView group7_list;

    /**
     * Toggles editMode. Its text, color and background switch between the edit style and the
     * complete style.
     */
    @ViewInject(R.id.edit_btn)
    TextView edit_btn;

    /**
     * Replaces the whole layout with the built-in default. Repeated fast taps are filtered by
     * CommonUtils.isFastDoubleClick.
     */
    @ViewInject(R.id.default_btn)
    TextView default_btn;

    /**
     * Closes the screen and hands HqUtils.REFRESH back to the caller without running runSave2Db.
     */
    @ViewInject(R.id.close_layout)
    LinearLayout close_layout;

    @ResInject(id = R.dimen.common_15, type = ResType.Dimension)
    float common_15dp;

    @ResInject(id = R.dimen.common_35, type = ResType.Dimension)
    float common_35;

    /**
     * Spacing passed to SpacesItemDecoration after an int cast, which truncates the pixel value,
     * so 7.5 becomes 7.
     */
    @ResInject(id = R.dimen.common_5, type = ResType.Dimension)
    float common_5;

    /**
     * One decoration instance is shared by all eight grids. initview builds a new one on every
     * call, so the default reset must remove the old one first, or two spacings would apply to
     * each grid.
     */
    private SpacesItemDecoration itemdecoration;

    /**
     * Selected categories in display order. An entry's index here becomes its orderid the next
     * time runSave2Db runs.
     */
    private List<HqEntity> group0 = new ArrayList<HqEntity>();

    /**
     * Home groups 1 to 6 for categories not in group 0. On a database load they are filled from
     * each entity's grouptype.
     */
    private List<HqEntity> group1 = new ArrayList<HqEntity>();
    private List<HqEntity> group2 = new ArrayList<HqEntity>();
    private List<HqEntity> group3 = new ArrayList<HqEntity>();
    private List<HqEntity> group4 = new ArrayList<HqEntity>();
    private List<HqEntity> group5 = new ArrayList<HqEntity>();
    private List<HqEntity> group6 = new ArrayList<HqEntity>();

    /**
     * Home group 7, handled the same way as groups 1 to 6.
     */
    private List<HqEntity> group7 = new ArrayList<HqEntity>();


    /**
     * Span count for every GridLayoutManager and for SpacesItemDecoration, so changing it affects
     * layout and spacing together.
     */
    private int column = 4; //四列
    /**
     * Checked in handleGroup0 before anything moves. With 15 entries already in group 0, the next
     * add is refused with a toast.
     */
    private int max_num = 15;  // 最大的数量
    /**
     * Passed to group0Adapter.setMode. The edit button or a long press sets it to 1, and only the
     * edit button sets it back to 0.
     */
    private int editMode = 0;   // 0 默认模式  1 编辑模式


    /**
     * Group 0's adapter is built with the RecyclerView itself, while the other seven are built
     * with the Activity.
     */
    private StockDragAdapter group0Adapter;
    /**
     * Adapters for groups 1 to 7, each built over the matching group list and given click
     * listeners in initview.
     */
    private StockTypeAdapter group1Adapter;
    private StockTypeAdapter group2Adapter;
    private StockTypeAdapter group3Adapter;
    private StockTypeAdapter group4Adapter;
    private StockTypeAdapter group5Adapter;
    private StockTypeAdapter group6Adapter;

    private StockTypeAdapter group7Adapter;

    /**
     * Obtained through DBHelper.getInstance in initview. initview uses it for loading, and the
     * default-reset thread uses it for updates.
     */
    private DBHelper dbHelper;

    /**
     * Dispatches the three buttons by comparing the clicked view with the injected fields. Each
     * branch assigns StockHelper.LV3 and then calls StockUtils.record with level 3. Close returns
     * the current REFRESH flag, the edit button toggles editMode and saves to hqList when leaving
     * edit mode, and default rebuilds everything from built-in JSON.
     */
    @OnClick({R.id.close_layout, R.id.edit_btn, R.id.default_btn})
    public void viewClick(View v) {
        if (v == close_layout) {
            StockHelper.LV3 = "04";
            StockUtils.record(this,3);
            Intent intent=new Intent();
            // Carries the static HqUtils.REFRESH flag, which this screen sets to true after a
            // move, a delete, finishing edit mode or a default reset.
            intent.putExtra("REFRESH", HqUtils.REFRESH);
            setResult(RESULT_OK, intent);
            // setResult runs before finish so the intent is the result delivered to the caller.
            finish();
        } else if (v == edit_btn) {
            if (editMode == 0) { // 从浏览模式->编辑模式
                StockHelper.LV3 = "02";
                // Entering edit mode changes only the mode and the button style. Nothing is saved
                // until edit mode is left.
                editMode = 1;
                edit_btn.setText(complete);
                // Edit mode uses the highlight color and the done background. The other branch
                // restores the grey color and the edit background.
                edit_btn.setTextColor(Color.parseColor("#ff4900"));
                edit_btn.setBackgroundResource(R.drawable.hq_types_done_bg);
            } else {  // 从编辑模式->浏览模式
                StockHelper.LV3 = "03";
                // Leaving edit mode commits group 0's current order. REFRESH is raised, and
                // runSave2Db renumbers orderid from whatever order group0 now holds.
                HqUtils.REFRESH = true;
                editMode = 0;
                edit_btn.setText(edit);
                edit_btn.setTextColor(Color.parseColor("#999999"));
                edit_btn.setBackgroundResource(R.drawable.hq_types_edit_bg);
                runSave2Db();
            }
            StockUtils.record(this,3);
            // Runs after either branch so the group 0 grid redraws in the new mode.
            group0Adapter.setMode(editMode);
            group0Adapter.notifyDataSetChanged();
        } else if (v == default_btn) {
            StockHelper.LV3 = "01";
            StockUtils.record(this,3);
            // The record call above runs for every tap, but a fast repeated tap skips the reset
            // itself.
            if (!CommonUtils.isFastDoubleClick()) {
                HqUtils.REFRESH = true;
                Gson gson = new Gson();
                // Built-in layout of category entries. grouptype picks the home group and orderid
                // the position within it. The entries with grouptype 0 are numbers 0 to 4 and 53,
                // with orderid 0 to 5, so the default top list has six categories. The entry
                // numbered 53 sits between numbers 25 and 26, so list index and number differ from
                // that point on. setdomain and blockid are carried through unchanged and are not
                // read in this class.
                String json = "[\n" +
                                      "    {\n" +
                                      "        \"number\": 0,\n" +        //0
                                      "        \"name\": \"沪深\",\n" +   //沪深
                                      "        \"setdomain\": -1,\n" +    // -1
                                      "        \"blockid\": \"\",\n" +    // ""
                                      "        \"orderid\": 0,\n" +       //0
                                      "        \"grouptype\": 0\n" +      //0
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 1,\n" +
                                      "        \"name\": \"港股\",\n" +
                                      "        \"setdomain\": -1,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 1,\n" +
                                      "        \"grouptype\": 0\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 2,\n" +
                                      "        \"name\": \"沪港通\",\n" +
                                      "        \"setdomain\": -1,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 2,\n" +
                                      "        \"grouptype\": 0\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 3,\n" +
                                      "        \"name\": \"美股\",\n" +
                                      "        \"setdomain\": -1,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 3,\n" +
                                      "        \"grouptype\": 0\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 4,\n" +
                                      "        \"name\": \"全球\",\n" +
                                      "        \"setdomain\": -1,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 4,\n" +
                                      "        \"grouptype\": 0\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 5,\n" +
                                      "        \"name\": \"沪深指数\",\n" +
                                      "        \"setdomain\": 11,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 6,\n" +
                                      "        \"name\": \"板块\",\n" +
                                      "        \"setdomain\": 30,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 7,\n" +
                                      "        \"name\": \"沪深A股\",\n" +
                                      "        \"setdomain\": 6,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 8,\n" +
                                      "        \"name\": \"沪深B股\",\n" +
                                      "        \"setdomain\": 7,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 9,\n" +
                                      "        \"name\": \"深A\",\n" +
                                      "        \"setdomain\": 2,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 10,\n" +
                                      "        \"name\": \"沪A\",\n" +
                                      "        \"setdomain\": 0,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 11,\n" +
                                      "        \"name\": \"中小板\",\n" +
                                      "        \"setdomain\": 12,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 12,\n" +
                                      "        \"name\": \"创业板\",\n" +
                                      "        \"setdomain\": 13,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 1\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 13,\n" +
                                      "        \"name\": \"AH股\",\n" +
                                      "        \"setdomain\": 0,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 2\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 14,\n" +
                                      "        \"name\": \"港股指数\",\n" +
                                      "        \"setdomain\": 49,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 2\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 15,\n" +
                                      "        \"name\": \"港股创业板\",\n" +
                                      "        \"setdomain\": 38,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 2\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 16,\n" +
                                      "        \"name\": \"红筹股\",\n" +
                                      "        \"setdomain\": 36,\n" +
                                      "        \"blockid\": \"5004210001\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 2\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 17,\n" +
                                      "        \"name\": \"国企股\",\n" +
                                      "        \"setdomain\": 36,\n" +
                                      "        \"blockid\": \"5004210003\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 2\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 18,\n" +
                                      "        \"name\": \"港股主板\",\n" +
                                      "        \"setdomain\": 37,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 2\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 19,\n" +
                                      "        \"name\": \"中概股\",\n" +
                                      "        \"setdomain\": 50,\n" +
                                      "        \"blockid\": \"5004310001\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 3\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 20,\n" +
                                      "        \"name\": \"标普500\",\n" +
                                      "        \"setdomain\": 50,\n" +
                                      "        \"blockid\": \"2060008307\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 3\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 21,\n" +
                                      "        \"name\": \"纳斯达克\",\n" +
                                      "        \"setdomain\": 51,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 3\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 22,\n" +
                                      "        \"name\": \"美交所\",\n" +
                                      "        \"setdomain\": 53,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 3\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 23,\n" +
                                      "        \"name\": \"道琼斯\",\n" +
                                      "        \"setdomain\": 50,\n" +
                                      "        \"blockid\": \"2060008303\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 3\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 24,\n" +
                                      "        \"name\": \"纽交所\",\n" +
                                      "        \"setdomain\": 52,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 3\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 25,\n" +
                                      "        \"name\": \"全球指数\",\n" +
                                      "        \"setdomain\": 66,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 3\n" +
                                      "    },\n" +
                                      "\t{\n" +
                                      "        \"number\": 53,\n" +      // 53
                                      "        \"name\": \"期货\",\n" +  // 期货
                                      "        \"setdomain\": -1,\n" +   //-1
                                      "        \"blockid\": \"\",\n" +   //“”
                                      "        \"orderid\": 5,\n" +
                                      "        \"grouptype\": 0\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 26,\n" +
                                      "        \"name\": \"中金所\",\n" +
                                      "        \"setdomain\": 23,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 27,\n" +
                                      "        \"name\": \"上期所\",\n" +
                                      "        \"setdomain\": 22,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 28,\n" +
                                      "        \"name\": \"郑商所\",\n" +
                                      "        \"setdomain\": 21,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 29,\n" +
                                      "        \"name\": \"大商所\",\n" +
                                      "        \"setdomain\": 20,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 30,\n" +
                                      "        \"name\": \"芝加哥CBOT\",\n" +
                                      "        \"setdomain\": 64,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 31,\n" +
                                      "        \"name\": \"纽约NYMEX\",\n" +
                                      "        \"setdomain\": 63,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 32,\n" +
                                      "        \"name\": \"纽约COMEX\",\n" +
                                      "        \"setdomain\": 61,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 33,\n" +
                                      "        \"name\": \"伦敦LME\",\n" +
                                      "        \"setdomain\": 62,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 34,\n" +
                                      "        \"name\": \"伦敦IPE\",\n" +
                                      "        \"setdomain\": 65,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 4\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 35,\n" +
                                      "        \"name\": \"贵金属\",\n" +
                                      "        \"setdomain\": -1,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 5\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 36,\n" +
                                      "        \"name\": \"渤海商品\",\n" +
                                      "        \"setdomain\": 19,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 5\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 37,\n" +
                                      "        \"name\": \"天津贵金属\",\n" +
                                      "        \"setdomain\": 26,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 5\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 38,\n" +
                                      "        \"name\": \"广东贵金属\",\n" +
                                      "        \"setdomain\": 35,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 5\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 39,\n" +
                                      "        \"name\": \"大圆银泰\",\n" +
                                      "        \"setdomain\": 34,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 5\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 40,\n" +
                                      "        \"name\": \"上海黄金\",\n" +
                                      "        \"setdomain\": 24,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 5\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 41,\n" +
                                      "        \"name\": \"国际黄金\",\n" +
                                      "        \"setdomain\": 25,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 5\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 42,\n" +
                                      "        \"name\": \"沪深基金\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004610001\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 43,\n" +
                                      "        \"name\": \"上证基金\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004610002\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 44,\n" +
                                      "        \"name\": \"深证基金\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004610003\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 45,\n" +
                                      "        \"name\": \"ETF\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004620004\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 46,\n" +
                                      "        \"name\": \"LOF\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004620005\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 47,\n" +
                                      "        \"name\": \"分级基金\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004620026\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 48,\n" +
                                      "        \"name\": \"封闭基金\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004620029\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 49,\n" +
                                      "        \"name\": \"货币基金\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004620010\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 50,\n" +
                                      "        \"name\": \"分级A\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004620027\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 51,\n" +
                                      "        \"name\": \"分级B\",\n" +
                                      "        \"setdomain\": 90,\n" +
                                      "        \"blockid\": \"5004620028\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 6\n" +
                                      "    },\n" +
                                      "    {\n" +
                                      "        \"number\": 52,\n" +
                                      "        \"name\": \"指数\",\n" +
                                      "        \"setdomain\": -1,\n" +
                                      "        \"blockid\": \"\",\n" +
                                      "        \"orderid\": 0,\n" +
                                      "        \"grouptype\": 7\n" +
                                      "    }\n" +
                                      "]";

                // The TypeToken keeps the List<HqEntity> element type that generic erasure would
                // otherwise lose, so Gson builds HqEntity objects rather than maps.
                java.lang.reflect.Type type = new TypeToken<List<HqEntity>>() {}.getType();
                // hqList must be non-null before initview runs, so that initview takes the
                // in-memory branch and groups these new entries.
                HqUtils.hqList = gson.fromJson(json, type);
                // A second parse yields separate objects for the database thread, so UI changes to
                // hqList entries after this point cannot alter what the thread writes.
                final List<HqEntity> saveList = gson.fromJson(json, type);

                // ids become list indexes in JSON order, set identically on both copies. The entry
                // numbered 53 is at index 26 and gets id 26, while number 26 gets id 27.
                for (int i = 0; i < HqUtils.hqList.size(); i++) {
                    HqEntity entity =  HqUtils.hqList.get(i);
                    entity.setId(i);
                    saveList.get(i).setId(i);
                }
                // Every grid still carries the decoration from the last initview, which is about
                // to add a new one. Removing the old one first keeps spacing from doubling.
                if(itemdecoration!=null) {
                    group0_list.removeItemDecoration(itemdecoration);
                    group1_list.removeItemDecoration(itemdecoration);
                    group2_list.removeItemDecoration(itemdecoration);
                    group3_list.removeItemDecoration(itemdecoration);
                    group4_list.removeItemDecoration(itemdecoration);
                    group5_list.removeItemDecoration(itemdecoration);
                    group6_list.removeItemDecoration(itemdecoration);
                    group7_list.removeItemDecoration(itemdecoration);
                }
                // Rebuilds the group lists, layout managers, adapters and listeners from the new
                // hqList, replacing the adapters created earlier.
                initview();
                // The database writes run on a worker thread so the click returns at once. Nothing
                // waits for this thread, so the screen may close before the writes finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (HqEntity entity : saveList) {
                            // Each entity updates the row whose number column equals its number.
                            // The where clause is built by concatenating the int into the string.
                            dbHelper.update(entity, "number=" + entity.getNumber());
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * setContentView must precede initview, because ViewUtils.inject resolves the ViewInject ids
     * against the content view. Without it, the grid fields would stay null and the first
     * setLayoutManager would fail.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_types_layout);
        initview();
        // LV1 and LV2 are set once here before record is called with level 2. The click handlers
        // later assign LV3 and LV4 before calling record with levels 3 and 4.
        StockHelper.LV1 = "03";
        StockHelper.LV2 = "15";
        StockUtils.record(this,2);
    }


    /**
     * 说明：数据初始化，如果hqList内存大对象已经存在，就从内存里面初始化，否则从数据库里面加载
     */
    private void initview() {
        // Injection runs on every call, including the rebuild after a default reset, so views,
        // resources and the OnClick binding are resolved again each time.
        ViewUtils.inject(this);
        //开始数据初始化
        dbHelper = DBHelper.getInstance(this);
        // In the database branch, entities are appended to the existing group lists, which are
        // empty on the first call from onCreate.
        if (HqUtils.hqList == null) {

            // Each group keeps the order in which queryAll returns its rows. That order becomes
            // the display order and, at the next runSave2Db, the orderid.
            List<HqEntity> allList = dbHelper.queryAll(HqEntity.class);
            //分组
            for (HqEntity entity: allList) {

                // A grouptype outside 0 to 7 matches no case. That entity appears in no grid and
                // is left out of hqList when runSave2Db next rebuilds it.
                switch (entity.getGrouptype()) {
                    case 0:
                        group0.add(entity);
                        break;
                    case 1:
                        group1.add(entity);
                        break;
                    case 2:
                        group2.add(entity);
                        break;
                    case 3:
                        group3.add(entity);
                        break;
                    case 4:
                        group4.add(entity);
                        break;
                    case 5:
                        group5.add(entity);
                        break;
                    case 6:
                        group6.add(entity);
                        break;

                    case 7:
                        group7.add(entity);
                        break;
                }
            }
        } else {
            // The in-memory branch replaces each group field with the list HqUtils.getHqListByGoup
            // returns for that group number.
            group0 = HqUtils.getHqListByGoup(0);
            group1 = HqUtils.getHqListByGoup(1);
            group2 = HqUtils.getHqListByGoup(2);
            group3 = HqUtils.getHqListByGoup(3);
            group4 = HqUtils.getHqListByGoup(4);
            group5 = HqUtils.getHqListByGoup(5);
            group6 = HqUtils.getHqListByGoup(6);
            group7 = HqUtils.getHqListByGoup(7);
        }


        // Each grid gets its own GridLayoutManager, because a RecyclerView layout manager can be
        // attached to only one RecyclerView. All of them use the same column count.
        GridLayoutManager layoutManager0 = new GridLayoutManager(this, column);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, column);
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, column);
        GridLayoutManager layoutManager3 = new GridLayoutManager(this, column);
        GridLayoutManager layoutManager4 = new GridLayoutManager(this, column);
        GridLayoutManager layoutManager5 = new GridLayoutManager(this, column);
        GridLayoutManager layoutManager6 = new GridLayoutManager(this, column);

        GridLayoutManager layoutManager7 = new GridLayoutManager(this, column);

        // Built from common_5 and column, and the same instance is added to all eight grids below.
        itemdecoration = new SpacesItemDecoration((int)common_5, column);

        group0_list.setLayoutManager(layoutManager0);
        group0_list.setItemAnimator(new DefaultItemAnimator());
        group0_list.addItemDecoration(itemdecoration);

        group1_list.setLayoutManager(layoutManager1);
        group1_list.setItemAnimator(new DefaultItemAnimator());
        group1_list.addItemDecoration(itemdecoration);

        group2_list.setLayoutManager(layoutManager2);
        group2_list.setItemAnimator(new DefaultItemAnimator());
        group2_list.addItemDecoration(itemdecoration);

        group3_list.setLayoutManager(layoutManager3);
        group3_list.setItemAnimator(new DefaultItemAnimator());
        group3_list.addItemDecoration(itemdecoration);

        group4_list.setLayoutManager(layoutManager4);
        group4_list.setItemAnimator(new DefaultItemAnimator());
        group4_list.addItemDecoration(itemdecoration);

        group5_list.setLayoutManager(layoutManager5);
        group5_list.setItemAnimator(new DefaultItemAnimator());
        group5_list.addItemDecoration(itemdecoration);

        group6_list.setLayoutManager(layoutManager6);
        group6_list.setItemAnimator(new DefaultItemAnimator());
        group6_list.addItemDecoration(itemdecoration);

        group7_list.setLayoutManager(layoutManager7);
        group7_list.setItemAnimator(new DefaultItemAnimator());
        group7_list.addItemDecoration(itemdecoration);


        // Fresh adapters are created over the current group lists on every call, replacing any
        // adapters set before.
        group0Adapter = new StockDragAdapter(group0_list, group0);
        group1Adapter = new StockTypeAdapter(group1, this);
        group2Adapter = new StockTypeAdapter(group2, this);
        group3Adapter = new StockTypeAdapter(group3, this);
        group4Adapter = new StockTypeAdapter(group4, this);
        group5Adapter = new StockTypeAdapter(group5, this);
        group6Adapter = new StockTypeAdapter(group6, this);
        group7Adapter = new StockTypeAdapter(group7, this);

        group0_list.setAdapter(group0Adapter);
        group1_list.setAdapter(group1Adapter);
        group2_list.setAdapter(group2Adapter);
        group3_list.setAdapter(group3Adapter);
        group4_list.setAdapter(group4Adapter);
        group5_list.setAdapter(group5Adapter);
        group6_list.setAdapter(group6Adapter);
        group7_list.setAdapter(group7Adapter);

        setHeight(group0, group0_list);
        setHeight(group1, group1_list);
        setHeight(group2, group2_list);
        setHeight(group3, group3_list);
        setHeight(group4, group4_list);
        setHeight(group5, group5_list);
        setHeight(group6, group6_list);
        setHeight(group7, group7_list);

        // Taps in groups 1 to 7 all go to handleGroup0 with the tapped entity, that group's
        // adapter and the tapped position.
        group1Adapter.setItemClickListener(new ViewClickable.ViewItemClickListener() {
            @Override
            public void onItemClick(int position, HqEntity entity) {
                handleGroup0(entity, group1Adapter, position);
            }
        });

        group2Adapter.setItemClickListener(new ViewClickable.ViewItemClickListener() {
            @Override
            public void onItemClick(int position, HqEntity entity) {
                handleGroup0(entity, group2Adapter, position);
            }
        });

        group3Adapter.setItemClickListener(new ViewClickable.ViewItemClickListener() {
            @Override
            public void onItemClick(int position, HqEntity entity) {
                handleGroup0(entity, group3Adapter, position);
            }
        });
        group4Adapter.setItemClickListener(new ViewClickable.ViewItemClickListener() {
            @Override
            public void onItemClick(int position, HqEntity entity) {
                handleGroup0(entity, group4Adapter, position);
            }
        });

        group5Adapter.setItemClickListener(new ViewClickable.ViewItemClickListener() {
            @Override
            public void onItemClick(int position, HqEntity entity) {
                handleGroup0(entity, group5Adapter, position);
            }
        });

        group6Adapter.setItemClickListener(new ViewClickable.ViewItemClickListener() {
            @Override
            public void onItemClick(int position, HqEntity entity) {
                handleGroup0(entity, group6Adapter, position);
            }
        });


        group7Adapter.setItemClickListener(new ViewClickable.ViewItemClickListener() {
            @Override
            public void onItemClick(int position, HqEntity entity) {
                handleGroup0(entity, group7Adapter, position);
            }
        });

        // Group 0's adapter reports three events through this listener: delete, plain tap and long
        // press.
        group0Adapter.setOnLongClickableListener(new LongClickable.LongClickableListener() {
            @Override
            public void delClick(HqEntity entity, int position) {
                // A delete moves the entity back to its home group and refreshes hqList through
                // handleDel.
                handleDel(entity);
            }

            @Override
            public void onClick(HqEntity entity, int position) {
                // A plain tap closes the screen. It returns the tapped group 0 position as
                // POSITION, together with the current REFRESH flag.
                Intent intent=new Intent();
                intent.putExtra("REFRESH", HqUtils.REFRESH);
                intent.putExtra("POSITION", position);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLongClick() { // 监控长按事件
                // A long press enters edit mode without saving or recording. Only the label text
                // changes here, not the color or background that the edit button applies.
                edit_btn.setText(complete);
                editMode = 1;
                group0Adapter.setMode(editMode);
                group0Adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * 说明：把右边add的添加到group0中，自己remove掉，然后把分组情况写回HqUtils.hqList
     *
     * @param entity
     * @param adapter
     * @param position
     */
    private void handleGroup0(HqEntity entity, StockTypeAdapter adapter, int position) {

        // The cap is checked before anything is removed from the source group, so a refused tap
        // leaves both groups unchanged.
        if (group0.size() >= max_num) {
            showToast("最多添加" + max_num + "个类型！");
        } else {
            // Asks the source adapter to drop the tapped position from its group.
            adapter.remove(position);
            // This orderid is provisional, because runSave2Db below renumbers by position. If
            // group 0 held six entries, this sets 5, the entity lands at index 6, and it ends with
            // orderid 6.
            entity.setOrderid(group0.size() - 1);
            group0.add(entity);
            group0Adapter.notifyDataSetChanged();

            // true marks an add, which record turns into LV4 "01".
            record(entity, true);

            // 标记行情首页菜单需要刷新
            HqUtils.REFRESH = true;

            // Only memory is updated here: the groups are renumbered and hqList is rebuilt, with
            // no database call in this method.
            runSave2Db();

            setHeight(group0, group0_list);
            setHeight(group1, group1_list);
            setHeight(group2, group2_list);
            setHeight(group3, group3_list);
            setHeight(group4, group4_list);
            setHeight(group5, group5_list);
            setHeight(group6, group6_list);
            setHeight(group7, group7_list);
        }
    }

    /**
     * Maps the entity's number to an LV3 code, sets LV4 from the add/remove flag and calls
     * StockUtils.record with level 4. Numbers 5, 7, 14 and 18, and any number the switch does not
     * list, leave LV3 at whatever it held before. For example, adding number 13 sets LV3 to "14"
     * and LV4 to "01".
     */
    private void record(HqEntity entity, boolean addorremove) {

        int number = entity.getNumber();

        // The codes do not follow the number directly. Numbers 8 to 12 and 15 to 17 map to the
        // same digits, 13 maps to 14, 19 to 25 add one, 26 to 51 add four, and 52 and 53 map to 28
        // and 29. Numbers 0 to 4 and 6 have codes of their own.
        switch (number) {
            case 0:
                StockHelper.LV3 = "05";
                break;
            case 1:
                StockHelper.LV3 = "13";
                break;
            case 2:
                StockHelper.LV3 = "18";
                break;
            case 3:
                StockHelper.LV3 = "19";
                break;
            case 4:
                StockHelper.LV3 = "27";
                break;

            case 5:
                break;
            case 6:
                StockHelper.LV3 = "06";
                break;
            case 7:
                break;
            case 8:
                StockHelper.LV3 = "08";
                break;
            case 9:
                StockHelper.LV3 = "09";
                break;

            case 10:
                StockHelper.LV3 = "10";
                break;
            case 11:
                StockHelper.LV3 = "11";
                break;
            case 12:
                StockHelper.LV3 = "12";
                break;
            case 13:
                StockHelper.LV3 = "14";
                break;
            case 14:
                break;

            case 15:
                StockHelper.LV3 = "15";
                break;
            case 16:
                StockHelper.LV3 = "16";
                break;
            case 17:
                StockHelper.LV3 = "17";
                break;
            case 18:
                break;

            case 19:
                StockHelper.LV3 = "20";
                break;
            case 20:
                StockHelper.LV3 = "21";
                break;

            case 21:
                StockHelper.LV3 = "22";
                break;
            case 22:
                StockHelper.LV3 = "23";
                break;
            case 23:
                StockHelper.LV3 = "24";
                break;
            case 24:
                StockHelper.LV3 = "25";
                break;

            case 25:
                StockHelper.LV3 = "26";
                break;

            case 26:
                StockHelper.LV3 = "30";
                break;
            case 27:
                StockHelper.LV3 = "31";
                break;
            case 28:
                StockHelper.LV3 = "32";
                break;
            case 29:
                StockHelper.LV3 = "33";
                break;

            case 30:
                StockHelper.LV3 = "34";
                break;
            case 31:
                StockHelper.LV3 = "35";
                break;
            case 32:
                StockHelper.LV3 = "36";
                break;
            case 33:
                StockHelper.LV3 = "37";
                break;

            case 34:
                StockHelper.LV3 = "38";
                break;
            case 35:
                StockHelper.LV3 = "39";
                break;
            case 36:
                StockHelper.LV3 = "40";
                break;
            case 37:
                StockHelper.LV3 = "41";
                break;
            case 38:
                StockHelper.LV3 = "42";
                break;
            case 39:
                StockHelper.LV3 = "43";
                break;

            case 40:
                StockHelper.LV3 = "44";
                break;
            case 41:
                StockHelper.LV3 = "45";
                break;
            case 42:
                StockHelper.LV3 = "46";
                break;
            case 43:
                StockHelper.LV3 = "47";
                break;

            case 44:
                StockHelper.LV3 = "48";
                break;
            case 45:
                StockHelper.LV3 = "49";
                break;
            case 46:
                StockHelper.LV3 = "50";
                break;
            case 47:
                StockHelper.LV3 = "51";
                break;

            case 48:
                StockHelper.LV3 = "52";
                break;

            case 49:
                StockHelper.LV3 = "53";
                break;
            case 50:
                StockHelper.LV3 = "54";
                break;
            case 51:
                StockHelper.LV3 = "55";
                break;


            case 52:
                StockHelper.LV3 = "28";
                break;
            case 53:
                StockHelper.LV3 = "29";
                break;

            default:
                break;

        }

        // false marks a removal and gives LV4 "02". handleDel, the only removal path here, does
        // not call this method.
        if (addorremove) {
            StockHelper.LV4 = "01";
        } else {
            StockHelper.LV4 = "02";
        }

        // Level 4 is recorded even when no case matched, so it then goes out with the earlier LV3.
        StockUtils.record(this,4);

    }

    /**
     * Like handleGroup0, this calls runSave2Db and sets HqUtils.REFRESH, so hqList picks up the
     * removal at once.
     */
    private void handleDel(HqEntity entity) {
        // The entity leaves group 0 first, through List.remove(Object), which drops the first
        // element equal to it.
        group0.remove(entity);
        group0Adapter.notifyDataSetChanged();
        // The home group comes from the entity's number through HqUtils, not from its grouptype,
        // which runSave2Db set to 0 while the entity sat in group 0.
        int group = HqUtils.getGroupByNum(entity.getNumber());
        // If the lookup returns 0 or any value outside 1 to 7, no case runs. The entity is then in
        // no group list, and the save below leaves it out of hqList.
        switch (group) {
            case 1:
                // Returned entries go to the front of their home group. The next runSave2Db
                // therefore gives them orderid 0 and moves every other entry in that group up by
                // one.
                group1.add(0,entity);
                group1Adapter.notifyDataSetChanged();
                setHeight(group1, group1_list);
                break;
            case 2:
                group2.add(0,entity);
                group2Adapter.notifyDataSetChanged();
                setHeight(group2, group2_list);
                break;
            case 3:
                group3.add(0,entity);
                group3Adapter.notifyDataSetChanged();
                setHeight(group3, group3_list);
                break;
            case 4:
                group4.add(0,entity);
                group4Adapter.notifyDataSetChanged();
                setHeight(group4, group4_list);
                break;
            case 5:
                group5.add(0,entity);
                group5Adapter.notifyDataSetChanged();
                setHeight(group5, group5_list);
                break;
            case 6:
                group6.add(0,entity);
                group6Adapter.notifyDataSetChanged();
                setHeight(group6, group6_list);
                break;
            case 7:
                group7.add(0,entity);
                group7Adapter.notifyDataSetChanged();
                setHeight(group7, group7_list);
                break;
        }
        HqUtils.REFRESH = true;
        runSave2Db();
        setHeight(group0, group0_list);

    }

    /**
     * 说明：已废弃，不再调整recyclerview的高度
     *
     * @param list
     * @param recyclerView
     */
    @Deprecated
    private void setHeight(List list, RecyclerView recyclerView) {
    }

    /**
     * 分组情况写回HqUtils.hqList
     */
    private void runSave2Db() {
        // Each entity's orderid becomes its index in its group and its grouptype the group number.
        // For example, entries A, B, C in group 2 get orderids 0, 1, 2 and grouptype 2. Entries
        // moved between groups take their new group here. No database call is made in this method.
        for (int i = 0; i < group0.size(); i++) {
            HqEntity entity = group0.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(0);
        }

        for (int i = 0; i < group1.size(); i++) {
            HqEntity entity = group1.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(1);
        }
        for (int i = 0; i < group2.size(); i++) {
            HqEntity entity = group2.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(2);
        }
        for (int i = 0; i < group3.size(); i++) {
            HqEntity entity = group3.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(3);
        }
        for (int i = 0; i < group4.size(); i++) {
            HqEntity entity = group4.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(4);
        }

        for (int i = 0; i < group5.size(); i++) {
            HqEntity entity = group5.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(5);
        }

        for (int i = 0; i < group6.size(); i++) {
            HqEntity entity = group6.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(6);
        }

        for (int i = 0; i < group7.size(); i++) {
            HqEntity entity = group7.get(i);
            entity.setOrderid(i);
            entity.setGrouptype(7);
        }

        // 从数据库加载时内存列表尚未创建
        if (HqUtils.hqList == null) {
            HqUtils.hqList = new ArrayList<HqEntity>();
        }
        // The same hqList instance is cleared and refilled in group 0 to 7 order rather than
        // replaced, so any holder of that reference sees the new layout.
        HqUtils.hqList.clear();
        HqUtils.hqList.addAll(group0);
        HqUtils.hqList.addAll(group1);
        HqUtils.hqList.addAll(group2);
        HqUtils.hqList.addAll(group3);
        HqUtils.hqList.addAll(group4);
        HqUtils.hqList.addAll(group5);
        HqUtils.hqList.addAll(group6);
        HqUtils.hqList.addAll(group7);

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent=new Intent();
            intent.putExtra("REFRESH", true);
            setResult(RESULT_OK, intent);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
                case 1:
                    finish();
                    goActivity(HqTypesActivity.class);
                    break;
            }
        }
    };

    /**
     * Back behaves like the close button, returning the current HqUtils.REFRESH. Unlike close, it
     * sets no LV3 and records nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent=new Intent();
            intent.putExtra("REFRESH", HqUtils.REFRESH);
            setResult(RESULT_OK, intent);
            finish();
        }
        // false is returned for every key, including back after finish has been called, so the
        // event is reported as not consumed.
        return false;
    }
}
