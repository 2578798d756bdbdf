/*
 * Copies a protocol video record into app fields, changing two fields on the way: a nonzero
 * chargeType becomes charged, and the start and end times are scaled from seconds to milliseconds.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo;

public class VideoInfo {
    public int status;
    public String fileUrl;
    public boolean charged;
    public String title;
    public String teacherName;
    public int playCount;
    public long startTimeMillis;
    public long endTimeMillis;
    public String toUrl;
    public String videoId;

    public VideoInfo(NewsVedioInfo info) {
        status = info.multiMediaStatus;
        fileUrl = info.fileUrl;
        charged = info.chargeType != 0;
        title = info.title;
        teacherName = info.teacherName;
        playCount = info.playCount;
        // Multiplying by 1000L makes the product a long, so it cannot overflow an int: 90 becomes
        // 90000.
        startTimeMillis = info.startTime * 1000L;
        endTimeMillis = info.endTime * 1000L;
        toUrl = info.toUrl;
        videoId = info.vedioId;
    }
}
