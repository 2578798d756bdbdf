/*
 * Records one user action on an item with four numbers, opType, readSec, clkCount and opStamp,
 * plus a pubDate string, a nested tag map and a NewsAttr struct, on tags 0 to 6. writeTo always
 * writes the four numbers and skips a null pubDate, opTags or attr. readFrom reads every tag as
 * optional. It uses the two static samples for the nested map and the struct, and casts their
 * results back to the field types.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class UserOpInfo extends JceStruct {
    /**
     * This is the template for tag 5: an Integer key mapped to an inner map from String to
     * TagAttr. It is filled once in the static block.
     */
    static Map<Integer, Map<String, TagAttr>> cache_opTags = new HashMap();
    static NewsAttr cache_attr;

    public int opType = 0;
    public int readSec = 0;
    public int clkCount = 0;
    public long opStamp = 0L;
    public String pubDate = "";
    public Map<Integer, Map<String, TagAttr>> opTags = null;
    public NewsAttr attr = null;

    public UserOpInfo() {
    }

    public UserOpInfo(int opType, int readSec, int clkCount, long opStamp, String pubDate, Map<Integer, Map<String, TagAttr>> opTags, NewsAttr attr) {
        this.opType = opType;
        this.readSec = readSec;
        this.clkCount = clkCount;
        this.opStamp = opStamp;
        this.pubDate = pubDate;
        this.opTags = opTags;
        this.attr = attr;
    }

    static {
        // Builds one entry, 0 to {"" to a new TagAttr}, so both map levels and the TagAttr value
        // type are present for the reader.
        Integer key = 0;
        Map<String, TagAttr> tags = new HashMap();
        String tagKey = "";
        TagAttr tagAttr = new TagAttr();
        tags.put(tagKey, tagAttr);
        cache_opTags.put(key, tags);
        cache_attr = new NewsAttr();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        // The first four fields are primitives and are written unconditionally, even when they are
        // 0. opStamp at tag 3 goes through the long overload.
        jceOutputStream.write(this.opType, 0);
        jceOutputStream.write(this.readSec, 1);
        jceOutputStream.write(this.clkCount, 2);
        jceOutputStream.write(this.opStamp, 3);
        if (null != this.pubDate) {
            jceOutputStream.write(this.pubDate, 4);
        }

        if (null != this.opTags) {
            jceOutputStream.write((Map) this.opTags, 5);
        }

        if (null != this.attr) {
            jceOutputStream.write((JceStruct) this.attr, 6);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.beginRead();
        this.opType = jceInputStream.read(this.opType, 0, false);
        this.readSec = jceInputStream.read(this.readSec, 1, false);
        this.clkCount = jceInputStream.read(this.clkCount, 2, false);
        // The long read keeps opStamp's current value, 0L on a new instance, when tag 3 is absent.
        this.opStamp = jceInputStream.read(this.opStamp, 3, false);
        this.pubDate = jceInputStream.readString(4, false);
        this.opTags = ((Map) jceInputStream.read(cache_opTags, 5, false));
        // The struct read returns a JceStruct built from the NewsAttr sample, and it is cast back
        // to NewsAttr for the field.
        this.attr = ((NewsAttr) jceInputStream.read((JceStruct) cache_attr, 6, false));
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
