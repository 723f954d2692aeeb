/*
 * Deletes a line breakpoint by number with the MI break-delete command. The number "4" gives
 * "-break-delete 4".
 */
package com.huawei.histudio.cpp.debugger.base.commands;

/**
 * Remove Line Breakpoint command
 */
public class LineBreakpointRemoval extends LldbCommand {
    private String number;

    /**
     * Line Breakpoint
     *
     * @param number String
     */
    public LineBreakpointRemoval(String number) {
        this.number = number;
    }

    @Override
    protected String getCommandText() {
        return "-break-delete " + number;
    }
}
