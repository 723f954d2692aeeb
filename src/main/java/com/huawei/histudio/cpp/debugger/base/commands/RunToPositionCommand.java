package com.huawei.histudio.cpp.debugger.base.commands;

import com.intellij.xdebugger.XSourcePosition;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Run to the given position:
 *
 * Use the "tbreak filename:linenumber" command to move to the given position
 */
public class RunToPositionCommand extends LldbCommand {
    private final XSourcePosition position;

    public RunToPositionCommand(@NotNull XSourcePosition position) {
        this.position = position;
    }

    @Override
    protected String getCommandText() {
        // XSourcePosition lines are zero-based and the tbreak command expects one-based lines, so
        // IDE line 9 becomes line 10.
        return String.format(Locale.ENGLISH,
            "tbreak %s:%d", position.getFile().getPath(),
            position.getLine() + 1);
    }
}
