/*
 * Lazily created singleton that passes an IdeaProxy as its proxy and keeps its cache under the
 * IntelliJ Platform system path.
 */
package com.huawei.deveco.common.grs;

import com.huawei.deveco.common.grs.idea.IdeaProxy;
import com.intellij.openapi.application.PathManager;

import java.io.File;

/**
 * GrsService.
 * <p>设置IDEA代理。</p>
 */
public class GrsServiceImpl extends AsyncGrs {
    protected GrsServiceImpl(final String cachePath) {
        super(cachePath, new IdeaProxy());
    }

    public static GrsServiceImpl getInstance() {
        return GrsServiceImplHolder.GRS_SERVICE;
    }

    private static class GrsServiceImplHolder {
        /**
         * The cache file ends up at systemPath/caches/grs.json.
         */
        static final GrsServiceImpl GRS_SERVICE = new GrsServiceImpl(PathManager.getSystemPath() + File.separator + "caches");
    }
}
