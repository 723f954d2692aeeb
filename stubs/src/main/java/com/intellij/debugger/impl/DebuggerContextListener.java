/*
 * Stand-in for the IntelliJ Platform interface com.intellij.debugger.impl.DebuggerContextListener (not in
 * Debian's 183 jars): told when the Java debugger's context changes.
 */
package com.intellij.debugger.impl;

import java.util.EventListener;

public interface DebuggerContextListener extends EventListener {
    void changeEvent(DebuggerContextImpl newContext, DebuggerSession.Event event);
}
