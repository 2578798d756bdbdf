package com.velrodor.common.subject;

import android.content.Context;

import com.velrodor.common.subject.model.SubjectChangeInfo;

import java.util.ArrayList;
import java.util.List;

import app.market.QueryParams;
import app.model.ServiceInfo2;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import app.request.dispatch.TaskStarter;

/**
 * Requests the latest moves of the subject (theme) boards from the market servers, the list the
 * subject-change page shows.
 */
public final class SubjectManager {

    private SubjectManager() {
    }

    /**
     * @param type   the kind of boards (0 all)
     * @param count  how many changes
     * @param date   the day as yyyyMMdd, 0 for the latest trading day
     * @param offset the first change to return
     */
    public static void requestSubjectChangeList(Context context, int type, int count, long date, int offset, final SubjectCallback callback) {
        QueryParams params = new QueryParams();
        params.setFieldId(type);
        params.setBeginIndex(offset);
        params.setEndIndex(count);
        if (date > 0) {
            params.setSortType((int) date);
        }
        TaskStarter.requestMode2(context, params, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                List<SubjectChangeInfo> changes = new ArrayList<>();
                List<ServiceInfo2> items = result.getItems();
                if (items != null) {
                    for (ServiceInfo2 item : items) {
                        SubjectChangeInfo info = new SubjectChangeInfo();
                        info.type = item.rank;
                        info.time = formatTime(item.count);
                        info.name = item.title;
                        changes.add(info);
                    }
                }
                if (callback != null) {
                    callback.onResponse(new SubjectResponse(result.isSuccess(), changes));
                }
            }
        });
    }

    /**
     * The time of a change as HH:mm; the server sends HHmmss as a number (93512 is 09:35).
     */
    static String formatTime(int hhmmss) {
        StringBuilder sb = new StringBuilder(5);
        sb.append(hhmmss / 100);
        while (sb.length() < 4) {
            sb.insert(0, '0');
        }
        sb.insert(2, ':');
        return sb.toString();
    }
}
