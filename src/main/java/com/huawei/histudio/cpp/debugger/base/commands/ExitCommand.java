/*
 * Sends the exit command to end the lldb session, using only base reply handling.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import org.jetbrains.annotations.NotNull;

/**
 * Exit Command
 */
public class ExitCommand extends LldbCommand {
    @Override
    @NotNull
    public String getCommandText() {
        return "exit";
    }
}
