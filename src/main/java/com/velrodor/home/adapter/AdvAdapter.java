/*
 * Turns a list of AdvisorEntity search results into rows for a ListView-style adapter, with one
 * row style per adapter instance. The constructor picks a layout from type once. getView inflates
 * that layout, or reuses a recycled row through a ViewHolder tag, and fills text1 to text3 from
 * the entity fields for that same type. Text that matches the keyword from setKeyword is wrapped
 * in red font markup by getHtmlVal and rendered with Html.fromHtml.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.home.bean.AdvisorEntity;
import com.velrodor.util.DataUtils;

import java.util.List;

public class AdvAdapter extends BaseAdapter {
    private List<AdvisorEntity> list;
    private Context context;
    /**
     * Set only in the constructor. It picks both the layout and the getView branch, so every row
     * goes through the same branch.
     */
    private int type = 0;
    private int layoutid = R.layout.search_tg_item_layout;
    /**
     * May stay null, in which case getHtmlVal renders values without highlighting.
     */
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<AdvisorEntity> getList() {
        return list;
    }

    public void setList(List<AdvisorEntity> list) {
        // Only swaps the reference; getCount and getView read the new list the next time they are
        // called.
        this.list = list;
    }

    public AdvAdapter(List<AdvisorEntity> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
        // Types 2 and 3 keep the tg layout, 4 uses the gd layout, and 5 and 7 use the qz layout.
        // Any other type keeps the tg layout from the field initializer.
        if (type == 2) {
            layoutid = R.layout.search_tg_item_layout;
        } else if (type == 3) {
            layoutid = R.layout.search_tg_item_layout;
        } else if (type == 4) {
            layoutid = R.layout.search_gd_item_layout;
        } else if (type == 5) {
            layoutid = R.layout.search_qz_item_layout;
        } else if (type == 7) {
            layoutid = R.layout.search_qz_item_layout;
        }
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a new row is inflated. Recycled rows reuse the cached
        // TextViews, so each branch below must set every field it shows, or the row keeps text
        // from an earlier entity.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AdvisorEntity entity = list.get(position);
        // A null entry returns the row unchanged, still holding whatever text it last showed.
        if (entity != null && entity != null) {
            String userName = entity.getUserName();
            String intro = entity.getIntro(); // 个人简介
            String username = entity.getUsername(); // 创建者
            entity.getGroupId();
            String pname = entity.getPortfolioName(); // 基金组名称

            String name = entity.getName(); // 名额名称
            String title = entity.getTitle(); // 活动标题
            entity.getUserId();

            int pnum = entity.getPeopleNum(); // 人气值
            int count = entity.getRemainedCount(); // 剩余个数
            String time = entity.getCreateTime(); // 创建时间
            if (type == 2) {
                holder.text1.setText(getHtmlVal(keyword, userName));
                holder.text2.setText(getHtmlVal(keyword, intro));
            } else if (type == 3) {
                holder.text1.setText(getHtmlVal(keyword, pname));
                holder.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, username)));
            } else if (type == 4) {
                holder.text1.setText(getHtmlVal(keyword, title));
                holder.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, userName)));
                // A null time clears text3, so a recycled row does not keep another entry's time.
                if (time != null) {
                    holder.text3.setText(DataUtils.getFormatTime2(time));
                } else {
                    holder.text3.setText("");
                }
            } else if (type == 5) {
                holder.text1.setText(getHtmlVal(keyword, title));
                holder.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, userName)));
                // Negative counts display as zero; for example, -3 becomes "0人正在看".
                if (pnum < 0) {
                    pnum = 0;
                }
                holder.text3.setText(pnum + "人正在看");
                holder.text3.setTextColor(Color.parseColor("#ff4900"));
            } else if (type == 7) {
                holder.text1.setText(getHtmlVal(keyword, name));
                holder.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, userName)));
                if (count < 0) {
                    count = 0;
                }
                holder.text3.setText(Html.fromHtml("还剩<font color='#ed1c1c'>" + count + "</font>个名额"));
            }
        }
        return convertView;
    }

    /**
     * Wraps every exact, case-sensitive match of keyword in red font tags, then parses the result
     * as HTML. For keyword "ab" and value "xaby", the string becomes "x<font
     * color='#ed1c1c'>ab</font>y", so only "ab" shows in red. A null value gives an empty Spanned.
     */
    private Spanned getHtmlVal(String keyword, String value) {
        if (keyword != null) {
            String strhtml = "<font color='#ed1c1c'>" + keyword + "</font>";
            if (value != null && value.indexOf(keyword) >= 0) {
                value = value.replace(keyword, strhtml);
            }
        }
        return Html.fromHtml(value == null ? "" : value);
    }

    class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
    }
}
