/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.XDebuggerManagerListener (not in Debian's
 * 183 jars): told when a debug process starts and stops.
 */
package com.intellij.xdebugger;

import java.util.EventListener;

public interface XDebuggerManagerListener extends EventListener {
    default void processStarted(XDebugProcess debugProcess) {
    }

    default void processStopped(XDebugProcess debugProcess) {
    }
}
