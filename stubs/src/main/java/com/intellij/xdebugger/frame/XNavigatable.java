/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.frame.XNavigatable (not in Debian's 183
 * jars): takes the source position a value was computed to have.
 */
package com.intellij.xdebugger.frame;

import com.intellij.xdebugger.XSourcePosition;

public interface XNavigatable {
    void setSourcePosition(XSourcePosition sourcePosition);
}
