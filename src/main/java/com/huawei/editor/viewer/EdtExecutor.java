package com.huawei.editor.viewer;

import com.intellij.util.ui.UIUtil;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

/** Executor that executes tasks on the UI thread (EDT) */
public class EdtExecutor implements Executor {
    public static final EdtExecutor INSTANCE = new EdtExecutor();

    @Override
    public void execute(@NotNull Runnable command) {
        UIUtil.invokeLaterIfNeeded(command);
    }
}
