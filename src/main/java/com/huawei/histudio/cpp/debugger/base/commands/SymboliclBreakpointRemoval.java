/*
 * Deletes one LLDB breakpoint by sending the MI command -break-delete with the given number
 * string, unchanged.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

/**
 * Remove the Symbolicl breakpoint from LLDB
 *
 */
public class SymboliclBreakpointRemoval extends LldbCommand {
    private String breakpointNumber;

    public SymboliclBreakpointRemoval(String number) {
        breakpointNumber = number;
    }

    @Override
    protected String getCommandText() {
        return "-break-delete " + breakpointNumber;
    }
}
