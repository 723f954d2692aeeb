/*
 * Defines the exception breakpoint type with id "cpp-exception" for the breakpoints dialog. It
 * supplies the display text, the icons, the default breakpoint, the custom properties panel and
 * new property objects. Every breakpoint created here starts from a fresh properties object that
 * stops on throw but not on catch. The default breakpoint is created disabled.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.utils.CppBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class CppExceptionBreakpointType extends XBreakpointType<XBreakpoint<CppExceptionBreakpointProperties>, CppExceptionBreakpointProperties> {
    public CppExceptionBreakpointType() {
        super("cpp-exception", CppBundle.message("cpp.exception.breakpoints"));
    }

    public String getDisplayText(XBreakpoint<CppExceptionBreakpointProperties> breakpoint) {
        if (breakpoint == null || breakpoint.getProperties() == null) {
            return "Invalid exception breakpoint";
        }
        CppExceptionBreakpointProperties property = breakpoint.getProperties();
        // Text is built only when at least one flag is set; with only the thrown flag set it reads
        // "When any is thrown", and with neither set the generic label is returned.
        if (property.getWhenThrown() || property.getWhenCaught()) {
            StringBuilder sb = new StringBuilder("When ");
            if (property.getWhenThrown()) {
                sb.append("any is thrown");
            }
            if (property.getWhenCaught()) {
                sb.append(property.getWhenThrown() ? " or any is caught" : "any is caught");
            }
            return sb.toString();
        }
        return "Exception Breakpoint";
    }

    @NotNull
    public Icon getEnabledIcon() {
        return AllIcons.Debugger.Db_exception_breakpoint;
    }

    @Override
    @NotNull
    public Icon getDisabledIcon() {
        return AllIcons.Debugger.Db_disabled_exception_breakpoint;
    }

    @NotNull
    public Icon getInactiveDependentIcon() {
        // The dependent-inactive state reuses the enabled icon.
        return AllIcons.Debugger.Db_exception_breakpoint;
    }

    public XBreakpoint<CppExceptionBreakpointProperties> createDefaultBreakpoint(@NotNull XBreakpointType.XBreakpointCreator<CppExceptionBreakpointProperties> creator) {
        // A null creator yields no default breakpoint.
        if (creator == null) {
            return null;
        }
        XBreakpoint<CppExceptionBreakpointProperties> breakpoint = creator.createBreakpoint(new CppExceptionBreakpointProperties());
        // The default breakpoint exists from the start but stays disabled until the user enables
        // it.
        breakpoint.setEnabled(false);
        return breakpoint;
    }

    public XBreakpointCustomPropertiesPanel<XBreakpoint<CppExceptionBreakpointProperties>> createCustomPropertiesPanel(@NotNull Project project) {
        return new CppExceptionBreakpointPropertiesPanel();
    }

    public XBreakpoint<CppExceptionBreakpointProperties> addBreakpoint(Project project, JComponent parentComponent) {
        // The breakpoint is added through the project's breakpoint manager inside a write action;
        // the parent component is not used.
        return (XBreakpoint) WriteAction.compute(() -> {
            XDebuggerManager instance = XDebuggerManager.getInstance(project);
            return instance.getBreakpointManager().addBreakpoint(this, new CppExceptionBreakpointProperties());
        });
    }

    public boolean isAddBreakpointButtonVisible() {
        return true;
    }

    public CppExceptionBreakpointProperties createProperties() {
        // Each call returns a new properties object with the default flags: thrown on, caught off.
        return new CppExceptionBreakpointProperties();
    }
}
