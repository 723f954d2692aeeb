/*
 * Wraps a java.net.Proxy with optional account credentials, so callers of the proxy interface get
 * the type, the proxy and the login from one object.
 */
package com.huawei.deveco.common.grs.api.proxy;

import java.net.Proxy;

/**
 * Proxy information backed by a java.net.Proxy and optional credentials.
 */
public class SimpleProxyInfo implements ProxyInfo {
    private final Proxy proxy;
    private final AccountCredentials credentials;

    public SimpleProxyInfo(Proxy proxy) {
        // Credentials stay null, so getCredentials returns null for proxies built this way.
        this(proxy, null);
    }

    public SimpleProxyInfo(Proxy proxy, AccountCredentials credentials) {
        this.proxy = proxy;
        this.credentials = credentials;
    }

    @Override
    public Proxy.Type type() {
        return proxy.type();
    }

    @Override
    public AccountCredentials getCredentials() {
        return credentials;
    }

    @Override
    public Proxy getProxy() {
        return proxy;
    }
}
