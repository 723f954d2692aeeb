/*
 * Application service that reports whether the running IDE's platform prefix is "DevEcoStudio";
 * callers get the shared instance from the service manager.
 */
package com.huawei.tools.idea;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.util.PlatformUtils;

import org.jetbrains.annotations.NotNull;

public class ZideInfo {
    @NotNull
    public static ZideInfo getInstance() {
        return ServiceManager.getService(ZideInfo.class);
    }

    public boolean isDevecoStudio() {
        return "DevEcoStudio".equals(PlatformUtils.getPlatformPrefix());
    }
}
