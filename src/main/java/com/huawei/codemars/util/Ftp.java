/*
 * Mutable bean for one FTP server: host, port, user name and password, each with a plain getter
 * and setter. FtpUtil reads these values to connect and log in. The port is 0 until it is set.
 */
package com.huawei.codemars.util;

/**
 * FTP 服务器信息
 */
public class Ftp {
    private String ip;
    private int port;
    private String userName;
    private String password;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
