/*
 * Acts as a dynamic proxy handler that reacts to plugin install and uninstall calls. It picks its
 * behaviour from the invoked method's name: "install" does nothing and returns 1, and any other
 * name clears every cached file kept by AllNetFiles and returns -1. If the first argument is null
 * or not an IdeaPluginDescriptor, it returns 0 and does nothing.
 */
package com.huawei.ide.core.service;

import com.huawei.ide.core.download.AllNetFiles;
import com.intellij.ide.plugins.IdeaPluginDescriptor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Updated when plugin installed or uninstalled
 *
 */
public class PluginStateHandler implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args[0] is read with no length check, so every proxied method must take at least one
        // parameter.
        Object arg = args[0];
        if (arg == null || (!(args[0] instanceof IdeaPluginDescriptor))) {
            return 0;
        }

        if (method.getName().equals("install")) {
            install((IdeaPluginDescriptor)arg);
            return 1;
        }

        // Any method name other than "install" ends up here, so it counts as an uninstall.
        uninstall((IdeaPluginDescriptor)arg);
        return -1;
    }

    private void install(@NotNull IdeaPluginDescriptor ideaPluginDescriptor) {
    }

    private void uninstall(@NotNull IdeaPluginDescriptor ideaPluginDescriptor) {
        // 清空统一管理目录下所有文件缓存
        AllNetFiles.getInstance().clearAllCacheRes();
    }
}
