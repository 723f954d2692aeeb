/*
 * Popup action group whose label is picked by IDEInfo.isHmsPlugin(); DumbAware keeps it usable
 * while the IDE indexes.
 */
package com.huawei.ide.common.group;

import com.huawei.ide.common.IDEInfo;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAware;

/**
 * 服务开发工具集合类area
 */
public class AgcGroup extends DefaultActionGroup implements DumbAware {
    public AgcGroup() {
        super(IDEInfo.isHmsPlugin() ? "Publish" : "AG Connect", true);
    }
}
