/*
 * Deletes an lldb watchpoint by its number; number "3" yields the command "watch delete 3".
 */
package com.huawei.histudio.cpp.debugger.base.commands;

public class WatchpointRemoval extends LldbCommand {
    private String watchpointNumber;

    public WatchpointRemoval(String watchpointNumber) {
        this.watchpointNumber = watchpointNumber;
    }

    @Override
    protected String getCommandText() {
        return "watch delete " + this.watchpointNumber;
    }
}
