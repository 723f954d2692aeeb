/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.XDebugSessionListener (not in Debian's
 * 183 jars): what a debug session reports: paused, resumed, stopped, another frame chosen.
 */
package com.intellij.xdebugger;

import java.util.EventListener;

public interface XDebugSessionListener extends EventListener {
    default void sessionPaused() {
    }

    default void sessionResumed() {
    }

    default void sessionStopped() {
    }

    default void stackFrameChanged() {
    }

    default void beforeSessionResume() {
    }
}
