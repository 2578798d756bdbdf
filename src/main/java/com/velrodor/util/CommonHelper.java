/*
 * Tracks, per logged-in user and per server date, which of eight numbered actions has already been
 * handled. It stores one ActionEntity row per user name through DBHelper. showBox reads that row,
 * creating it or resetting it on a new date, and answers whether a prompt should appear for an
 * action. updateAction then sets that action's flag, so the next showBox for the same date answers
 * false; it only changes an existing row, so showBox must have run for the user first. Visitors
 * are skipped by both methods, and getSouce separately maps a ticket id to one of eight source
 * labels.
 */
package com.velrodor.util;

import android.content.Context;

import com.velrodor.db.DBHelper;
import com.velrodor.entity.ActionEntity;
import com.velrodor.personal.activity.PersonalCenterApp;

import java.util.List;

/**
 * 公共方法
 */
public class CommonHelper {

    /**
     * String forms of the action numbers 1 to 8; the methods below take the int forms in
     * ACTION_NO_1 to ACTION_NO_8 instead.
     */
    public static String ACTIVITY_NO_1 = "1";

    public static String ACTIVITY_NO_2 = "2";

    public static String ACTIVITY_NO_3 = "3";

    public static String ACTIVITY_NO_4 = "4";

    public static String ACTIVITY_NO_5 = "5";

    public static String ACTIVITY_NO_6 = "6";

    public static String ACTIVITY_NO_7 = "7";

    public static String ACTIVITY_NO_8 = "8";

    /**
     * Action numbers understood by the switch statements in showBox and updateAction; any other
     * int falls to their default branch.
     */
    public static int ACTION_NO_1 = 1;

    public static int ACTION_NO_2 = 2;

    public static int ACTION_NO_3 = 3;

    public static int ACTION_NO_4 = 4;

    public static int ACTION_NO_5 = 5;

    public static int ACTION_NO_6 = 6;

    public static int ACTION_NO_7 = 7;

    public static int ACTION_NO_8 = 8;

    /**
     * Labels returned by getSouce: ticket id n yields ACTIVITY_SOURCE_n.
     */
    public static String ACTIVITY_SOURCE_1 = "股票锦囊每日领券";

    public static String ACTIVITY_SOURCE_2 = "股票锦囊-分享";

    public static String ACTIVITY_SOURCE_3 = "实时解盘每日领券";

    public static String ACTIVITY_SOURCE_4 = "实时解盘-分享";

    public static String ACTIVITY_SOURCE_5 = "会员有礼界面-分享";

    public static String ACTIVITY_SOURCE_6 = "竞猜大盘涨跌-参与竞猜";

    public static String ACTIVITY_SOURCE_7 = "竞猜大盘涨跌-分享";

    public static String ACTIVITY_SOURCE_8 = "竞猜大盘涨跌-猜对";

    public static String INTENT_ACTION_TICK_CALLBACK = "intent_action_tick_callback";

    /**
     * 获得来源
     */
    public static String getSouce(int ticketId) {
        // Preset to the first label so ids outside 1 to 8, such as 0 or 9, also return
        // ACTIVITY_SOURCE_1.
        String source = ACTIVITY_SOURCE_1;
        if (ticketId == 1) {
            source = ACTIVITY_SOURCE_1;
        } else if (ticketId == 2) {
            source = ACTIVITY_SOURCE_2;
        } else if (ticketId == 3) {
            source = ACTIVITY_SOURCE_3;
        } else if (ticketId == 4) {
            source = ACTIVITY_SOURCE_4;
        } else if (ticketId == 5) {
            source = ACTIVITY_SOURCE_5;
        } else if (ticketId == 6) {
            source = ACTIVITY_SOURCE_6;
        } else if (ticketId == 7) {
            source = ACTIVITY_SOURCE_7;
        } else if (ticketId == 8) {
            source = ACTIVITY_SOURCE_8;
        }
        return source;
    }

    /**
     * Returns true when a non-visitor user has not yet handled actionno for serverdate, and may
     * insert or update that user's row on the way. Example: the stored date matches and
     * ACTIVITY_NO_3 is true, so showBox(ctx, d, 3) returns false; with a different stored date all
     * flags are reset and any action returns true.
     */
    public static boolean showBox(Context context, String serverdate, int actionno) {
        boolean flag = false;
        if (PersonalCenterApp.getUSER().getIs_visitor() != 1) { // 如果不是游客
            String name = PersonalCenterApp.getUSER().getUid();
            // The user's uid is the row key; the lookup below matches it against the name column.
            DBHelper dbhelper = DBHelper.getInstance(context);
            // 单引号转义，避免拼接出错误的查询条件
            List<ActionEntity> mlist = dbhelper.queryWhere(ActionEntity.class, "name='" + (name == null ? null : name.replace("'", "''")) + "'");
            if (mlist != null && !mlist.isEmpty()) { // 之前已经存入过数据
                // Only the first matching row is read or changed; any further rows for the same
                // name are ignored.
                ActionEntity entity = mlist.get(0);
                if (DataUtils.checkDate(entity.getServerdate(), serverdate)) { // 前后时间相等
                    boolean temp = false;
                    // An action number outside 1 to 8 leaves temp false, so the method still
                    // returns true.
                    switch (actionno) {
                        case 1:
                            temp = entity.isACTIVITY_NO_1();
                            break;
                        case 2:
                            temp = entity.isACTIVITY_NO_2();
                            break;
                        case 3:
                            temp = entity.isACTIVITY_NO_3();
                            break;
                        case 4:
                            temp = entity.isACTIVITY_NO_4();
                            break;
                        case 5:
                            temp = entity.isACTIVITY_NO_5();
                            break;
                        case 6:
                            temp = entity.isACTIVITY_NO_6();
                            break;
                        case 7:
                            temp = entity.isACTIVITY_NO_7();
                            break;
                        case 8:
                            temp = entity.isACTIVITY_NO_8();
                            break;

                        default:
                            break;
                    }
                    if (!temp) { // 当前活动没访问过
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else { // 时间不相等，要修改前后时间，并且当日的数据恢复为false
                    // A new date clears all eight flags and writes the row back by id; the result
                    // is true without checking actionno.
                    entity.setServerdate(serverdate);
                    entity.setACTIVITY_NO_1(false);
                    entity.setACTIVITY_NO_2(false);
                    entity.setACTIVITY_NO_3(false);
                    entity.setACTIVITY_NO_4(false);
                    entity.setACTIVITY_NO_5(false);
                    entity.setACTIVITY_NO_6(false);
                    entity.setACTIVITY_NO_7(false);
                    entity.setACTIVITY_NO_8(false);
                    dbhelper.update(entity, "id=" + entity.getId());
                    flag = true;
                }

            } else {
                // First call for this user: a row holding name and date is saved and true is
                // returned.
                ActionEntity entity = new ActionEntity();
                entity.setName(name);
                entity.setServerdate(serverdate);
                dbhelper.save(entity);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Marks actionno as handled on the user's existing row; if no row exists yet, nothing is
     * saved. The stored server date is not touched, so the flag counts for whatever date showBox
     * last stored.
     */
    public static void updateAction(Context context, int actionno) {
        if (PersonalCenterApp.getUSER().getIs_visitor() != 1) { // 如果不是游客
            String name = PersonalCenterApp.getUSER().getUid();
            DBHelper dbhelper = DBHelper.getInstance(context);
            // 单引号转义，避免拼接出错误的查询条件
            List<ActionEntity> mlist = dbhelper.queryWhere(ActionEntity.class, "name='" + (name == null ? null : name.replace("'", "''")) + "'");
            if (mlist != null && !mlist.isEmpty()) { // 之前已经存入过数据
                ActionEntity entity = mlist.get(0);
                switch (actionno) {
                    case 1:
                        entity.setACTIVITY_NO_1(true);
                        break;
                    case 2:
                        entity.setACTIVITY_NO_2(true);
                        break;
                    case 3:
                        entity.setACTIVITY_NO_3(true);
                        break;
                    case 4:
                        entity.setACTIVITY_NO_4(true);
                        break;
                    case 5:
                        entity.setACTIVITY_NO_5(true);
                        break;
                    case 6:
                        entity.setACTIVITY_NO_6(true);
                        break;
                    case 7:
                        entity.setACTIVITY_NO_7(true);
                        break;
                    case 8:
                        entity.setACTIVITY_NO_8(true);
                        break;

                    default:
                        break;
                }
                // Runs even when actionno matched no case, rewriting the row unchanged.
                dbhelper.update(entity, "id=" + entity.getId());
            }
        }
    }


}
