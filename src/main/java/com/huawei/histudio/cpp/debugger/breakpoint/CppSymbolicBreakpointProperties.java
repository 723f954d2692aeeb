/*
 * Holds the symbol name and optional module name that describe a symbolic breakpoint. The object
 * serves as its own persisted state, so the platform saves and restores both fields through it.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CppSymbolicBreakpointProperties
 *
 */
public class CppSymbolicBreakpointProperties extends XBreakpointProperties<CppSymbolicBreakpointProperties> {
    @Nullable
    private String symbolName;

    @Nullable
    private String moduleName;

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    @Nullable
    @Override
    public CppSymbolicBreakpointProperties getState() {
        // Returning this object means the persisted state is the live instance, not a snapshot of
        // it.
        return this;
    }

    @Override
    public void loadState(@NotNull CppSymbolicBreakpointProperties state) {
        // Copies both fields as they are, nulls included, from the restored state.
        if (state != null) {
            this.symbolName = state.symbolName;
            this.moduleName = state.moduleName;
        }
    }
}
