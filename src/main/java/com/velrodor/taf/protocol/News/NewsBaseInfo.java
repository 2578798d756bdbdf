/*
 * One news item as sent on the wire: fourteen fields at tags 0 to 13 covering ids, texts, links, a
 * timestamp, an image list and author data. readFrom reads every tag in declaration order. writeTo
 * always writes the primitives and writes each string or array only when non-null. Both methods
 * must keep the same tag for each field.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsBaseInfo extends JceStruct {
    /**
     * A sample array with one string, marking tag 8 as a string list for readStringArray.
     */
    static String[] cache_imageUrl = new String[]{""};

    public String newsId = "";
    public String title = "";
    public String source = "";
    /**
     * This is the only long field, so it goes through readLong and writeLong, not the int calls.
     */
    public long timestamp = 0L;
    public int listType = 0;
    public String summary = "";
    public String toUrl = "";
    public int stationId = 0;
    public String[] imageUrl = null;
    public int newsType = 0;
    public String author = "";
    public int sourceStatus = 0;
    public String avatar = "";
    public String introduction = "";

    public NewsBaseInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        newsId = is.readString(0, false);
        title = is.readString(1, false);
        source = is.readString(2, false);
        // readLong is given the field's present value as its first argument, which is 0L on a
        // fresh object.
        timestamp = is.readLong(timestamp, 3, false);
        listType = is.readInt(listType, 4, false);
        summary = is.readString(5, false);
        toUrl = is.readString(6, false);
        stationId = is.readInt(stationId, 7, false);
        imageUrl = is.readStringArray(cache_imageUrl, 8, false);
        newsType = is.readInt(newsType, 9, false);
        author = is.readString(10, false);
        sourceStatus = is.readInt(sourceStatus, 11, false);
        avatar = is.readString(12, false);
        introduction = is.readString(13, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (newsId != null) {
            os.writeString(newsId, 0);
        }
        if (title != null) {
            os.writeString(title, 1);
        }
        if (source != null) {
            os.writeString(source, 2);
        }
        // timestamp, listType, stationId, newsType and sourceStatus are primitives and always
        // written, 0 included; only reference fields can drop their tag.
        os.writeLong(timestamp, 3);
        os.writeInt(listType, 4);
        if (summary != null) {
            os.writeString(summary, 5);
        }
        if (toUrl != null) {
            os.writeString(toUrl, 6);
        }
        os.writeInt(stationId, 7);
        if (imageUrl != null) {
            os.writeArray(imageUrl, 8);
        }
        os.writeInt(newsType, 9);
        if (author != null) {
            os.writeString(author, 10);
        }
        os.writeInt(sourceStatus, 11);
        if (avatar != null) {
            os.writeString(avatar, 12);
        }
        if (introduction != null) {
            os.writeString(introduction, 13);
        }
        os.endWrite();
    }
}
