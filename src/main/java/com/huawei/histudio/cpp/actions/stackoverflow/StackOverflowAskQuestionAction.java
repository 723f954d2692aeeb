/*
 * Opens the browser on one URL, read once from the plugin's message bundle, each time the action
 * runs; the editor and any selection are ignored.
 */
package com.huawei.histudio.cpp.actions.stackoverflow;

import com.huawei.histudio.cpp.debugger.utils.CppBundle;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Action class to ask a new question on stackoverflow
 **/
public class StackOverflowAskQuestionAction extends AnAction
{
    /**
     * This is a static final field, so the value is fixed when the class loads.
     */
    private final static String askUrl = CppBundle.message("stackoverflow.ask.url");

    @Override
    public void actionPerformed(@NotNull AnActionEvent actionEvent)
    {
        BrowserUtil.browse(askUrl);
    }
}
