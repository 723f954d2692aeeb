/*
 * Defines the generic exception breakpoint type, shown as "Any Exception", with exception icons.
 * By default a hit does not suspend anything, and only the suspend policy panel is offered. The
 * user can add it from the breakpoints dialog, and it uses the field-less properties type.
 */
package com.huawei.dap.debug.breakpoints;

import com.intellij.icons.AllIcons;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import java.util.EnumSet;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DAPExceptionBreakpointType extends XBreakpointType<XBreakpoint<DAPExceptionBreakpointProperties>,
        DAPExceptionBreakpointProperties> {
    protected DAPExceptionBreakpointType() {
        // The id is fixed, and the false flag tells the platform this type does not support
        // suspending only the hitting thread.
        super("dap-generic-exception", "Generic Exception Breakpoints", false);
    }

    @Override
    public @NotNull Icon getEnabledIcon() {
        return AllIcons.Debugger.Db_exception_breakpoint;
    }

    @Override
    public @NotNull Icon getDisabledIcon() {
        return AllIcons.Debugger.Db_disabled_exception_breakpoint;
    }

    @Override
    public @NotNull Icon getMutedEnabledIcon() {
        // The muted icons reuse the exception icons, so muting does not change how the
        // breakpoint looks.
        return AllIcons.Debugger.Db_exception_breakpoint;
    }

    @Override
    public @NotNull Icon getMutedDisabledIcon() {
        return AllIcons.Debugger.Db_disabled_exception_breakpoint;
    }

    @Override
    public String getDisplayText(XBreakpoint<DAPExceptionBreakpointProperties> breakpoint) {
        // The text is the same for every breakpoint of this type, since the properties carry
        // nothing to show.
        return "Any Exception";
    }

    @Override
    public boolean isAddBreakpointButtonVisible() {
        return true;
    }

    @Override
    public SuspendPolicy getDefaultSuspendPolicy() {
        // NONE means a hit does not suspend execution unless the user changes the policy.
        return SuspendPolicy.NONE;
    }

    @Override
    public EnumSet<StandardPanels> getVisibleStandardPanels() {
        // Only the suspend policy panel is shown; the other standard panels are hidden in the
        // editor.
        return EnumSet.of(StandardPanels.SUSPEND_POLICY);
    }
}
