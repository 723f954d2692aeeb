/*
 * Sends caller-supplied text verbatim as the command after the base class prepends its token.
 * Subclasses add their own reply handling.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import org.jetbrains.annotations.NotNull;

/**
 * Custom Command
 */
public class CustomCommand extends LldbCommand {
    private String command;

    public CustomCommand(String command) {
        this.command = command;
    }

    @NotNull
    @Override
    protected String getCommandText() {
        return command;
    }
}
