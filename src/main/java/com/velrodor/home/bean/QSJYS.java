/*
 * Serializable record for one broker entry: display name, code, trade server ip and the transfer
 * address held in zjjAddress. Every field is a string with a getter and a setter.
 */
package com.velrodor.home.bean;

import java.io.Serializable;

/**
 * A broker (券商) the trade screens list: name, code, trade server ip and transfer address.
 */
public class QSJYS implements Serializable {
    private String name;
    private String code;
    private String ip;
    private String zjjAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getZjjAddress() {
        return zjjAddress;
    }

    public void setZjjAddress(String zjjAddress) {
        this.zjjAddress = zjjAddress;
    }
}
