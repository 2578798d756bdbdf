package com.velrodor.home.bean;

/**
 * A quote server of the server list (stored in the DB): name, ip, port and whether it is the current one.
 */
public class ServerEntity {
    private int id;
    private String name;
    private String ip;
    private int port;
    private int current;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
