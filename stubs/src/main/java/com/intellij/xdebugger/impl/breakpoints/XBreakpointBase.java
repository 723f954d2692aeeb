/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.breakpoints.XBreakpointBase (not in
 * Debian's 183 jars): a breakpoint as the breakpoint manager keeps it; changes are reported to the manager.
 */
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

public class XBreakpointBase<Self extends XBreakpoint<P>, P extends XBreakpointProperties, T extends XBreakpointType<Self, P>>
    extends UserDataHolderBase implements XBreakpoint<P> {
    private final T type;
    private final P properties;
    private final XBreakpointManagerImpl manager;
    private boolean enabled = true;
    private SuspendPolicy suspendPolicy;
    private XExpression condition;

    XBreakpointBase(T type, P properties, XBreakpointManagerImpl manager) {
        this.type = type;
        this.properties = properties;
        this.manager = manager;
        suspendPolicy = type.getDefaultSuspendPolicy();
    }

    protected void fireBreakpointChanged() {
        manager.fireBreakpointChanged(this);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            fireBreakpointChanged();
        }
    }

    @Override
    public T getType() {
        return type;
    }

    @Override
    public P getProperties() {
        return properties;
    }

    @Override
    @SuppressWarnings("unchecked")
    public XSourcePosition getSourcePosition() {
        return type.getSourcePosition((Self) this);
    }

    @Override
    public SuspendPolicy getSuspendPolicy() {
        return suspendPolicy;
    }

    @Override
    public XExpression getConditionExpression() {
        return condition;
    }

    @Override
    public void setConditionExpression(XExpression condition) {
        this.condition = condition;
        fireBreakpointChanged();
    }

    /**
     * This toString gives the type's display text for the breakpoint, whereas the platform's
     * XBreakpointBase returns a debug string that names only its type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return type.getDisplayText((Self) this);
    }
}
