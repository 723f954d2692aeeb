/*
 * Checks which engine the DebugEngine companion picks for each device type name: liteWearable and
 * smartVision get JerryScript, tv and wearable get QuickJS, and phone and default get V8.
 */
package com.huawei.ace.debug.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DebugEngineTest {
    @Test
    public void liteDevicesUseJerryScriptWatchesAndTvQuickJsTheRestV8() {
        assertEquals(DebugEngine.JERRY_SCRIPT, DebugEngine.Companion.getDebugEngine("liteWearable"));
        assertEquals(DebugEngine.JERRY_SCRIPT, DebugEngine.Companion.getDebugEngine("smartVision"));
        assertEquals(DebugEngine.QUICK_JS, DebugEngine.Companion.getDebugEngine("tv"));
        assertEquals(DebugEngine.QUICK_JS, DebugEngine.Companion.getDebugEngine("wearable"));
        assertEquals(DebugEngine.V8, DebugEngine.Companion.getDebugEngine("default"));
        assertEquals(DebugEngine.V8, DebugEngine.Companion.getDebugEngine("phone"));
    }
}
