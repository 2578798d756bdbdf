/*
 * Binds Optional entries to RecyclerView rows that show name, code, an optional type tag, the
 * current price and one further value chosen by sortType. onBindViewHolder reads each entry,
 * formats its numbers through DataUtils and writes them through the ViewHolder setters, which
 * ignore null. Taps on the further value's layout go to the ViewClickListener and taps elsewhere
 * on the row go to the ItemClickListener, each with the bound position. Both listeners must be set
 * before the user can tap, as the handlers call them without a null check.
 */
package com.velrodor.optional.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;

import java.util.List;

public class ZxAdapter extends RecyclerView.Adapter<ZxAdapter.ViewHolder> implements IClickable {

    private List<Optional> optionals;
    private ItemClickListener itemClickListener;
    private ViewClickListener viewClickListener;
    private int rise_bg, nomal_bg, fall_bg;
    /**
     * Selects the further value: 1 shows upDown with "%", 2 shows upDownVal, 3 shows the total
     * value; it starts at 1.
     */
    private int sortType = 1;

    public ZxAdapter(List<Optional> optionals, Context context) {
        this.optionals = optionals;
        rise_bg = R.drawable.round_rise_bg;
        nomal_bg = R.drawable.round_normal_bg;
        fall_bg = R.drawable.round_fall_bg;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Stores the list by reference; the caller must notify the adapter for the rows to change.
     */
    public void setOptionals(List<Optional> optionals) {
        this.optionals = optionals;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zx_list_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Optional optional = optionals.get(position);

        int tpflag = optional.getTpflag();

        double price = optional.getPrice();
        double updownVal = optional.getUpDownVal();
        int marketId = optional.getIMarketID();
        String code = optional.getSzLable();
        String type = StockUtils.getZxTag(marketId, code);
        String name = optional.getSzName();
        double totalvalue = optional.getTotalValue();
        holder.setCode(code);
        // When getZxTag returns an empty string the tag is hidden, and its text and background are
        // left as they were.
        if (!"".equals(type)) {
            int color = StockUtils.getZxTypeColor(type);
            holder.setType(type);
            holder.setTypeBg(color);
        }
        holder.showTypeText(!"".equals(type));
        // A priced row shows the value sortType selects, on a background chosen from the sign of
        // updownVal.
        if (price > 0) {
            holder.setNow(DataUtils.rahToStr2(price, tpflag));
            switch (sortType) {
                case 1:
                    holder.setOthers(DataUtils.rahToStr2(optional.getUpDown(), 2) + "%");
                    break;
                case 2:
                    holder.setOthers(DataUtils.rahToStr2(optional.getUpDownVal(), tpflag));
                    break;
                case 3:
                    // -1 and 0 are both treated as having no total value and show "--"; any other
                    // value goes through amount2Str with 2.
                    if (totalvalue != -1f && totalvalue != 0) {
                        holder.setOthers(DataUtils.amount2Str(totalvalue, 2));
                    } else {
                        holder.setOthers("--");
                    }
                    break;
            }
            // getBgColor receives the three drawable ids, and setOthersBg uses its result as a
            // drawable resource id, not as a color.
            int bgColor = StockUtils.getBgColor((float) updownVal, nomal_bg, rise_bg, fall_bg);
            holder.setOthersBg(bgColor);
        } else {
            // Without a price, only sortType 3 still shows the total value; every other case shows
            // "--" on the neutral background.
            holder.setNow("--");
            if (sortType == 3) {
                if (totalvalue != -1f && totalvalue != 0) {
                    holder.setOthers(DataUtils.amount2Str(totalvalue, 2));
                } else {
                    holder.setOthers("--");
                }
            } else {
                holder.setOthers("--");
            }
            holder.setOthersBg(nomal_bg);
        }
        if (name != null && !name.equals(""))
            holder.setName(name);
        else
            holder.setName("--");
        // position is fixed when the row is bound, and the listeners are replaced on each bind so
        // a recycled row reports its new position.
        holder.getOthers_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewClickListener.onViewClick(position);
            }
        });
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return optionals.size();
    }

    @Override
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Holds the row's views, looked up once when the row is created, with setters that leave the
     * old text in place when given null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name, type, code, now, others;

        private LinearLayout others_layout;

        private View itemView;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            code = (TextView) view.findViewById(R.id.code);
            now = (TextView) view.findViewById(R.id.now);
            others = (TextView) view.findViewById(R.id.others);
            others_layout = (LinearLayout) view.findViewById(R.id.others_layout);
            // Stores the same view that was passed to the superclass, for getItemView.
            this.itemView = view;
        }

        public View getItemView() {
            return itemView;
        }

        public void showTypeText(boolean show) {
            if (show)
                type.setVisibility(View.VISIBLE);
            else
                type.setVisibility(View.GONE);
        }

        /**
         * A null name leaves the previous text, which on a recycled row belongs to the earlier
         * item.
         */
        public void setName(String nameStr) {
            if (nameStr != null)
                name.setText(nameStr);
        }

        public void setType(String typeStr) {
            if (typeStr != null)
                type.setText(typeStr);
        }

        /**
         * Takes a color value, whereas setOthersBg takes a drawable resource id.
         */
        public void setTypeBg(int color) {
            type.setBackgroundColor(color);
        }

        public void setOthersBg(int color) {
            others.setBackgroundResource(color);
        }

        public void setCode(String codeStr) {
            if (codeStr != null)
                code.setText(codeStr);
        }

        public void setNow(String nowStr) {
            if (nowStr != null)
                now.setText(nowStr);
        }

        public void setOthers(String othersStr) {
            if (othersStr != null)
                others.setText(othersStr);
        }

        public TextView getOthers() {
            return others;
        }

        public LinearLayout getOthers_layout() {
            return others_layout;
        }
    }

}
