/*
 * Defines the breakpoint type that lists native breakpoints in the debugger's breakpoint view.
 * Each one is labelled by the method pattern in its DualNativeBreakpointProperties and drawn with
 * method-breakpoint icons. Its add button is hidden.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.intellij.icons.AllIcons;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import javax.swing.Icon;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * This is used to show user native breakpoints in the breakpoint view. The user
 * cannot create these breakpoints from here.
 */
public class DualNativeBreakpointType
        extends XBreakpointType<XBreakpoint<DualNativeBreakpointProperties>, DualNativeBreakpointProperties> {
    /**
     * Shared instance for callers that need the type without building one; the constructor stays
     * public, so other instances can still exist.
     */
    public static final DualNativeBreakpointType INSTANCE = new DualNativeBreakpointType();

    public DualNativeBreakpointType() {
        // The first argument is the type id and the second is the title shown in the breakpoint
        // view.
        super("DualNativeBreakpointType", "Dual Native Breakpoint");
    }

    @Override
    public String getDisplayText(XBreakpoint<DualNativeBreakpointProperties> breakpoint) {
        DualNativeBreakpointProperties properties = breakpoint.getProperties();
        // A breakpoint with no properties has no pattern to show, so it gets a fixed placeholder
        // label.
        if (properties == null) {
            return "Invalid breakpoint";
        }
        String mySymbolPattern = properties.getNativeMethodRegex();
        // StringUtils.isEmpty treats both null and the empty string as empty, so an unset pattern
        // shows as <Empty>; a pattern such as "foo.*" is shown unchanged.
        if (StringUtils.isEmpty(mySymbolPattern)) {
            return "<Empty>";
        }
        return mySymbolPattern;
    }

    @Override
    public boolean isAddBreakpointButtonVisible() {
        return false;
    }

    @Override
    @NotNull
    public Icon getEnabledIcon() {
        // Enabled and disabled states reuse the platform's method-breakpoint icons, while the
        // muted states use the generic muted breakpoint icons.
        return AllIcons.Debugger.Db_method_breakpoint;
    }

    @NotNull
    @Override
    public Icon getDisabledIcon() {
        return AllIcons.Debugger.Db_disabled_method_breakpoint;
    }

    @NotNull
    @Override
    public Icon getMutedEnabledIcon() {
        return AllIcons.Debugger.Db_muted_breakpoint;
    }

    @NotNull
    @Override
    public Icon getMutedDisabledIcon() {
        return AllIcons.Debugger.Db_muted_disabled_breakpoint;
    }
}
