/*
 * Stand-in for the IntelliJ Platform interface com.intellij.debugger.DebugEnvironment (not in Debian's 183
 * jars): what the Java debugger attaches to, and the name of its session.
 */
package com.intellij.debugger;

import com.intellij.execution.configurations.RemoteConnection;

public interface DebugEnvironment {
    RemoteConnection getRemoteConnection();

    String getSessionName();
}
