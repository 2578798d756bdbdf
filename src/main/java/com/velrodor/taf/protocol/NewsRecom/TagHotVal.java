/*
 * Holds a map from string keys to TagBasic heat records and reads and writes it as a single map
 * under tag 0.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * tag热度value
 */
public final class TagHotVal extends com.velrodor.taf.wup.jce.JceStruct {

    /**
     * 标签热度信息
     */
    public java.util.Map<String, TagBasic> hotIDs;

    public TagHotVal() {
        hotIDs = null;
    }
    public TagHotVal(java.util.Map<String, TagBasic> hotIDs) {
        this.hotIDs = hotIDs;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        hotIDs = _is.readMap(cache_hotIDs, 0, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    // 反序列化时使用的类型模板
    static java.util.Map< String, TagBasic > cache_hotIDs = new java.util.HashMap<String, TagBasic>();
    static {
        // The single template entry is built at class load and shared by every instance. It gives
        // readMap the String key type and the TagBasic value type.
        TagBasic basic = new TagBasic();
        cache_hotIDs.put("", basic);
    }


    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // A null map is omitted, while an empty map is still written under tag 0.
        if (null != hotIDs) {
            _os.writeMap(hotIDs, 0);
        }
        _os.endWrite();
    }
}
