/*
 * Holds the heat record for one tag: two long times, four floats, a running int count and an
 * optional TagAttr. readFrom and writeTo use tags 0 to 7 in field order. TagHotVal stores
 * instances of this class as the values of its hotIDs map.
 */
package com.velrodor.taf.protocol.NewsRecom;

/**
 * 标签基本信息
 */
public final class TagBasic extends com.velrodor.taf.wup.jce.JceStruct {

    public long lastTime;

    public long incTime;

    /**
     * 热度增量
     */
    public float incPoint;

    public float oriPoint;

    public float currScr;

    /**
     * 累积的总热度增量
     */
    public float sumIncPoint;

    /**
     * 总次数
     */
    public int sumCount;

    /**
     * 标签属性信息
     */
    public TagAttr attr;

    public TagBasic() {
        lastTime = 0L;
        incTime = 0L;
        incPoint = 0.0F;
        oriPoint = 0.0F;
        currScr = 0.0F;
        sumIncPoint = 0.0F;
        sumCount = 0;
        attr = null;
    }
    public TagBasic(long lastTime, long incTime, float incPoint, float oriPoint, float currScr, float sumIncPoint, int sumCount, TagAttr attr) {
        this.lastTime = lastTime;
        this.incTime = incTime;
        this.incPoint = incPoint;
        this.oriPoint = oriPoint;
        this.currScr = currScr;
        this.sumIncPoint = sumIncPoint;
        this.sumCount = sumCount;
        this.attr = attr;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(com.velrodor.taf.wup.jce.JceInput _is) {
        _is.beginRead();
        // Every tag is read with false, and each primitive read receives the field's current
        // value, which a fresh instance sets to zero.
        lastTime = _is.readLong(lastTime, 0, false);
        incTime = _is.readLong(incTime, 1, false);
        incPoint = _is.readFloat(incPoint, 2, false);
        oriPoint = _is.readFloat(oriPoint, 3, false);
        currScr = _is.readFloat(currScr, 4, false);
        sumIncPoint = _is.readFloat(sumIncPoint, 5, false);
        sumCount = _is.readInt(sumCount, 6, false);
        // The static cache_attr template is built once at class load and shared by all instances,
        // and it gives readStruct the struct type for tag 7.
        attr = (TagAttr) _is.readStruct(cache_attr, 7, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    // 反序列化时使用的类型模板
    static TagAttr cache_attr = new TagAttr();

    @Override
    public void writeTo(com.velrodor.taf.wup.jce.JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.writeLong(lastTime, 0);
        _os.writeLong(incTime, 1);
        _os.writeFloat(incPoint, 2);
        _os.writeFloat(oriPoint, 3);
        _os.writeFloat(currScr, 4);
        _os.writeFloat(sumIncPoint, 5);
        _os.writeInt(sumCount, 6);
        // attr is the only field with a null check. With attr null, the seven fields under tags 0
        // to 6 are written and tag 7 is absent.
        if (null != attr) {
            _os.writeStruct(attr, 7);
        }
        _os.endWrite();
    }
}
