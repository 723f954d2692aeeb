/*
 * Lazily created singleton with a null cache path, which disables file caching, and a null proxy,
 * which means direct connections.
 */
package com.huawei.deveco.common.grs;

import com.huawei.deveco.common.grs.api.GrsService;

/**
 * Basic GrsService.
 * <p>
 * 基础功能，不支持代理设置。
 */
public class BasicGrsServiceImpl extends AsyncGrs {

    private BasicGrsServiceImpl() {
        super(null, null);
    }

    public static GrsService getInstance() {
        return BasicGrsServiceImplHolder.GRS_SERVICE;
    }

    private static class BasicGrsServiceImplHolder {
        /**
         * Built on the first getInstance call; class initialisation makes that creation
         * thread-safe.
         */
        static final BasicGrsServiceImpl GRS_SERVICE = new BasicGrsServiceImpl();
    }
}
