package com.velrodor.openaccount.util;

/**
 * 开户流程页面的标记接口
 */
public interface OpenAccHelper {
}
