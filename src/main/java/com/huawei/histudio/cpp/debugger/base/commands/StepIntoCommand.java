/*
 * Steps into the next source line by sending the MI command -exec-step, with no response handling
 * of its own.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import org.jetbrains.annotations.NotNull;

/**
 * Step Into
 */
public class StepIntoCommand extends LldbCommand {
    @Override
    @NotNull
    protected String getCommandText() {
        return "-exec-step";
    }
}
