/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: a proxy with an optional account.
 */
package com.huawei.repository.api;

import java.net.Proxy;

public class SimpleProxyInfo implements ProxyInfo {
    private final Proxy proxy;
    private final String account;
    private final String password;

    public SimpleProxyInfo(Proxy proxy) {
        this(proxy, null, null);
    }

    public SimpleProxyInfo(Proxy proxy, String account, String password) {
        this.proxy = proxy;
        this.account = account;
        this.password = password;
    }

    @Override
    public Proxy getProxy() {
        return proxy;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getPassword() {
        return password;
    }
}
