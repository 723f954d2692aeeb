/*
 * Popup action group with a fixed label; DumbAware keeps it available while the IDE indexes.
 */
package com.huawei.ide.common.group;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAware;

/**
 * EMUI工具集合类area
 */
public class EMUIKitsGroup extends DefaultActionGroup implements DumbAware {
    public EMUIKitsGroup() {
        super("EMUI Kit", true);
    }
}
