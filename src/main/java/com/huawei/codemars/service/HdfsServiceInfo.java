/*
 * Plain holder for an HDFS host, port and lock timeout, reached through
 * ProjectSetting.getHdfsServiceInfo.
 */
package com.huawei.codemars.service;

public class HdfsServiceInfo {
    private String hdfsIp;

    private String hdfsLockTimeout;

    private int hdfsPort;

    public String getHdfsIp() {
        return hdfsIp;
    }

    public void setHdfsIp(String hdfsIp) {
        this.hdfsIp = hdfsIp;
    }

    /**
     * The timeout accessors read and write hdfsLockTimeout, which is kept as text rather than as a
     * number.
     */
    public String getTimeout() {
        return hdfsLockTimeout;
    }

    public void setTimeout(String timeout) {
        this.hdfsLockTimeout = timeout;
    }

    public int getHdfsPort() {
        return hdfsPort;
    }

    public void setHdfsPort(int hdfsPort) {
        this.hdfsPort = hdfsPort;
    }
}
