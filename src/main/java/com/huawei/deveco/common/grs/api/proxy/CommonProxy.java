package com.huawei.deveco.common.grs.api.proxy;

import java.util.List;

/**
 * Abstraction of the agent acquisition interface
 */
public interface CommonProxy {
    /**
     * Obtains a proxy list.
     *
     * @param url request address
     * @return proxyInfo
     */
    List<ProxyInfo> getProxies(String url);
}
