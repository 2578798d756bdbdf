/*
 * Carries feed content as plain public-field containers: a result code, lists of topics, posts,
 * replies, articles and attachments, single author, video, live and post items, and an ad
 * material. The nested types only hold values and have no logic, and any field left unfilled stays
 * at its default of null, 0 or false, so readers must check for null before use.
 */
package app.model.feed;

import app.market.PayOrder;

import com.velrodor.common.ad.UPADMaterial;

import java.util.List;

public class FeedData {

    public static class Author {
        public int id = 0;
        public String name = null;
        public String avatar = null;
    }

    /**
     * Live keeps startTime as a String but endTime as a long, so the two ends need different
     * handling when compared.
     */
    public static class Live {
        public int id = 0;
        public String title = null;
        public String cover = null;
        public String host = null;
        public int status = 0;
        public String startTime = null;
        public long endTime = 0L;
        public boolean replayable = false;
        public String desc = null;
        public String url = null;
        /**
         * Tags here, as in Video, Post and Attachment, are PayOrder objects, while Topic and Reply
         * use plain string tags.
         */
        public List<PayOrder> tags = null;
        public int viewers = 0;

        public String roomId = null;
        public String name = null;
        public int level = 0;
        public int count = 0;
        public int type = 0;
        public String notice = null;
    }

    public static class Video {
        public int id = 0;
        public String title = null;
        public String cover = null;
        public String url = null;
        public int duration = 0;
        public long time = 0L;
        public boolean live = false;
        public String desc = null;
        public List<PayOrder> tags = null;
        public int viewCount = 0;

        /**
         * Video carries author and avatar as strings, apart from the Author type held at the top
         * level.
         */
        public String author = null;
        public String avatar = null;
        public String playUrl = null;
        public List<String> images = null;
        public String location = null;
        public int likeCount = 0;
        public int commentCount = 0;
        public int shareCount = 0;
        public String category = null;
        public String summary = null;
        public String lockText = null;
        public String hrefText = null;
        public List<PayOrder> stocks = null;
        public int likeState = 0;
        public String catId = null;
        public boolean followed = false;
    }

    public static class Topic {
        public int id = 0;
        public String name = null;
        public String icon = null;
        public String desc = null;
        public String color = null;
        public List<String> tags = null;
        public String url = null;
    }

    public static class Article {
        public String title = null;
        public int kind = 0;
        public String summary = null;
        public long publishTime = 0L;
        public long readCount = 0L;
        public int level = 0;
        public String url = null;
    }

    public static class Reply {
        public PayOrder user = null;
        public String content = null;
        public List<String> images = null;
        public long time = 0L;
        public String quoteContent = null;
        public PayOrder stock = null;
        public String source = null;
        public List<String> tags = null;
    }

    /**
     * Post backs the posts list as well as the single post and gdInfo fields.
     */
    public static class Post {
        public int id = 0;
        public String title = null;
        public String content = null;
        public String author = null;
        public int commentCount = 0;
        public long time = 0L;
        public boolean top = false;
        public int likeCount = 0;
        public String avatar = null;
        public String nickName = null;
        public List<PayOrder> tags = null;
        public int type = 0;
        public String imageUrl = null;
        public String videoUrl = null;
        public List<String> images = null;
        public String location = null;
        public int state = 0;
        public int forwardCount = 0;
        public int viewCount = 0;
        public String summary = null;
        public String name = null;
        public int status = 0;
        public String url = null;
        public String tag = null;
        public String catId = null;
        public String creatorId = null;
        public boolean followed = false;
        public int lockStatus = 0;
        public String lockPrice = null;
        public int offer = 0;
        public String hrefText = null;
        public String hrefUrl = null;
        public List<PayOrder> stocks = null;
        public List<PayOrder> stockList = null;
        /**
         * likeNum and viewNum are separate from likeCount and viewCount above; nothing here keeps
         * each pair in step, so a reader must know which one was filled.
         */
        public int likeStatus = 0;
        public int likeNum = 0;
        public int viewNum = 0;
    }

    public static class Attachment {
        public int kind = 0;
        public PayOrder tag = null;
        public String url = null;
        public String name = null;
        public PayOrder stock = null;
    }

    public int resultCode = 0;

    /**
     * Lists start null, not empty, so an absent section and an empty one can differ.
     */
    public List<Topic> topics = null;
    public List<Post> posts = null;
    public List<Reply> replies = null;
    public List<Article> articles = null;
    public List<Attachment> attachments = null;

    public Author author = null;
    public Video video = null;
    public Live live = null;
    public Post post = null;
    /**
     * gdInfo reuses Post and rgdpInfo reuses Video, so they carry those types' full field sets.
     */
    public Post gdInfo = null;
    public Video rgdpInfo = null;
    public List<Reply> replyList = null;
    /**
     * No initializer, but as a reference field it still starts as null.
     */
    public UPADMaterial ad;
}
