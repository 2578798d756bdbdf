/*
 * Flattens a VideoDetail into display fields: avatar and name from the nested TgInfo, and the
 * detail URL plus start and end times from VideoBasicInfo, parsed with a yyyy-MM-dd HH:mm pattern
 * into numbers via getTime.
 */
package app.model.feed;

import android.text.TextUtils;

import com.velrodor.taf.protocol.PTG.TgDetail;
import com.velrodor.taf.protocol.PTG.TgInfo;
import com.velrodor.taf.protocol.PTG.VideoBasicInfo;
import com.velrodor.taf.protocol.PTG.VideoDetail;

import app.util.DateFormatUtil;

public class VideoSummary {
    /**
     * Strings start empty, but the values copied in from the detail may be null.
     */
    public String avatar = "";
    public String nickName = "";
    public String url = "";
    public long startTime;
    public long endTime;

    public VideoSummary(VideoDetail detail) {
        if (detail == null) {
            return;
        }
        TgDetail tgDetail = detail.tgDetail;
        if (tgDetail != null) {
            TgInfo info = tgDetail.tgInfo;
            if (info != null) {
                this.avatar = info.avatar;
                this.nickName = !TextUtils.isEmpty(info.nickName) ? info.nickName : info.upName;
            }
        }

        VideoBasicInfo videoBasicInfo = detail.videoBasicInfo;
        if (videoBasicInfo != null) {
            this.url = videoBasicInfo.detailUrl;
            this.endTime = parseTime(videoBasicInfo.liveEndTime);
            this.startTime = parseTime(videoBasicInfo.liveStartTime);
        }
    }

    private static long parseTime(String timeStr) {
        // Empty or null input, and any exception while parsing, give 0, so 0 stands for an unknown
        // time.
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        try {
            return DateFormatUtil.getFormat("yyyy-MM-dd HH:mm").parse(timeStr).getTime();
        } catch (Exception ignored) {
        }
        return 0;
    }

}
