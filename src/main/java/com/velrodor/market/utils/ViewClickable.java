package com.velrodor.market.utils;

import com.velrodor.market.HqEntity;

/**
 * Lets a view accept two callbacks: one reports a plain position click, the other a position
 * together with its HqEntity.
 */
public interface ViewClickable {
    void setViewClickListener(ViewClickListener listener);

    void setItemClickListener(ViewItemClickListener listener);

    public interface ViewClickListener {
        void onViewClick(int pos);
    }

    public interface ViewItemClickListener {
        void onItemClick(int pos, HqEntity entity);
    }
}
