/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XInlineDebuggerDataCallback (not in
 * Debian's 183 jars): takes the source position where a value is shown inline.
 */
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public abstract class XInlineDebuggerDataCallback {
    public abstract void computed(XSourcePosition position);
}
