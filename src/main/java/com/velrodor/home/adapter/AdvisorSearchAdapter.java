/*
 * Shows mixed AdvisorEntity search results in a RecyclerView, where each entity's own type picks
 * its row style. getItemViewType returns that type. onCreateViewHolder inflates a layout for it
 * and builds a SearchViewHolder that looks up either the stock-row views (type 1) or three generic
 * text views, and onBindViewHolder fills them in the matching branch. Stock rows show a market
 * icon, a highlighted code and name, and an add button whose clicks go to mOnClickListener. Other
 * rows render text with keyword highlighting via getHtmlVal. A tap on a whole row is passed as its
 * position to the ItemClickListener given to setItemClickListener.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.AdvisorEntity;
import com.velrodor.optional.util.IClickable;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.util.DataUtils;

import java.util.List;

public class AdvisorSearchAdapter extends RecyclerView.Adapter<AdvisorSearchAdapter.SearchViewHolder> implements IClickable {
    private List<AdvisorEntity> list;
    private Context context;
    private IClickable.ItemClickListener itemClickListener;
    private IClickable.ViewClickListener viewClickListener;
    /**
     * The search text to highlight. The stock-row branch of onBindViewHolder overwrites this field
     * with its upper-case form.
     */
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

    public AdvisorSearchAdapter(List<AdvisorEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Type 1 uses the stock list layout, 4 the gd layout, and 5 and 7 the qz layout. Types 2,
        // 3 and any others fall back to the tg layout.
        int layoutid = R.layout.search_tg_item_layout;
        if (type == 1) {
            layoutid = R.layout.main_stock_search_list_item_layout;
        } else if (type == 2) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutid, parent, false);
        SearchViewHolder holder = new SearchViewHolder(view, type);
        // The holder is the row's own click listener, so a tap anywhere on the row reaches
        // SearchViewHolder.onClick.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder hodler, int position) {
        AdvisorEntity entity = list.get(position);
        if (entity != null) {
            // Read from the entity rather than the holder. It always matches the holder's layout
            // because getItemViewType returns this same value.
            int type = entity.getType();
            if (type == 1) {
                // Only an isadd of -1 makes the add button active. rightlayout then gets the
                // shared listener and carries the entity as its tag, which mOnClickListener reads
                // back. The op background is restored from the copy taken when the holder was
                // built, because a recycled holder may still show the inactive drawable set below.
                if (entity.getIsadd() == -1) {
                    if (hodler.rightlayout != null) {
                        hodler.rightlayout.setOnClickListener(mOnClickListener);
                        hodler.rightlayout.setTag(entity);
                    }
                    hodler.op.setBackground(hodler.opBackground);
                } else {
                    // Clearing the listener and tag stops a recycled row from acting on an earlier
                    // entity. If a later bind attaches a listener again, setOnClickListener makes
                    // the view clickable again.
                    if (hodler.rightlayout != null) {
                        hodler.rightlayout.setOnClickListener(null);
                        hodler.rightlayout.setClickable(false);
                        hodler.rightlayout.setTag(null);
                    }
                    hodler.op.setBackgroundResource(R.drawable.search_btn_07);
                }

                // The group type picks the icon first; only groups not listed fall through to
                // setcode ranges and then to the stock type. For example, setcode 20 in an
                // unlisted group gets search_icon_13 and setcode 43 gets search_icon_07. Any other
                // setcode is resolved through getStockType, and keys with no match get
                // search_icon_00.
                int grouptype = StockUtils.getGroupType(entity.getSetcode(), entity.getCodestr());
                switch (grouptype) {
                    case 0:
                        hodler.icon.setBackgroundResource(R.drawable.search_icon_11);
                        break;
                    case 1:
                        hodler.icon.setBackgroundResource(R.drawable.search_icon_06);
                        break;
                    case 2:
                        hodler.icon.setBackgroundResource(R.drawable.search_icon_06);
                        break;
                    case 8:
                        hodler.icon.setBackgroundResource(R.drawable.search_icon_03);
                        break;
                    case 7:
                        hodler.icon.setBackgroundResource(R.drawable.search_icon_04);
                        break;
                    case 4:
                        hodler.icon.setBackgroundResource(R.drawable.search_icon_07);
                        break;
                    case 5:
                        hodler.icon.setBackgroundResource(R.drawable.search_icon_13);
                        break;
                    default:
                        if (entity.getSetcode() > 17 && entity.getSetcode() < 41) {
                            hodler.icon.setBackgroundResource(R.drawable.search_icon_13);
                        } else if (entity.getSetcode() > 40 && entity.getSetcode() < 46) {
                            hodler.icon.setBackgroundResource(R.drawable.search_icon_07);
                        } else {
                            int key = StockUtils.getStockType(entity.getSetcode(), entity.getCodestr());
                            if (key == 0 || key == 8 || key == 24) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_02);
                            } else if (key == 10) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_01);
                            } else if (key == 2 || key == 3 || key == 4 || key == 5) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_05);
                            } else if (key == 12 || key == 13 || key == 14 || key == 15) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_05);
                            } else if (key == 6 || key == 16 || key == 19) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_08);
                            } else if (key == 7) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_10);
                            } else if (key == 17) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_09);
                            } else if (key == 20) {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_12);
                            } else {
                                hodler.icon.setBackgroundResource(R.drawable.search_icon_00);
                            }
                        }
                        break;
                }

                String codestr = entity.getCodestr();
                String codename = entity.getCodename();
                // Matching uses the upper-case keyword, but on the first bind the markup keeps the
                // keyword as typed. With keyword "ab" and code "600AB", "AB" becomes "<font
                // color='#ed1c1c'>ab</font>", so the row shows "600ab" with the match in red.
                // Because the field itself is reassigned, later binds use the upper-case form both
                // for matching and in the markup.
                if (keyword != null) {
                    String strhtml = "<font color='#ed1c1c'>" + keyword + "</font>";
                    keyword = keyword.toUpperCase();
                    if (codestr.indexOf(keyword) >= 0) {
                        codestr = codestr.replace(keyword, strhtml);
                    }
                    if (codename.indexOf(keyword) >= 0) {
                        codename = codename.replace(keyword, strhtml);
                    }
                }
                hodler.code.setText(Html.fromHtml(codestr));
                hodler.name.setText(Html.fromHtml(codename));
            } else {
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
                    // Negative popularity values display as zero, for example -3 as "0人正在看". The
                    // color is set again on every bind of this type.
                    if (pnum < 0) {
                        pnum = 0;
                    }
                    hodler.setText3(pnum + "人正在看");
                    hodler.text3.setTextColor(Color.parseColor("#ff4900"));
                } else if (type == 7) {
                    hodler.text1.setText(getHtmlVal(keyword, name));
                    hodler.text2.setText(TextUtils.concat("创建者：", getHtmlVal(keyword, userName)));
                    // Negative counts are clamped to zero. The count is wrapped in red font tags,
                    // so 5 renders as "还剩5个名额" with the 5 in red.
                    if (count < 0) {
                        count = 0;
                    }
                    hodler.text3.setText(Html.fromHtml("还剩<font color='#ed1c1c'>" + count + "</font>个名额"));
                }
            }
            // Stored so onClick can report which row was tapped. A null entity skips this, and the
            // holder keeps its previous position.
            hodler.setPosition(position);
        }
    }

    /**
     * Works on a local copy of the keyword and matches the upper-case keyword against value. Each
     * match is replaced with red font tags holding the keyword as passed in. With keyword "ab",
     * "Fund AB" becomes "Fund <font color='#ed1c1c'>ab</font>", while a value that contains only
     * lower-case "ab" gets no highlight. A null value gives an empty Spanned.
     */
    private Spanned getHtmlVal(String keyword, String value) {
        if (keyword != null) {
            String strhtml = "<font color='#ed1c1c'>" + keyword + "</font>";
            keyword = keyword.toUpperCase();
            if (value != null && value.indexOf(keyword) >= 0) {
                value = value.replace(keyword, strhtml);
            }
        }
        return Html.fromHtml(value == null ? "" : value);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the entity's type is the view type, RecyclerView keeps separate recycling pools
        // for stock rows and for each other kind.
        return list.get(position).getType();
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

    /**
     * Caches the views for one row. Which fields are set depends on the type given to the
     * constructor: code, name, icon, op, oplayout and rightlayout stay null for non-stock rows,
     * and text1 to text3 stay null for stock rows.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView code;
        TextView name;
        ImageView icon;
        ImageView op;
        Drawable opBackground;
        LinearLayout oplayout;
        int position;
        TextView text1;
        TextView text2;
        TextView text3;
        LinearLayout rightlayout;

        public SearchViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 1) {
                this.code = (TextView) itemView.findViewById(R.id.search_item_code);
                this.name = (TextView) itemView.findViewById(R.id.search_item_name);
                this.op = (ImageView) itemView.findViewById(R.id.search_item_op);
                // Kept so onBindViewHolder can put back the layout's own background after it has
                // swapped in the inactive drawable.
                this.opBackground = this.op.getBackground();
                this.oplayout = (LinearLayout) itemView.findViewById(R.id.stock_op_layout);
                this.rightlayout = (LinearLayout) itemView.findViewById(R.id.rightlayout);
                this.icon = (ImageView) itemView.findViewById(R.id.icon);
            } else {
                this.text1 = (TextView) itemView.findViewById(R.id.text1);
                this.text2 = (TextView) itemView.findViewById(R.id.text2);
                this.text3 = (TextView) itemView.findViewById(R.id.text3);
            }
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
         * Skips null, so callers that need to clear text3 call text3.setText directly.
         */
        public void setText3(String text) {
            if (text != null) {
                text3.setText(text);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports the position from the last bind. itemClickListener is called without a null
            // check, so it must be set before any row can be tapped.
            if (this.position != -1) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    /**
     * One listener is shared by all active add buttons, and the entity comes from the view tag set
     * in onBindViewHolder. Status 0 calls updateOptional with "1" and true, status -2 shows the
     * optional_add_err message, and any other status does nothing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdvisorEntity entity = (AdvisorEntity) v.getTag();
            int type = OptionalOperation.getOptionalStatus(context, entity.getSetcode(), entity.getCodestr());
            if (type == 0) {
                OptionalOperation.updateOptional(context, entity.getSetcode(), entity.getCodestr(), "1", true);
            } else if (type == -2) {
                Toast.makeText(context, context.getResources().getString(R.string.optional_add_err), Toast.LENGTH_SHORT).show();
            }
        }
    };
}
