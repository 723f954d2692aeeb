package com.huawei.histudio.cpp.debugger.run.editor;

import com.android.tools.idea.run.editor.AndroidDebuggerConfigurable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The NativeAppDebuggerConfigurable provides a UI panel allow users configure the debugger state.
 */
public class NativeAppDebuggerConfigurable<S extends NativeAppDebuggerState> extends AndroidDebuggerConfigurable<S> {
    private NativeAppDebuggerPanel panel;

    /**
     * The constructor of NativeAppDebuggerConfigurable.
     *
     * @param project the project.
     */
    public NativeAppDebuggerConfigurable(Project project) {
        this.panel = new NativeAppDebuggerPanel(project);
    }

    /**
     * Get the UI component of this Configurable.
     *
     * @return the UI component of this Configurable.
     */
    @Nullable
    @Override
    public JComponent getComponent() {
        return panel.getComponent();
    }

    /**
     * Save the user input into a NativeAppDebuggerState instance.
     *
     * @param state a NativeAppDebuggerState instance.
     */
    @Override
    public void applyTo(@NotNull S state) {
        // The state is annotated non-null, but a null one is still ignored without error.
        if (state != null) {
            state.setShowStaticGlobalVars(this.panel.getShowStaticGlobalVars());
            state.setWarnWhenOptimized(this.panel.getWarnWhenOptimized());
            state.setLoggingTargetChannels(this.panel.getLoggingTargetChannels());
            state.setUserPostAttachCommands(this.panel.getUserPostAttachCommands());
            state.setUserStartupCommands(this.panel.getUserStartupCommands());
            // Symbol directories come from their own sub-panel, not from the main panel.
            state.setSymbolDirs(this.panel.getSymbolDirectoriesPanel().getSymbolDirs());
        }
    }

    /**
     * Load saved settings into this configurable.
     *
     * @param state a NativeAppDebuggerState instance.
     */
    @Override
    public void resetFrom(@NotNull S state) {
        // A null state leaves the panel as it was.
        if (state != null) {
            this.panel.setShowStaticGlobalVars(state.getShowStaticGlobalVars());
            this.panel.setWarnWhenOptimized(state.getWarnWhenOptimized());
            this.panel.setLoggingTargetChannels(state.getLoggingTargetChannels());
            this.panel.setUserPostAttachCommands(state.getUserPostAttachCommands());
            this.panel.setUserStartupCommands(state.getUserStartupCommands());
            // Fields are copied one for one with applyTo, so a field added in one method must also
            // go into the other.
            this.panel.getSymbolDirectoriesPanel().setSymbolDirs(state.getSymbolDirs());
        }
    }
}
