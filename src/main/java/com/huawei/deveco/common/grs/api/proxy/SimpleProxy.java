package com.huawei.deveco.common.grs.api.proxy;

import java.util.Collections;
import java.util.List;

/**
 * Proxy source that returns the same single proxy for every url.
 */
public class SimpleProxy implements CommonProxy {
    private final List<ProxyInfo> proxy;

    public SimpleProxy(ProxyInfo proxyInfo) {
        this.proxy = Collections.singletonList(proxyInfo);
    }

    @Override
    public List<ProxyInfo> getProxies(String url) {
        return this.proxy;
    }
}
