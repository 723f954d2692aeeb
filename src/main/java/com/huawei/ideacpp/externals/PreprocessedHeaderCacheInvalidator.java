/*
 * Clears the preprocessed header cache when the IDE invalidates its caches by deleting the whole
 * directory reported by the cache service, together with every file in it.
 */
package com.huawei.ideacpp.externals;

import com.intellij.ide.caches.CachesInvalidator;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

public class PreprocessedHeaderCacheInvalidator extends CachesInvalidator {
    @Override
    public void invalidateCaches() {
        String cacheDirectory = ServiceManager.getService(PreprocessedHeaderCacheComponent.class).getCacheDirectory();
        FileUtil.delete(new File(cacheDirectory));
    }
}
