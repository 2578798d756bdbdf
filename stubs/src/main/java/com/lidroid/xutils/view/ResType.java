package com.lidroid.xutils.view;

/** Stand-in for xUtils 2 view injection: the kinds of resource that @ResInject loads. */
public enum ResType {
    String, StringArray, Dimension, Color
}
