/*
 * Callback contract for list items holding HqEntity: delete and click pass the entity and its
 * position, while a long press passes neither.
 */
package com.velrodor.market.utils;

import com.velrodor.market.HqEntity;

public interface LongClickable {

    interface LongClickableListener {
        void delClick(HqEntity entity, int position);

        void onClick(HqEntity entity, int position);

        /**
         * 自选股长按，进入编辑状态
         */
        void onLongClick();
    }

    /**
     * @param listener 回调接口
     */
    void setOnLongClickableListener(LongClickableListener listener);
}
