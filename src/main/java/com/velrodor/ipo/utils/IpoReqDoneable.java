/*
 * Lets an implementer register two callbacks: one gets a result list of any element type, the
 * other a list of CalendarEntity.
 */
package com.velrodor.ipo.utils;

import com.velrodor.ipo.entity.CalendarEntity;

import java.util.ArrayList;

public interface IpoReqDoneable {
    public void setIpoReqDoneableListener(IpoReqDoneableListener listener);

    public interface IpoReqDoneableListener {

        void reqDone(ArrayList<?> result);
    }

    public void setIpoMarketDataDoneListener(IpoMarketDataDoneListener listener);

    interface IpoMarketDataDoneListener {

        void reqMarketDone(ArrayList<CalendarEntity> result);
    }
}
