/*
 * Declares the watchpoint breakpoint type with the id "cpp-watchpoint". It supplies the
 * field-breakpoint icons, reports the source position stored in the properties and builds the list
 * text from the variable name and access type. It also gives each watchpoint a
 * CppWatchpointPropertiesPanel.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;

import java.util.Locale;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppWatchpointType extends XBreakpointType<XBreakpoint<CppWatchpointProperties>, CppWatchpointProperties> {

    public CppWatchpointType() {
        super("cpp-watchpoint", "Cpp Watch Breakpoints");
    }

    @NotNull
    @Override
    public Icon getEnabledIcon() {
        return AllIcons.Debugger.Db_field_breakpoint;
    }

    @NotNull
    @Override
    public Icon getDisabledIcon() {
        return AllIcons.Debugger.Db_disabled_field_breakpoint;
    }

    @NotNull
    @Override
    public Icon getInactiveDependentIcon() {
        return AllIcons.Debugger.Db_dep_field_breakpoint;
    }

    @Override
    public XSourcePosition getSourcePosition(@NotNull XBreakpoint<CppWatchpointProperties> breakpoint) {
        // The position is the one stored in the properties when the watchpoint was created, or
        // null when there are no properties.
        if (breakpoint.getProperties() != null) {
            return breakpoint.getProperties().getSourcePosition();
        }
        return null;
    }

    @Nullable
    @Override
    public CppWatchpointProperties createProperties() {
        // Returns null, so properties must come from whoever adds the breakpoint, as
        // CppWatchpointAction does.
        return null;
    }

    @Override
    public String getDisplayText(XBreakpoint<CppWatchpointProperties> breakpoint) {
        CppWatchpointProperties properties = breakpoint.getProperties();
        if (properties == null) {
            return "Invalid watchpoint";
        }
        // Example: variable "count" with access type "Write" is shown as count (Access Type:
        // "Write").
        return String.format(Locale.ENGLISH, "%s (Access Type: \"%s\")", properties.getVariableName(),
                properties.getAccessType());

    }

    @Override
    public XBreakpointCustomPropertiesPanel<XBreakpoint<CppWatchpointProperties>> createCustomPropertiesPanel(@NotNull Project project) {
        return new CppWatchpointPropertiesPanel();
    }
}
