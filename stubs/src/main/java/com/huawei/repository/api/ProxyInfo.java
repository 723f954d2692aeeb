/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: one proxy with its account, as the SDK tools get it from the IDE.
 */
package com.huawei.repository.api;

import java.net.Proxy;

public interface ProxyInfo {
    Proxy getProxy();

    String getAccount();

    String getPassword();
}
