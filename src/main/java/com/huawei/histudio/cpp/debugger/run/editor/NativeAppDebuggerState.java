/*
 * Holds a run configuration's native debugger settings: symbol directories, startup and
 * post-attach command lists, a logging channel string and two display flags. The editor UI moves
 * values in and out through the getters and setters. readExternal and writeExternal move the same
 * fields to and from a JDOM element under fixed child names, after the parent class handles its
 * own part. validate only checks anything for the default debug executor, and then only flags a
 * build type that is not debuggable. Checked members that see a null argument or result end in
 * throwNullViolation.
 */
package com.huawei.histudio.cpp.debugger.run.editor;

import com.android.builder.model.BuildTypeContainer;
import com.android.builder.model.Variant;
import com.android.tools.idea.gradle.project.facet.gradle.GradleFacet;
import com.android.tools.idea.gradle.project.model.AndroidModuleModel;
import com.android.tools.idea.run.ValidationError;
import com.android.tools.idea.run.editor.AndroidDebuggerState;
import com.google.common.collect.Lists;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizerUtil;
import com.intellij.openapi.util.WriteExternalException;

import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NativeAppDebuggerState extends AndroidDebuggerState {
    /**
     * The three lists are created once and never reassigned, because the setters and readExternal
     * clear and refill them in place, so a list obtained from a getter keeps seeing later changes.
     */
    private List<String> symbolDirs = Lists.newLinkedList();

    private boolean showStaticGlobalVars = true;

    /**
     * Default used until the setter or readExternal replaces it; readExternal passes the current
     * value as the fallback, so a missing stored field keeps this default.
     */
    private String loggingTargetChannels = "lldb process:gdb-remote packets";

    private boolean warnWhenOptimized = true;

    private List<String> userStartupCommands = Lists.newLinkedList();

    private List<String> userPostAttachCommands = Lists.newLinkedList();

    /**
     * Returns an empty list for a null or non-debug executor, so a plain run is never blocked. For
     * a debug run it finds the module's Gradle model and the build type named by the selected
     * variant; a build type whose debuggable flag is false yields one fatal error, "Build type
     * isn't debuggable".
     */
    @NotNull
    public List<ValidationError> validate(@NotNull AndroidFacet facet, @Nullable Executor executor) {
        if (facet == null)
            throwNullViolation(0);
        List<ValidationError> errors = Lists.newArrayList();
        if (executor == null || !(executor instanceof DefaultDebugExecutor)) {
            if (errors == null)
                throwNullViolation(3);
            return errors;
        }
        AndroidModuleModel androidModel;
        // Without an Android model, or without the Gradle facet on the module, no check is made
        // and the empty list is returned.
        if ((androidModel = AndroidModuleModel.get(facet)) != null && GradleFacet.isAppliedTo(facet.getModule())) {
            Variant selectedVariant = androidModel.getSelectedVariant();
            BuildTypeContainer buildTypeContainer;
            // If the variant's build type name matches no build type in the model, validation
            // stops with no error rather than failing.
            if ((buildTypeContainer = androidModel.findBuildType(selectedVariant.getBuildType())) == null) {
                if (errors == null)
                    throwNullViolation(1);
                return errors;
            }
            if (!buildTypeContainer.getBuildType().isDebuggable())
                errors.add(ValidationError.fatal("Build type isn't debuggable"));
        }
        if (errors == null)
            throwNullViolation(2);
        return errors;
    }


    /**
     * Returns the stored list itself, so changes a caller makes to it change the settings
     * directly.
     */
    @NotNull
    public List<String> getSymbolDirs() {
        List symbolDirs = this.symbolDirs;
        if (symbolDirs == null)
            throwNullViolation(4);
        return symbolDirs;
    }

    /**
     * Replaces the contents rather than the list object, so references already handed out by
     * getSymbolDirs stay valid.
     */
    public void setSymbolDirs(@NotNull List<String> symDirs) {
        // A null argument throws IllegalArgumentException before the list is cleared, so the
        // stored directories are left as they were.
        if (symDirs == null)
            throwNullViolation(5);
        this.symbolDirs.clear();
        if (symDirs != null)
            this.symbolDirs.addAll(symDirs);
    }

    public boolean getShowStaticGlobalVars() {
        return this.showStaticGlobalVars;
    }

    public void setShowStaticGlobalVars(boolean showStaticGlobalVars) {
        this.showStaticGlobalVars = showStaticGlobalVars;
    }

    @NotNull
    public String getLoggingTargetChannels() {
        String loggingTargetChannels = this.loggingTargetChannels;
        if (loggingTargetChannels == null)
            throwNullViolation(6);
        return loggingTargetChannels;
    }

    /**
     * Null is rejected with IllegalArgumentException; any other string, including an empty one, is
     * stored as is.
     */
    public void setLoggingTargetChannels(@NotNull String loggingTargetChannels) {
        if (loggingTargetChannels == null)
            throwNullViolation(7);
        this.loggingTargetChannels = loggingTargetChannels;
    }

    @NotNull
    public boolean getWarnWhenOptimized() {
        return this.warnWhenOptimized;
    }

    public void setWarnWhenOptimized(boolean warnWhenOptimized) {
        this.warnWhenOptimized = warnWhenOptimized;
    }

    @NotNull
    public List<String> getUserStartupCommands() {
        List userStartupCommands = this.userStartupCommands;
        if (userStartupCommands == null)
            throwNullViolation(8);
        return userStartupCommands;
    }

    /**
     * Accepts any Collection and copies its elements, in iteration order and with duplicates kept,
     * into the fixed list after clearing it.
     */
    @NotNull
    public void setUserStartupCommands(@NotNull Collection<String> userStartupCommands) {
        if (userStartupCommands == null)
            throwNullViolation(9);
        this.userStartupCommands.clear();
        if (userStartupCommands != null)
            this.userStartupCommands.addAll(userStartupCommands);
    }

    @NotNull
    public List<String> getUserPostAttachCommands() {
        List userPostAttachCommands = this.userPostAttachCommands;
        if (userPostAttachCommands == null)
            throwNullViolation(10);
        return userPostAttachCommands;
    }

    /**
     * Same clear-then-copy rule as the startup commands; null throws IllegalArgumentException
     * before anything is cleared.
     */
    @NotNull
    public void setUserPostAttachCommands(@NotNull Collection<String> userPostAttachCommands) {
        if (userPostAttachCommands == null)
            throwNullViolation(11);
        this.userPostAttachCommands.clear();
        if (userPostAttachCommands != null)
            this.userPostAttachCommands.addAll(userPostAttachCommands);
    }

    /**
     * Lists are cleared before loading, so values already in this object do not mix with the
     * stored ones. Scalars fall back to their current values when a field is absent: a missing
     * "warn_when_optimized" passes the current true as "true", which parses back to true.
     */
    @Override
    public void readExternal(Element element) throws InvalidDataException {
        super.readExternal(element);
        this.symbolDirs.clear();
        this.symbolDirs.addAll(JDOMExternalizerUtil.getChildrenValueAttributes(element, "symbol_dirs"));
        this.userStartupCommands.clear();
        this.userStartupCommands.addAll(JDOMExternalizerUtil.getChildrenValueAttributes(element, "startup_commands"));
        this.userPostAttachCommands.clear();
        this.userPostAttachCommands.addAll(JDOMExternalizerUtil.getChildrenValueAttributes(element, "post_attach_commands"));
        this.loggingTargetChannels = JDOMExternalizerUtil.readField(element, "logging_target_channels", this.loggingTargetChannels);
        // Boolean.parseBoolean treats any text other than "true", ignoring case, as false, so a
        // stored "yes" loads as false.
        this.showStaticGlobalVars = Boolean.parseBoolean(JDOMExternalizerUtil.readField(element, "show_static_global_vars",
            String.valueOf(this.showStaticGlobalVars)));
        this.warnWhenOptimized = Boolean.parseBoolean(JDOMExternalizerUtil.readField(element, "warn_when_optimized",
            String.valueOf(this.warnWhenOptimized)));
    }

    /**
     * Lists become child elements with value attributes and scalars become string fields; the keys
     * must match those in readExternal or the settings are lost on reload.
     */
    @Override
    public void writeExternal(Element element) throws WriteExternalException {
        super.writeExternal(element);
        JDOMExternalizerUtil.addChildrenWithValueAttribute(element, "symbol_dirs", this.symbolDirs);
        JDOMExternalizerUtil.addChildrenWithValueAttribute(element, "startup_commands", this.userStartupCommands);
        JDOMExternalizerUtil.addChildrenWithValueAttribute(element, "post_attach_commands", this.userPostAttachCommands);
        JDOMExternalizerUtil.writeField(element, "logging_target_channels", this.loggingTargetChannels);
        JDOMExternalizerUtil.writeField(element, "show_static_global_vars", String.valueOf(this.showStaticGlobalVars));
        JDOMExternalizerUtil.writeField(element, "warn_when_optimized", String.valueOf(this.warnWhenOptimized));
    }


    private static void throwNullViolation(int argIndex) {
        String message;
        switch (argIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
            case 10:
                message = "@NotNull method %s.%s must not return null";
                break;
            default:
                message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }
        switch (argIndex) {
            case 0:
                message = String.format(message, new Object[]{"facet",
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "validate"});
                break;
            case 1:
            case 2:
            case 3:
                message = String.format(message, new Object[]{
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "validate"});
                break;
            case 4:
                message = String.format(message, new Object[]{
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "getSymbolDirs"});
                break;
            case 5:
                message = String.format(message, new Object[]{"symDirs",
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "setSymbolDirs"});
                break;
            case 6:
                message = String.format(message, new Object[]{
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "getLoggingTargetChannels"});
                break;
            case 7:
                message = String.format(message, new Object[]{"loggingTargetChannels",
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "setLoggingTargetChannels"});
                break;
            case 8:
                message = String.format(message, new Object[]{
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "getUserStartupCommands"});
                break;
            case 9:
                message = String.format(message, new Object[]{"userStartupCommands",
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "setUserStartupCommands"});
                break;
            case 10:
                message = String.format(message, new Object[]{
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "getUserPostAttachCommands"});
                break;
            case 11:
                message = String.format(message, new Object[]{"userPostAttachCommands",
                        "com/huawei/histudio/cpp/debugger/run/editor/NativeAppDebuggerState", "setUserPostAttachCommands"});
                break;
        }
        // Result codes throw IllegalStateException; codes 0, 5, 7, 9 and 11 fall through to
        // IllegalArgumentException.
        switch (argIndex) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
            case 10:
                throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }
}
