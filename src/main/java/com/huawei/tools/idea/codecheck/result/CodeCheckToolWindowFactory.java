/*
 * Builds the Code Check tool window content when the IDE first opens the window: one
 * CodeCheckToolWindow panel becomes its single content tab. The panel is also registered with the
 * project so it is disposed when the project closes. DumbAware lets the window open while indexes
 * are still being built.
 */
package com.huawei.tools.idea.codecheck.result;

import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class CodeCheckToolWindowFactory implements ToolWindowFactory, DumbAware {
    @Override
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
        Objects.requireNonNull(toolWindow, "toolWindow should not be null");
        CodeCheckToolWindow codeCheckToolWindow = new CodeCheckToolWindow(project);
        final ContentManager contentManager = toolWindow.getContentManager();
        // The null display name leaves the tab untitled, and false makes it not lockable.
        Content content = contentManager.getFactory().createContent(codeCheckToolWindow, null, false);
        contentManager.addContent(content);
        Disposer.register(project, codeCheckToolWindow);
    }
}
