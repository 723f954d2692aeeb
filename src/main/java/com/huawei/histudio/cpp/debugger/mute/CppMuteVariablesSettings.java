/*
 * Holds the single mute-variables flag as a debugger settings component, registered under the id
 * passed to the superclass and shared through getInstance.
 */
package com.huawei.histudio.cpp.debugger.mute;

import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.xdebugger.settings.XDebuggerSettings;

import org.jetbrains.annotations.NotNull;

/**
 * CppMuteVariables Settings.
 *
 * @see XDebuggerSettings
 */
public class CppMuteVariablesSettings extends XDebuggerSettings<CppMuteVariablesSettings> {
    /**
     * Off until a stored state or the toggle action sets it.
     */
    private boolean muteVariables = false;

    /**
     * Constructor.
     */
    public CppMuteVariablesSettings() {
        super("CppMuteSettings");
    }

    @NotNull
    public static CppMuteVariablesSettings getInstance() {
        return getInstance(CppMuteVariablesSettings.class);
    }

    public boolean isMuteVariables() {
        return muteVariables;
    }

    public void setMuteVariables(boolean muteVariables) {
        this.muteVariables = muteVariables;
    }

    @Override
    public CppMuteVariablesSettings getState() {
        // The object serves as its own state bean, so the serializer reads the muteVariables field
        // straight from it.
        return this;
    }

    @Override
    public void loadState(@NotNull CppMuteVariablesSettings state) {
        // Copies the stored fields onto this instance, so callers keep holding the registered
        // instance.
        XmlSerializerUtil.copyBean(state, this);
    }
}
