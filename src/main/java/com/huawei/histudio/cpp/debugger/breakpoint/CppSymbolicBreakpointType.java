/*
 * Declares the symbolic breakpoint kind: its identifier, its display text, its icons, and how new
 * breakpoints, properties and editors are created. The add button creates a breakpoint with empty
 * symbol and module names. The user then fills these in through the properties panel this type
 * supplies.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.completion.CppDebuggerEditorsProvider;
import com.huawei.histudio.cpp.debugger.utils.CppBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * C/C++ symbolic breakpoint type.
 *
 */
public class CppSymbolicBreakpointType extends XBreakpointType<XBreakpoint<CppSymbolicBreakpointProperties>, CppSymbolicBreakpointProperties> {
    /**
     * 构造函数
     */
    public CppSymbolicBreakpointType() {
        super("cpp-symbolic", CppBundle.message("cpp.symbolic.breakpoints"));
    }

    /**
     * Builds the label shown in breakpoint lists. For module "libfoo" and symbol "main" the text
     * is "libfoo: main", and with no module it is just "main". A null or empty symbol reads
     * "<Empty>".
     */
    @Override
    public String getDisplayText(XBreakpoint<CppSymbolicBreakpointProperties> breakpoint) {
        if (breakpoint == null || breakpoint.getProperties() == null) {
            return "Invalid symbolic breakpoint";
        }
        CppSymbolicBreakpointProperties properties = breakpoint.getProperties();
        String symbolName = StringUtil.defaultIfEmpty(properties.getSymbolName(), "<Empty>");
        if (!StringUtil.isEmpty(properties.getModuleName())) {
            symbolName = properties.getModuleName() + ": " + symbolName;
        }
        return symbolName;
    }

    /**
     * The enabled and inactive-dependent states reuse the platform's method-breakpoint icons, and
     * the disabled icon is the base-class default.
     */
    @NotNull
    @Override
    public Icon getEnabledIcon() {
        return AllIcons.Debugger.Db_method_breakpoint;
    }

    @NotNull
    @Override
    public Icon getDisabledIcon() {
        return super.getDisabledIcon();
    }

    @NotNull
    @Override
    public Icon getInactiveDependentIcon() {
        return AllIcons.Debugger.Db_dep_method_breakpoint;
    }

    @Override
    public boolean isAddBreakpointButtonVisible() {
        return true;
    }

    @Override
    @Nullable
    public XBreakpoint<CppSymbolicBreakpointProperties> addBreakpoint(final Project project,
        JComponent parentComponent) {
        // Both names start as empty strings rather than null. A first save that leaves both fields
        // blank therefore finds no change and writes nothing.
        final CppSymbolicBreakpointProperties properties = new CppSymbolicBreakpointProperties();
        properties.setSymbolName("");
        properties.setModuleName("");
        // The breakpoint is added through the project's breakpoint manager inside a write action,
        // and the breakpoint the manager created is returned.
        return WriteAction.compute(
            () -> XDebuggerManager.getInstance(project).getBreakpointManager().addBreakpoint(this, properties));
    }

    @Nullable
    @Override
    public XBreakpointCustomPropertiesPanel<XBreakpoint<CppSymbolicBreakpointProperties>> createCustomTopPropertiesPanel(final @NotNull Project project) {
        return new CppSymbolicBreakpointPropertiesPanel(project);
    }

    @Nullable
    @Override
    public XDebuggerEditorsProvider getEditorsProvider(final @NotNull XBreakpoint<CppSymbolicBreakpointProperties> breakpoint,
        final @NotNull Project project) {
        // A new provider is made on each call; it is the same type the panel uses for its symbol
        // box.
        return new CppDebuggerEditorsProvider();
    }

    @Override
    @Nullable
    public CppSymbolicBreakpointProperties createProperties() {
        // Properties made here start with both names null, unlike those made by addBreakpoint.
        return new CppSymbolicBreakpointProperties();
    }
}
