/*
 * Resumes the stopped process with the MI continue command, using only base reply handling.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import org.jetbrains.annotations.NotNull;

/**
 * Continue Command
 */
public class ContinueCommand extends LldbCommand {
    @Override
    @NotNull
    protected String getCommandText() {
        return "-exec-continue";
    }
}
