/*
 * Popup action group with a fixed label; not DumbAware, so unavailable during indexing.
 */
package com.huawei.ide.common.group;

import com.intellij.openapi.actionSystem.DefaultActionGroup;

/**
 * HMS工具集合类area
 */
public class HmsToolKitGroup extends DefaultActionGroup{
    public HmsToolKitGroup() {
        super("HMS", true);
    }
}
