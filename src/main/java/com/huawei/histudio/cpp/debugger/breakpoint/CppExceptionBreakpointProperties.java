/*
 * Holds the persisted settings of an exception breakpoint: whether it stops when an exception is
 * thrown and whether it stops when one is caught. getState hands back the object itself for
 * saving, and loadState copies both flags from a saved instance. A fresh instance stops on throw
 * but not on catch.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppExceptionBreakpointProperties extends XBreakpointProperties<CppExceptionBreakpointProperties> {
    @Nullable
    private boolean whenCaught = false;
    @Nullable
    private boolean whenThrown = true;

    public CppExceptionBreakpointProperties() {
        this(true, false);
    }

    private CppExceptionBreakpointProperties(@Nullable boolean whenThrown, @Nullable boolean whenCaught) {
    }

    @Nullable
    public boolean getWhenThrown() {
        return this.whenThrown;
    }

    public void setWhenThrown(@Nullable boolean whenThrown) {
        this.whenThrown = whenThrown;
    }

    @Nullable
    public boolean getWhenCaught() {
        return this.whenCaught;
    }

    public void setWhenCaught(@Nullable boolean whenCaught) {
        this.whenCaught = whenCaught;
    }

    @Override
    public CppExceptionBreakpointProperties getState() {
        return this;
    }

    public void loadState(@NotNull CppExceptionBreakpointProperties state) {
        // A null state leaves the current flags unchanged.
        if (state != null) {
            this.whenThrown = state.whenThrown;
            this.whenCaught = state.whenCaught;
        }
    }
}
