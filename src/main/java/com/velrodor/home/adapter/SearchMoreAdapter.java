/*
 * Shows AdvisorEntity results of a single kind in a RecyclerView; the kind and the highlight
 * keyword are fixed when the adapter is built. onCreateViewHolder picks the layout from the type
 * field, and SearchViewHolder caches text1 to text3. onBindViewHolder fills them in the branch for
 * that same type and highlights case-sensitive keyword matches through getHtmlVal. A row tap goes
 * from the holder to the ItemClickListener as the bound position.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.home.bean.AdvisorEntity;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;

import java.util.List;

public class SearchMoreAdapter extends RecyclerView.Adapter<SearchMoreAdapter.SearchViewHolder> implements IClickable {
    private List<AdvisorEntity> list;
    private Context context;
    private IClickable.ItemClickListener itemClickListener;
    private IClickable.ViewClickListener viewClickListener;
    /**
     * Set only in the constructor. It alone decides the layout and which fields are bound; the
     * entities' own type values are never read.
     */
    private int type;
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<AdvisorEntity> getList() {
        return list;
    }

    public void setList(List<AdvisorEntity> list) {
        this.list = list;
    }

    public SearchMoreAdapter(List<AdvisorEntity> list, Context context, int type, String keyword) {
        this.list = list;
        this.context = context;
        this.type = type;
        this.keyword = keyword;

    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        int layoutid = R.layout.search_tg_item_layout;
        // Types 2 and 3 use the tg layout, 4 the gd layout, and 5 and 7 the qz layout. Any other
        // value keeps the tg default.
        if (this.type == 2) {
            layoutid = R.layout.search_tg_item_layout;
        } else if (this.type == 3) {
            layoutid = R.layout.search_tg_item_layout;
        } else if (this.type == 4) {
            layoutid = R.layout.search_gd_item_layout;
        } else if (this.type == 5) {
            layoutid = R.layout.search_qz_item_layout;
        } else if (this.type == 7) {
            layoutid = R.layout.search_qz_item_layout;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
        SearchViewHolder holder = new SearchViewHolder(view);
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder hodler, int position) {
        AdvisorEntity entity = list.get(position);
        if (entity != null) {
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
            // This is the field, so every row takes the same branch. A type outside 2, 3, 4, 5 and
            // 7 sets no text, and a recycled row keeps its earlier content.
            if (type == 2) {
                hodler.text1.setText(getHtmlVal(keyword, userName));
                hodler.text2.setText(getHtmlVal(keyword, intro));
            } else if (type == 3) {
                hodler.text1.setText(getHtmlVal(keyword, pname));
                hodler.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, username)));
            } else if (type == 4) {
                hodler.text1.setText(getHtmlVal(keyword, title));
                hodler.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, userName)));
                // A null time clears text3, since setText3 skips null.
                if (time != null) {
                    hodler.setText3(DataUtils.getFormatTime2(time));
                } else {
                    hodler.text3.setText("");
                }
            } else if (type == 5) {
                hodler.text1.setText(getHtmlVal(keyword, title));
                hodler.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, userName)));
                // Negative popularity values display as zero, for example -1 as "0人正在看".
                if (pnum < 0) {
                    pnum = 0;
                }
                hodler.setText3(pnum + "人正在看");
                hodler.text3.setTextColor(Color.parseColor("#ff4900"));
            } else if (type == 7) {
                hodler.text1.setText(getHtmlVal(keyword, name));
                hodler.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, userName)));
                // Negative counts are clamped to zero before the count is wrapped in red font
                // tags; 2 renders as "还剩2个名额" with the 2 in red.
                if (count < 0) {
                    count = 0;
                }
                hodler.text3.setText(Html.fromHtml("还剩<font color='#ed1c1c'>" + count + "</font>个名额"));
            }
            // Stored so onClick can report the tapped row. A null entity skips this and leaves the
            // previous position.
            hodler.setPosition(position);

        }
    }

    /**
     * Replaces each exact, case-sensitive match of keyword with red font tags, then parses the
     * result as HTML. With keyword "ab", "xaby" shows "ab" in red, but "XABY" gets no highlight. A
     * null value gives an empty Spanned, and a null keyword leaves value without highlighting.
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

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void setItemClickListener(IClickable.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setViewClickListener(IClickable.ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private int position;

        public SearchViewHolder(View itemView) {
            super(itemView);
            this.text1 = (TextView) itemView.findViewById(R.id.text1);
            this.text2 = (TextView) itemView.findViewById(R.id.text2);
            this.text3 = (TextView) itemView.findViewById(R.id.text3);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setText1(String text) {
            if (text != null) {
                text1.setText(text);
            }
        }

        public void setText2(String text) {
            if (text != null) {
                text2.setText(text);
            }
        }

        /**
         * Skips null, so onBindViewHolder clears text3 through text3.setText when time is null.
         */
        public void setText3(String text) {
            if (text != null) {
                text3.setText(text);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the position from the last bind. itemClickListener is called without a null
            // check, so it must be set before rows can be tapped.
            if (this.position != -1) {
                itemClickListener.onItemClick(position);
            }
        }

    }
}
