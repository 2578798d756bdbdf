/*
 * Builds a group summary from a TgDetail, taking identity fields from its nested TgInfo and fans
 * and zoneUrl from the detail itself.
 */
package app.model.feed;

import android.text.TextUtils;

import com.velrodor.taf.protocol.PTG.TgDetail;
import com.velrodor.taf.protocol.PTG.TgInfo;

public class StockGroupInfo {
    public int id = 0;
    public String avatar;
    public String name;
    public String description;
    public String zoneUrl;
    public long fans = 0;

    public StockGroupInfo() {}

    public StockGroupInfo(TgDetail detail) {
        if (detail == null) {
            return;
        }
        TgInfo info = detail.tgInfo;
        if (info != null) {
            this.id = info.id;
            this.avatar = info.avatar;
            // An empty or null nickName falls back to upName.
            this.name = !TextUtils.isEmpty(info.nickName) ? info.nickName : info.upName;
            this.description = info.description;
        }
        // Copied even when tgInfo is null, so id can stay 0 while fans is set.
        this.fans = detail.fans;
        this.zoneUrl = detail.tgZoneUrl;
    }
}
