/*
 * News item serialized under tags 0 through 6: id, type, title, content, src, pubTime and skipUrl,
 * in that order. writeTo always writes the ints type and pubTime and skips any null string or
 * struct. readFrom reads every tag back, casting title and content to TextInfo via the shared
 * static caches.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 资讯
 */
public final class News extends JceStruct {

    static int cache_type;
    /**
     * Static TextInfo instances, one passed to readStruct for title at tag 2 and one for content
     * at tag 3. Every News shares them.
     */
    static TextInfo cache_title = new TextInfo();
    static TextInfo cache_content = new TextInfo();

    /**
     * Title and content start null, so a default-constructed News writes tags 0, 1, 4, 5 and 6
     * only.
     */
    public News() {
        id = "";
        type = 0;
        title = null;
        content = null;
        src = "";
        pubTime = 0;
        skipUrl = "";
    }

    /**
     * Arguments are stored as given, with no null checks and no copying of the TextInfo objects.
     */
    public News(String id, int type, TextInfo title, TextInfo content, String src, int pubTime, String skipUrl) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.src = src;
        this.pubTime = pubTime;
        this.skipUrl = skipUrl;
    }

    /**
     * ID
     */
    public String id = "";


    /**
     * 类型
     */
    public int type = 0;


    /**
     * 标题
     */
    public TextInfo title = null;


    /**
     * 内容摘要
     */
    public TextInfo content = null;


    /**
     * 来源
     */
    public String src = "";


    /**
     * 发布时间
     */
    public int pubTime = 0;


    /**
     * 文章地址
     */
    public String skipUrl = "";


    @Override
    public void writeTo(JceOutput _os) {
        // Tags here and in readFrom must stay in matching order. For example, src is tag 4 on both
        // sides, which places pubTime at 5 and skipUrl at 6.
        _os.startWrite(_jce_double_precision_);
        if (null != this.id) {
            _os.writeString(this.id, 0);
        }
        _os.writeInt(this.type, 1);
        if (null != this.title) {
            _os.writeStruct(this.title, 2);
        }
        if (null != this.content) {
            _os.writeStruct(this.content, 3);
        }
        if (null != this.src) {
            _os.writeString(this.src, 4);
        }
        _os.writeInt(this.pubTime, 5);
        if (null != this.skipUrl) {
            _os.writeString(this.skipUrl, 6);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.id = _is.readString(0, false);
        this.type = _is.readInt(this.type, 1, false);
        this.title = (TextInfo) _is.readStruct(cache_title, 2, false);
        this.content = (TextInfo) _is.readStruct(cache_content, 3, false);
        this.src = _is.readString(4, false);
        this.pubTime = _is.readInt(this.pubTime, 5, false);
        this.skipUrl = _is.readString(6, false);
        // Keeps endRead's return value so a later writeTo passes it to startWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }

}
