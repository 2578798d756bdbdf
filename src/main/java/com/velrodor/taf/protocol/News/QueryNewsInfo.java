/*
 * Wraps a NewsListInfo entry with its author, related entries, multimedia items and a raw byte
 * payload as a five-tag JCE struct. NewsListInfo is nested at tags 0 and 2, so this struct's wire
 * form carries that struct's own tags inside it. Any tag change there therefore affects decoding
 * here.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.protocol.NewsRecom.MultimediaInfo;

public final class QueryNewsInfo extends JceStruct {
    static NewsListInfo cache_listInfo = new NewsListInfo();
    static Author cache_author = new Author();
    static NewsListInfo[] cache_vRelateList = new NewsListInfo[1];
    static MultimediaInfo[] cache_mutimedia = new MultimediaInfo[1];
    /**
     * Single-byte sample for readBytes at tag 4; the static block sets its only element to 0.
     */
    static byte[] cache_vContent = new byte[1];
    public NewsListInfo listInfo = null;
    public Author author = null;
    public NewsListInfo[] vRelateList = null;
    public MultimediaInfo[] mutimedia = null;
    public byte[] vContent = null;

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // listInfo is the only required tag, and writeTo writes it with no null check, so it must
        // be present in the input and set before encoding.
        this.listInfo = (NewsListInfo) jceInput.readStruct(QueryNewsInfo.cache_listInfo, 0, true);
        this.author = (Author) jceInput.readStruct(QueryNewsInfo.cache_author, 1, false);
        this.vRelateList = jceInput.readArray(QueryNewsInfo.cache_vRelateList, 2, false);
        this.mutimedia = jceInput.readArray(QueryNewsInfo.cache_mutimedia, 3, false);
        this.vContent = jceInput.readBytes(QueryNewsInfo.cache_vContent, 4, false);
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        jceOutput.writeStruct(this.listInfo, 0);
        if (this.author != null) {
            jceOutput.writeStruct(this.author, 1);
        }
        if (this.vRelateList != null) {
            jceOutput.writeArray(this.vRelateList, 2);
        }
        if (this.mutimedia != null) {
            jceOutput.writeArray(this.mutimedia, 3);
        }
        // The null guard does not check length, so an empty non-null vContent still reaches
        // writeBytes at tag 4.
        if (this.vContent != null) {
            jceOutput.writeBytes(this.vContent, 4);
        }
        jceOutput.endWrite();
    }
    
    static {
        QueryNewsInfo.cache_vRelateList[0] = new NewsListInfo();
        QueryNewsInfo.cache_mutimedia[0] = new MultimediaInfo();
        QueryNewsInfo.cache_vContent[0] = 0;
    }

    public QueryNewsInfo() {
    }

    /**
     * All arrays, including the byte payload, are stored by reference and not copied.
     */
    public QueryNewsInfo(final NewsListInfo listInfo, final Author author, final NewsListInfo[] vRelateList, final MultimediaInfo[] mutimedia, final byte[] vContent) {
        this.listInfo = listInfo;
        this.author = author;
        this.vRelateList = vRelateList;
        this.mutimedia = mutimedia;
        this.vContent = vContent;
    }
}
