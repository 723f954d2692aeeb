package com.huawei.deveco.common.grs;

import com.huawei.deveco.common.grs.api.GrsService;
import com.huawei.deveco.common.grs.api.proxy.CommonProxy;

/**
 * Simple Grs factory
 *
 */
public final class SimpleGrsFactory {
    /**
     * Create grs
     *
     * @param cachePath   Cache Path
     * @param commonProxy proxy select when create client
     * @param async       whether async create grs client
     * @return GrsService
     */
    public static GrsService create(String cachePath, CommonProxy commonProxy, boolean async) {
        if (async) {
            return new AsyncGrs(cachePath, commonProxy);
        } else {
            return new SyncGrs(cachePath, commonProxy);
        }
    }
}
