/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.frame.XValueCallback (not in Debian's
 * 183 jars): told when a computation for the debugger tree fails.
 */
package com.intellij.xdebugger.frame;

public interface XValueCallback {
    void errorOccurred(String errorMessage);
}
