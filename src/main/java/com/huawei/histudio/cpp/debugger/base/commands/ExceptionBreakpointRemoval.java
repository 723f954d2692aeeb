/*
 * Deletes a breakpoint by number with the MI break-delete command. The number "3" gives
 * "-break-delete 3".
 */
package com.huawei.histudio.cpp.debugger.base.commands;

/**
 * Delete exception breakpoint command
 */
public class ExceptionBreakpointRemoval extends LldbCommand {
    private String number;

    /**
     * Delete breakpoint
     *
     * @param number String
     */
    public ExceptionBreakpointRemoval(String number) {
        this.number = number;
    }

    @Override
    protected String getCommandText() {
        return "-break-delete " + number;
    }
}
