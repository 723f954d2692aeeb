/*
 * Runs until the current function returns by sending the MI command -exec-finish, with no response
 * handling.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import org.jetbrains.annotations.NotNull;

/**
 * Step Out
 */
public class StepOutCommand extends LldbCommand {
    @Override
    @NotNull
    protected String getCommandText() {
        return "-exec-finish";
    }
}
