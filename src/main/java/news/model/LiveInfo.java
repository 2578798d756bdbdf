/*
 * Turns one live room entry from the recommendation protocol into display fields, and converts two
 * numeric codes into booleans.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive;

public class LiveInfo {
    /**
     * 图片
     */
    public String imageUrl;
    /**
     * 房间名
     */
    public String roomName;
    /**
     * 直播标题
     */
    public String title;
    /**
     * 参与人数
     */
    public int joinNum;
    /**
     * 跳转URL
     */
    public String url;
    /**
     * 直播状态
     */
    public int status;
    /**
     * 评论数
     */
    public int commentNum;
    /**
     * 最新消息
     */
    public String newMessage;
    /**
     * 是否有图
     */
    public boolean hasImage;
    /**
     * liveId
     */
    public String liveId;

    public String teacherId;

    /**
     * True only when the source status is exactly 1; any other value reads as inactive.
     */
    public boolean active;

    /**
     * True only when the pay type is 0; any non-zero pay type marks the room as not free.
     */
    public boolean free;
    /**
     * 已更新消息条数
     */
    public int updateCount;

    /**
     * Each field is read without a null check, so a null record throws.
     */
    public LiveInfo(NewsRecomTgLive newsRecomTgLive) {
        imageUrl = newsRecomTgLive.sImgUrl;
        roomName = newsRecomTgLive.sLiveRoomName;
        title = newsRecomTgLive.sLiveTitle;
        joinNum = newsRecomTgLive.iJoinNum;
        url = newsRecomTgLive.sLiveUrl;
        status = newsRecomTgLive.iStatus;
        commentNum = newsRecomTgLive.iCommentNum;
        newMessage = newsRecomTgLive.sNewMessage;
        hasImage = newsRecomTgLive.bHasImage;
        liveId = newsRecomTgLive.sLiveId;
        teacherId = newsRecomTgLive.tgTeacherId;
        active = newsRecomTgLive.sourceStatus == 1;
        free = newsRecomTgLive.payType == 0;
        updateCount = newsRecomTgLive.updateMsgSum;
    }
}
