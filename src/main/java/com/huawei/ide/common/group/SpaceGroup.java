/*
 * Popup action group with a fixed label; being DumbAware, it stays available while the IDE
 * indexes.
 */
package com.huawei.ide.common.group;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAware;

/**
 * DevEco Space Area
 */
public class SpaceGroup extends DefaultActionGroup implements DumbAware {
    /**
     * 构造器
     */
    public SpaceGroup() {
        super("DevEco Space", true);
    }
}
