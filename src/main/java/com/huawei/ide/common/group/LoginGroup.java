/*
 * Popup action group with a fixed label; DumbAware keeps it usable while the IDE indexes.
 */
package com.huawei.ide.common.group;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAware;

/**
 * 登陆
 */
public class LoginGroup extends DefaultActionGroup implements DumbAware {
    public LoginGroup() {
        super("DevEco Login", true);
    }
}
