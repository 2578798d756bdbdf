/*
 * Holds one public linkUrl string, which is null until assigned.
 */
package com.velrodor.sdk.user.entity;

public class UserRight {
    public String linkUrl;
}
