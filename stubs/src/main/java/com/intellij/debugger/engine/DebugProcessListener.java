/*
 * Stand-in for the IntelliJ Platform interface com.intellij.debugger.engine.DebugProcessListener (not in
 * Debian's 183 jars): told when the Java debugger attaches to or detaches from the virtual machine.
 */
package com.intellij.debugger.engine;

import java.util.EventListener;

public interface DebugProcessListener extends EventListener {
    default void processAttached(DebugProcess process) {
    }

    default void processDetached(DebugProcess process, boolean closedByUser) {
    }
}
