/*
 * Steps over the next source line, running through any calls, by sending the MI command
 * -exec-next.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import org.jetbrains.annotations.NotNull;

/**
 * Step Over
 */
public class StepOverCommand extends LldbCommand {
    @Override
    @NotNull
    protected String getCommandText() {
        return "-exec-next";
    }
}
