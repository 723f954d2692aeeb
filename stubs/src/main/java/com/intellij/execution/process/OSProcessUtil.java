/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.process.OSProcessUtil (not in Debian's 183
 * jars): the operating-system id of a process, and ending a process by its id.
 */
package com.intellij.execution.process;

import java.util.Optional;

public final class OSProcessUtil {
    private OSProcessUtil() {
    }

    public static int getProcessID(Process process) {
        return (int) process.pid();
    }

    /** Ends the process of that id at once; false when there is no such process or it cannot be ended. */
    public static boolean killProcess(int pid) {
        Optional<ProcessHandle> handle = ProcessHandle.of(pid);
        return handle.isPresent() && handle.get().destroyForcibly();
    }
}
