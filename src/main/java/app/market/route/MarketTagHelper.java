/*
 * Turns a PayOrder and three display flags into the tags shown for it, and supplies what each tag
 * needs. buildTagIds picks an ordered list of tag resource ids from the VIP, limit and F10 flags,
 * the order's type and status, and MarketManager feature switches. buildCodeKey encodes the status
 * category and flag combination as a short string. getLabel, getGroupFlag and canShow each take
 * one tag id: every id buildTagIds can add has a label, and the level-2 ids also get an icon.
 * canShow returns false for those same level-2 ids when the L2 configuration is off and trade
 * access is missing.
 */
package app.market.route;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.velrodor.common.AppConfig;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketManager;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketStringIds;

import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.util.QuoteColors;
import app.util.UserServiceChecks;

import java.util.ArrayList;
import java.util.List;

public class MarketTagHelper {

    /**
     * The result keeps insertion order, which the branch order below sets. isLimit matters only
     * when isVip is false, and isF10 only when it is true. A non-index order whose status is
     * neither confirmed nor retryable gets an empty list. For example, isVip false and isLimit
     * false on an index or fund order gives just tag_basic.
     */
    public static List<Integer> buildTagIds(@NonNull PayOrder item,boolean isLimit,boolean isVip,boolean isF10) {
        List<Integer> tagNames = new ArrayList<>();
        if(isVip){
            if(QuoteColors.isIndexOrFund(item.type)){
                // The two F10 head tags go before tag_vip; the remaining F10 tags are added after
                // it.
                if(isF10){
                    tagNames.add(MarketIdRes.tag_f10_head);
                    tagNames.add(MarketIdRes.tag_l2_f10);
                }
                tagNames.add(MarketIdRes.tag_vip);
                if(isF10){
                    tagNames.add(MarketIdRes.tag_f10);
                    // HK tags are added only for HK-market items inside the F10 branch, and each
                    // optional one sits behind its own MarketManager switch.
                    if(QuoteColors.isHkMarket(item.type)) {
                        tagNames.add(MarketIdRes.tag_hk);
                        if (MarketManager.isHqEnabled()) {
                            tagNames.add(MarketIdRes.tag_hk_quote);
                        }
                        tagNames.add(MarketIdRes.tag_index);
                        if (MarketManager.isAlarmEnabled()) {
                            tagNames.add(MarketIdRes.tag_alarm);
                        }
                        if(MarketManager.isStockEnabled()) {
                            tagNames.add(MarketIdRes.tag_l2_hk_1);
                            tagNames.add(MarketIdRes.tag_l2_hk_2);
                            tagNames.add(MarketIdRes.tag_l2_hk_3);
                        }
                    }
                }
                // tag_l2 and tag_dde end the VIP index or fund list whether or not isF10 is set.
                if(MarketManager.isStockEnabled()) {
                    tagNames.add(MarketIdRes.tag_l2);
                    tagNames.add(MarketIdRes.tag_dde);
                }
            }else{
                // The confirmed check runs before the retryable one, so an order passing both gets
                // the confirmed tags.
                if(PayStatusUtils.isConfirmedWithType(item.status,item.type)){
                    if(isF10) {
                        tagNames.add(MarketIdRes.tag_confirmed);
                        tagNames.add(MarketIdRes.tag_stock);
                        tagNames.add(MarketIdRes.tag_f10);
                        // The index tag here depends on the order's code, not its type.
                        if(MarketDisplayUtils.isIndexCode(item.code)) {
                            tagNames.add(MarketIdRes.tag_index);
                        }
                    }
                    tagNames.add(MarketIdRes.tag_vip);
                    if(MarketManager.isStockEnabled()){
                        tagNames.add(MarketIdRes.tag_l2);
                    }
                }else if(PayStatusUtils.isRetryableError(item.type)){
                    if(isF10) {
                        tagNames.add(MarketIdRes.tag_stock);
                    }
                    tagNames.add(MarketIdRes.tag_vip);
                    if(MarketManager.isStockEnabled()){
                        tagNames.add(MarketIdRes.tag_l2);
                    }
                }
            }
        }else{
            if(QuoteColors.isIndexOrFund(item.type)){
                if(isLimit) {
                    tagNames.add(MarketIdRes.tag_limit_head);
                    tagNames.add(MarketIdRes.tag_limit_second);
                    tagNames.add(MarketIdRes.tag_basic);
                    if(MarketManager.isStockEnabled()) {
                        tagNames.add(MarketIdRes.tag_l2_limit_1);
                        tagNames.add(MarketIdRes.tag_l2_limit_2);
                    }
                    tagNames.add(MarketIdRes.tag_limit_index);
                    tagNames.add(MarketIdRes.tag_limit_tail);
                }else {
                    tagNames.add(MarketIdRes.tag_basic);
                }
            }else {
                // Non-VIP, non-index orders follow the same status split as the VIP branch but
                // never add level-2 tags.
                if(PayStatusUtils.isConfirmedWithType(item.status,item.type)){
                    if(isLimit) {
                        tagNames.add(MarketIdRes.tag_stock);
                        tagNames.add(MarketIdRes.tag_basic);
                        tagNames.add(MarketIdRes.tag_limit_tail);
                    }else {
                        tagNames.add(MarketIdRes.tag_basic);
                    }
                }else if(PayStatusUtils.isRetryableError(item.type)){
                    if(isLimit) {
                        tagNames.add(MarketIdRes.tag_stock);
                        tagNames.add(MarketIdRes.tag_basic);
                    }else {
                        tagNames.add(MarketIdRes.tag_basic);
                    }
                }
            }
        }
        return tagNames;
    }

    /**
     * The key has the form status_mode. Status is 0 for confirmed, 1 for retryable, 2 for HK
     * market, 3 for pending and -1 otherwise, tested in that order. Mode is 2 for VIP with F10, 3
     * for VIP without it, 0 for non-VIP limit and 1 for other non-VIP orders. append(int) writes
     * decimal, so 0x02 becomes 2. Example: a retryable non-VIP order without limit gives 1_1. The
     * capacity of 3 is only a starting size, and -1_0 grows past it.
     */
    public static String buildCodeKey(@NonNull PayOrder item,boolean isLimit,boolean isVip,boolean isF10) {
        StringBuilder sb = new StringBuilder(3);
        if (PayStatusUtils.isConfirmedWithType(item.status,item.type)) {
            sb.append(0);
        }else if(PayStatusUtils.isRetryableError(item.type)){
            sb.append(1);
        } else if(QuoteColors.isHkMarket(item.type)){
            sb.append(2);
        } else if(PayStatusUtils.isPendingResult(item.type)) {
            sb.append(3);
        } else {
            sb.append(-1);
        }
        sb.append("_");
        if(isVip){
            if(isF10){
                sb.append(0x02);
            }else{
                sb.append(0x03);
            }
        }else{
            if(isLimit) {
                sb.append(0x00);
            }else {
                sb.append(0x01);
            }
        }
        return sb.toString();
    }

    /**
     * Maps a tag id to an icon resource: tag_alarm, the eight level-2 tags (the same set canShow
     * gates), the F10 head tag and the HK quote tag. Every other id gives 0, meaning no icon.
     */
    public static int getGroupFlag(int id){
        if(id == MarketIdRes.tag_alarm){
            return MarketResourceIdsGroupG.icon_alarm;
        }
        if(id == MarketIdRes.tag_l2
                || id == MarketIdRes.tag_dde
                || id == MarketIdRes.tag_l2_limit_1
                || id == MarketIdRes.tag_l2_limit_2
                || id == MarketIdRes.tag_l2_hk_3
                || id == MarketIdRes.tag_l2_hk_1
                || id == MarketIdRes.tag_l2_hk_2
                || id == MarketIdRes.tag_l2_f10){
            return MarketResourceIdsGroupG.icon_l2;
        }
        if(id == MarketIdRes.tag_f10_head){
            return MarketResourceIdsGroupG.icon_f10_head;
        }
        if(id == MarketIdRes.tag_hk_quote){
            return MarketResourceIdsGroupG.icon_hk_quote;
        }
        return 0;
    }
    /**
     * Returns the display text for a tag id, all from string resources except tag_dde, which gets
     * the fixed text DDE. tag_other is handled even though buildTagIds never adds it. Any unlisted
     * id returns null, so callers must cope with null.
     */
    public static String getLabel(Context context, int id){
        Resources resources = context.getResources();
        if(id == MarketIdRes.tag_other){
            return resources.getString(MarketStringIds.label_other);
        }
        if(id == MarketIdRes.tag_alarm){
            return resources.getString(MarketStringIds.label_alarm);
        }
        if(id == MarketIdRes.tag_l2_hk_3){
            return resources.getString(MarketStringIds.label_l2_hk_3);
        }
        if(id == MarketIdRes.tag_l2_hk_1){
            return resources.getString(MarketStringIds.label_l2_hk_1);
        }
        if(id == MarketIdRes.tag_l2_hk_2){
            return resources.getString(MarketStringIds.label_l2_hk_2);
        }
        if(id == MarketIdRes.tag_l2){
            return resources.getString(MarketStringIds.label_l2);
        }
        if(id == MarketIdRes.tag_dde){
            return "DDE";
        }
        if(id == MarketIdRes.tag_basic){
            return resources.getString(MarketStringIds.label_basic);
        }
        if(id == MarketIdRes.tag_l2_limit_1){
            return resources.getString(MarketStringIds.label_l2_limit_1);
        }
        if(id == MarketIdRes.tag_l2_limit_2){
            return resources.getString(MarketStringIds.label_l2_limit_2);
        }
        if(id == MarketIdRes.tag_limit_index){
            return resources.getString(MarketStringIds.label_limit_index);
        }
        if(id == MarketIdRes.tag_limit_second){
            return resources.getString(MarketStringIds.label_limit_second);
        }
        if(id == MarketIdRes.tag_f10){
            return resources.getString(MarketStringIds.label_f10);
        }
        if(id == MarketIdRes.tag_limit_head){
            return resources.getString(MarketStringIds.label_limit_head);
        }
        if(id == MarketIdRes.tag_limit_tail){
            return resources.getString(MarketStringIds.label_limit_tail);
        }
        if(id == MarketIdRes.tag_vip){
            return resources.getString(MarketStringIds.label_vip);
        }
        if(id == MarketIdRes.tag_stock){
            return resources.getString(MarketStringIds.label_stock);
        }
        if(id == MarketIdRes.tag_confirmed){
            return resources.getString(MarketStringIds.label_confirmed);
        }
        if(id == MarketIdRes.tag_index){
            return resources.getString(MarketStringIds.label_index);
        }
        if(id == MarketIdRes.tag_hk_quote){
            return resources.getString(MarketStringIds.label_hk_quote);
        }
        if(id == MarketIdRes.tag_f10_head){
            return resources.getString(MarketStringIds.label_f10_head);
        }
        if(id == MarketIdRes.tag_l2_f10){
            return resources.getString(MarketStringIds.label_l2_f10);
        }
        if(id == MarketIdRes.tag_hk){
            return resources.getString(MarketStringIds.label_hk);
        }
        return null;
    }

    /**
     * Only the eight level-2 tags can be hidden, and only when AppConfig.isL2Awesome is false; the
     * result then follows hasTradeAccess. This mirrors MarketItemFactory.isAvailable for chart
     * types.
     */
    public static boolean canShow(Context context, int id){
        if (!AppConfig.isL2Awesome(context) && (
                id == MarketIdRes.tag_l2
                || id == MarketIdRes.tag_dde
                || id == MarketIdRes.tag_l2_limit_1
                || id == MarketIdRes.tag_l2_limit_2
                || id == MarketIdRes.tag_l2_hk_3
                || id == MarketIdRes.tag_l2_hk_1
                || id == MarketIdRes.tag_l2_hk_2
                || id == MarketIdRes.tag_l2_f10)) {
            return UserServiceChecks.hasTradeAccess(context);
        }
        return true;
    }
}
