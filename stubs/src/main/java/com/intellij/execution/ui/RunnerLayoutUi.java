/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.ui.RunnerLayoutUi (not in Debian's 183
 * jars): the layout of a run or debug tab: its contents, each found by its id.
 */
package com.intellij.execution.ui;

import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface RunnerLayoutUi {
    Content createContent(String contentId, JComponent component, String displayName, Icon icon, JComponent toFocus);

    Content addContent(Content content, int defaultTabId, PlaceInGrid defaultPlace, boolean defaultIsMinimized);

    Content findContent(String contentId);

    void selectAndFocus(Content content, boolean requestFocus, boolean forced);

    ContentManager getContentManager();
}
