package com.huawei.deveco.common.grs.api.proxy;

import java.net.Proxy;

/**
 * Proxy information: type, credentials and the proxy itself.
 */
public interface ProxyInfo {
    /**
     * Obtaining a Proxy Type
     *
     * @return proxy type
     */
    Proxy.Type type();

    /**
     * Obtains the account and password used to connect to the proxy.
     *
     * @return AccountCredentials
     */
    AccountCredentials getCredentials();

    /**
     * Obtains the agent object.
     *
     * @return Proxy
     */
    default Proxy getProxy() {
        return Proxy.NO_PROXY;
    }
}
