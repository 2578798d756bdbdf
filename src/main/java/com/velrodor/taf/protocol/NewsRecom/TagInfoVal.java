/*
 * Holds a map from string keys to InfoBaseVal entries, read and written as one map under tag 0.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 标签信息集合
 */
public final class TagInfoVal extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 标签信息
     */
    public java.util.Map<String, InfoBaseVal> infos;

    public TagInfoVal() {
        infos = null;
    }
    public TagInfoVal(java.util.Map<String, InfoBaseVal> infos) {
        this.infos = infos;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        infos = _is.readMap(cache_infos, 0, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    // 反序列化时使用的类型模板
    static java.util.Map< String, InfoBaseVal > cache_infos = new java.util.HashMap<String, InfoBaseVal>();
    static {
        // The template map gets one entry at class load, shared by all instances, so readMap has
        // the String and InfoBaseVal types to decode against.
        InfoBaseVal val = new InfoBaseVal();
        cache_infos.put("", val);
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // A null map leaves tag 0 out, while an empty map still writes it.
        if (null != infos) {
            _os.writeMap(infos, 0);
        }
        _os.endWrite();
    }
}
