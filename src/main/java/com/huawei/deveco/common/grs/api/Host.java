/*
 * Immutable pair of host name and port; toString joins them with a colon, so "host" and 8080 give
 * "host:8080".
 */
package com.huawei.deveco.common.grs.api;

/**
 * Host name and port.
 */
public class Host {
    private final String hostname;
    private final int port;

    public Host(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return hostname + ":" + port;
    }
}
