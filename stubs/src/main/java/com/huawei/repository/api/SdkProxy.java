/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the proxies to use for a URL.
 */
package com.huawei.repository.api;

import java.util.List;

public interface SdkProxy {
    List<ProxyInfo> getProxies(String url);
}
