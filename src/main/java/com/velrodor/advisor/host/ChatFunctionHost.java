/*
 * Sets up the chat screen's header: the title text, a horizontal row of tabs built from the
 * "rightList" array in params, and, for type 1, a menu of three AdvisorChatMenuView items. All
 * wiring happens once in the constructor. Afterwards only onClick runs, and it shares just the
 * menu panel field with the constructor, showing or hiding it.
 */
package com.velrodor.advisor.host;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.activity.AdvisorChatActivity;
import com.velrodor.advisor.adapter.AdvisorChatTabAdapter;
import com.velrodor.advisor.widget.AdvisorChatMenuView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Functions around the chat list: the title, the row of the group's rights (tabs) and the group
 * menu (do-not-disturb, leave the group, group introduction) behind the menu button.
 */
public class ChatFunctionHost implements View.OnClickListener {
    /**
     * Menu panel that onClick shows and hides; it is looked up for every type, but only type 1
     * gives it a click listener.
     */
    private final View mMenuLayout;

    public ChatFunctionHost(AdvisorChatActivity activity, int type, String targetId, String groupId, String title, JSONObject params) {
        TextView titleView = (TextView) activity.findViewById(R.id.up_advisor_tv_title);
        titleView.setText(title);

        List<AdvisorChatTabAdapter.TabItem> tabs = new ArrayList<>();
        // optJSONArray gives null when the key is missing or is not an array, so then no tabs are
        // made.
        JSONArray rights = params.optJSONArray("rightList");
        if (rights != null) {
            for (int i = 0; i < rights.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed to TabItem as is.
                tabs.add(new AdvisorChatTabAdapter.TabItem(rights.optJSONObject(i)));
            }
        }
        RecyclerView tabView = (RecyclerView) activity.findViewById(R.id.up_advisor_tab_list);
        // Tabs run left to right, not reversed.
        tabView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        tabView.setAdapter(new AdvisorChatTabAdapter(activity, groupId, tabs, params));
        // With no rightList or an empty one, the row is hidden; for example rightList [] gives
        // GONE.
        tabView.setVisibility(tabs.isEmpty() ? View.GONE : View.VISIBLE);

        mMenuLayout = activity.findViewById(R.id.up_advisor_menu_layout);
        LinearLayout menuList = (LinearLayout) activity.findViewById(R.id.up_advisor_menu_list);
        // Only group chats (type 1) have a menu.
        View menuButton = activity.findViewById(R.id.up_advisor_iv_menu);
        if (type == 1) {
            AdvisorChatMenuView disturb = new AdvisorChatMenuView(activity);
            disturb.initGroupDisturbData(groupId);
            AdvisorChatMenuView exit = new AdvisorChatMenuView(activity);
            exit.initGroupExitData(title, groupId);
            AdvisorChatMenuView brief = new AdvisorChatMenuView(activity);
            // isNull is true both for a missing key and for JSON null, so either case passes null
            // instead of the text optString would return.
            brief.initGroupBriefData(params.isNull("introUrl") ? null : params.optString("introUrl"));
            // Items are added in this order, so the menu lists do-not-disturb, leave and
            // introduction in that sequence.
            for (AdvisorChatMenuView item : new AdvisorChatMenuView[]{disturb, exit, brief}) {
                item.setClickListener(this);
                menuList.addView(item);
            }
            menuButton.setVisibility(View.VISIBLE);
            // The button and the panel both use this object as listener, and onClick tells them
            // apart only by view id.
            menuButton.setOnClickListener(this);
            mMenuLayout.setOnClickListener(this);
        } else {
            menuButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The menu button opens the menu; a menu item or the shade around it closes it.
        if (v.getId() == R.id.up_advisor_iv_menu) {
            // Pressing the button again while the panel shows hides it, so the button toggles
            // rather than only opening.
            mMenuLayout.setVisibility(mMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            mMenuLayout.setVisibility(View.GONE);
        }
    }
}
