/*
 * Action that opens the IDE help page in the browser, resolving its address through the help URL
 * service under the key "ide.help.url". It is enabled and visible only while the application
 * reports help as available. Because it is DumbAware, it stays usable during indexing.
 */
package com.huawei.tools.idea.actions;

import com.huawei.deveco.common.url.service.HelpUrlPathServiceImpl;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.project.DumbAware;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class FeedBackAction extends AnAction implements DumbAware {
    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        String helpUrl = HelpUrlPathServiceImpl.getInstance().getGrsUrlPath("ide.help.url");
        BrowserUtil.browse(helpUrl);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        boolean enabled = ApplicationInfo.helpAvailable();
        e.getPresentation().setEnabledAndVisible(enabled);
    }
}
