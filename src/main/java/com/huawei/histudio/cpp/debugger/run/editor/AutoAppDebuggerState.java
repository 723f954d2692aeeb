package com.huawei.histudio.cpp.debugger.run.editor;

import com.android.tools.idea.run.ValidationError;
import com.huawei.histudio.cpp.debugger.run.debugger.AutoAppDebugger;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.intellij.execution.Executor;
import com.intellij.openapi.module.Module;

import java.util.Collections;
import java.util.List;

import org.jetbrains.android.facet.AndroidFacet;

/**
 * A AutoAppDebuggerState validates the native debugger settings only for native modules.
 */
public class AutoAppDebuggerState extends NativeAppDebuggerState {
    private final AutoAppDebugger debugger;
    private Module debuggeeModule;

    /**
     * Construct a AutoAppDebuggerState with a AutoAppDebugger instance.
     *
     * @param debugger a AutoAppDebugger instance.
     */
    public AutoAppDebuggerState(AutoAppDebugger debugger) {
        this.debugger = debugger;
    }

    /**
     * Validate the debugger.
     *
     * @param facet    the AndroidFacet.
     * @param executor the executor running the debugger.
     * @return the error of the validation.
     */
    @Override
    public List<ValidationError> validate(AndroidFacet facet, Executor executor) {
        // The debugger is only checked when assertions are enabled; the validation below does not
        // use it.
        assert debugger != null;
        if (facet == null) {
            // Without a facet there is nothing to check, so no errors are reported.
            return Collections.emptyList();
        }

        // Non-native modules skip native validation entirely, so native settings never block a
        // Java-only launch.
        if (!DebuggerUtils.isNativeModule(facet.getModule())) {
            return Collections.emptyList();
        }

        return super.validate(facet, executor);
    }

    public Module getDebuggeeModule() {
        return debuggeeModule;
    }

    public void setDebuggeeModule(Module debuggeeModule) {
        this.debuggeeModule = debuggeeModule;
    }
}
