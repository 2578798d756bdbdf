/*
 * Public, mutable pair: setCode starts at 0 and code at null.
 */
package com.velrodor.sdk.user.entity;

public class OptionalStock {
    public int setCode;
    public String code;
}
