/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the same proxy for every URL.
 */
package com.huawei.repository.api;

import java.util.Collections;
import java.util.List;

public class SimpleSdkProxy implements SdkProxy {
    private final ProxyInfo proxyInfo;

    public SimpleSdkProxy(ProxyInfo proxyInfo) {
        this.proxyInfo = proxyInfo;
    }

    @Override
    public List<ProxyInfo> getProxies(String url) {
        return Collections.singletonList(proxyInfo);
    }
}
