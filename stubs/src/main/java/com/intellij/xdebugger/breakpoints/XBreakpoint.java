/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.breakpoints.XBreakpoint (not in
 * Debian's 183 jars): a breakpoint of some type, with its properties, state and conditions.
 */
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;

public interface XBreakpoint<P extends XBreakpointProperties> extends UserDataHolder {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    XBreakpointType<?, P> getType();

    P getProperties();

    XSourcePosition getSourcePosition();

    SuspendPolicy getSuspendPolicy();

    XExpression getConditionExpression();

    void setConditionExpression(XExpression condition);
}
