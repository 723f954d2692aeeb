/*
 * Stops the running process with the MI interrupt command, using only base reply handling.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import org.jetbrains.annotations.NotNull;

/**
 * Interrupt Command
 */
public class InterruptCommand extends LldbCommand {
    @Override
    @NotNull
    protected String getCommandText() {
        return "-exec-interrupt";
    }
}
