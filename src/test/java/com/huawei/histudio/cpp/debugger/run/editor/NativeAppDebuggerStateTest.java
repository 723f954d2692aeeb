/*
 * Checks that the native debugger settings survive a write to a JDOM element and a read back. The
 * first test does this on a bare NativeAppDebuggerState. The second does it through an attach run
 * configuration that holds such a state, with a host launcher supplying the project. The
 * attachConfiguration helper builds each configuration, and the finally block disposes the host
 * even when an assertion fails.
 */
package com.huawei.histudio.cpp.debugger.run.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.tools.idea.run.AndroidRunConfigurationBase;
import com.huawei.histudio.cpp.debugger.run.attach.AttachConfigurationType;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import host.HostLauncher;
import org.jdom.Element;
import org.junit.Test;

/** The debugger settings tab's settings read back as they were saved. */
public class NativeAppDebuggerStateTest {
    @Test
    public void savedSettingsReadBackEqual() throws Exception {
        // The saved values are set on one instance and asserted on a second instance, so they can
        // only reach it through the element.
        NativeAppDebuggerState saved = new NativeAppDebuggerState();
        saved.setLoggingTargetChannels("lldb api");
        saved.setShowStaticGlobalVars(false);
        saved.setWarnWhenOptimized(false);
        // The element's name only tags the XML node; readExternal on the next instance reads the
        // same element back.
        Element element = new Element("state");
        saved.writeExternal(element);
        NativeAppDebuggerState read = new NativeAppDebuggerState();
        read.readExternal(element);
        assertEquals("lldb api", read.getLoggingTargetChannels());
        assertFalse(read.getShowStaticGlobalVars());
        assertFalse(read.getWarnWhenOptimized());
    }

    @Test
    public void runConfigurationKeepsTheNativeSettings() throws Exception {
        // The host has to exist before attachConfiguration runs, because the run manager is looked
        // up from its project.
        HostLauncher host = new HostLauncher();
        try {
            AndroidRunConfigurationBase saved = attachConfiguration(host);
            // Switching the debugger type to "Native" comes before the state is fetched, because
            // the cast on the next line expects the context to hold a NativeAppDebuggerState.
            saved.getAndroidDebuggerContext().setDebuggerType("Native");
            NativeAppDebuggerState state = (NativeAppDebuggerState) saved.getAndroidDebuggerContext().getAndroidDebuggerState();
            state.setLoggingTargetChannels("lldb api");
            state.setShowStaticGlobalVars(false);
            Element element = new Element("configuration");
            saved.writeExternal(element);
            // A fresh configuration from the same factory receives the element. The cast two lines
            // down therefore relies on the element also carrying the Native debugger type, not
            // only the two settings.
            AndroidRunConfigurationBase read = attachConfiguration(host);
            read.readExternal(element);
            state = (NativeAppDebuggerState) read.getAndroidDebuggerContext().getAndroidDebuggerState();
            assertEquals("lldb api", state.getLoggingTargetChannels());
            assertFalse(state.getShowStaticGlobalVars());
        } finally {
            host.dispose();
        }
    }

    /**
     * Each call makes a new configuration of the attach type through the project's run manager,
     * always from the type's first factory.
     */
    private static AndroidRunConfigurationBase attachConfiguration(HostLauncher host) {
        AttachConfigurationType type = ConfigurationTypeUtil.findConfigurationType(AttachConfigurationType.class);
        return (AndroidRunConfigurationBase) RunManager.getInstance(host.getProject())
            .createConfiguration(type.getDisplayName(), type.getConfigurationFactories()[0]).getConfiguration();
    }
}
