/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.ui.layout.impl.RunnerLayoutUiImpl (not in
 * Debian's 183 jars): a run or debug tab's contents, kept in a content manager and found by their ids.
 */
package com.intellij.execution.ui.layout.impl;

import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;

public class RunnerLayoutUiImpl implements RunnerLayoutUi {
    private static final Key<String> CONTENT_ID = Key.create("RunnerContentId");

    private final ContentManager contentManager;

    public RunnerLayoutUiImpl(Project project) {
        contentManager = ContentFactory.SERVICE.getInstance().createContentManager(false, project);
    }

    @Override
    public Content createContent(String contentId, JComponent component, String displayName, Icon icon,
                                 JComponent toFocus) {
        Content content = ContentFactory.SERVICE.getInstance().createContent(component, displayName, false);
        content.putUserData(CONTENT_ID, contentId);
        content.setIcon(icon);
        content.setPreferredFocusableComponent(toFocus);
        return content;
    }

    @Override
    public Content addContent(Content content, int defaultTabId, PlaceInGrid defaultPlace, boolean defaultIsMinimized) {
        // The tab id, grid place and minimized flag are ignored in this stub; the platform lays
        // the content out in that tab and place of the run grid.
        contentManager.addContent(content);
        return content;
    }

    @Override
    public Content findContent(String contentId) {
        for (Content content : contentManager.getContents()) {
            if (contentId.equals(content.getUserData(CONTENT_ID))) {
                return content;
            }
        }
        return null;
    }

    @Override
    public void selectAndFocus(Content content, boolean requestFocus, boolean forced) {
        // Only selects the content; requestFocus and forced are ignored here, while the platform
        // can also move focus to it.
        contentManager.setSelectedContent(content);
    }

    @Override
    public ContentManager getContentManager() {
        return contentManager;
    }
}
