package com.android.thinkive.framework.config.parse;

/** A parser of one of the framework's configuration files. */
public interface IParse {

    void parseXml(String name);

    void release();
}
