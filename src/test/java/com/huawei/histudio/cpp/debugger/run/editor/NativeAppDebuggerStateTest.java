package com.huawei.histudio.cpp.debugger.run.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.jdom.Element;
import org.junit.Test;

/** The debugger settings tab's settings read back as they were saved. */
public class NativeAppDebuggerStateTest {
    @Test
    public void savedSettingsReadBackEqual() throws Exception {
        NativeAppDebuggerState saved = new NativeAppDebuggerState();
        saved.setLoggingTargetChannels("lldb api");
        saved.setShowStaticGlobalVars(false);
        Element element = new Element("state");
        saved.writeExternal(element);
        NativeAppDebuggerState read = new NativeAppDebuggerState();
        read.readExternal(element);
        assertEquals("lldb api", read.getLoggingTargetChannels());
        assertFalse(read.getShowStaticGlobalVars());
    }
}
