/*
 * Stand-in for the IntelliJ Platform interface com.intellij.debugger.engine.DebugProcess (not in Debian's 183
 * jars): the Java debugger's connection to a virtual machine.
 */
package com.intellij.debugger.engine;

public interface DebugProcess {
    void addDebugProcessListener(DebugProcessListener listener);

    void removeDebugProcessListener(DebugProcessListener listener);

    boolean isDetached();

    boolean isDetaching();

    void stop(boolean forceTerminate);
}
