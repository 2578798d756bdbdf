/*
 * Holds the profile fields that UserManager.getUserInfo copies from the account record.
 */
package com.velrodor.sdk.user.entity;

public class UPUserInfo {
    public String nickName;
    public String avatarUrl;
}
