package com.huawei.deveco.common.grs.api;

/**
 * HTTP proxy: its host and the account to sign in to it.
 */
public class HttpProxy {
    private final Host host;
    private final AccountCredentials credentials;

    public HttpProxy(Host host, AccountCredentials credentials) {
        this.host = host;
        this.credentials = credentials;
    }

    public Host getHost() {
        return host;
    }

    public AccountCredentials getCredentials() {
        return credentials;
    }
}
