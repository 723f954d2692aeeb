/*
 * Attaches lldb to a running process by its numeric id. Pid 1234 gives "attach 1234", which is
 * prefixed with the token when sent.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import java.util.Locale;

/**
 * Process Attach command
 */
public class ProcessAttach extends LldbCommand {
    private int pid;

    /**
     * Process Attach command
     *
     * @param pid ProcessId
     */
    public ProcessAttach(int pid) {
        this.pid = pid;
    }

    @Override
    public String getCommandText() {
        return String.format(Locale.ENGLISH, "attach %d", pid);
    }
}
