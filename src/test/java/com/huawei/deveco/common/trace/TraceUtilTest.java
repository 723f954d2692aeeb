/*
 * Starts a bare application environment before each test so the application message bus exists,
 * and disposes it afterwards. List collectors are subscribed to two topics. The test checks that
 * TraceUtil delivers a given bean only to the topic named, and that the two-argument form builds a
 * bean with sid 10300 and the given details on the common topic.
 */
package com.huawei.deveco.common.trace;

import static org.junit.Assert.assertEquals;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TraceUtilTest {
    private final Disposable disposable = Disposer.newDisposable();

    @Before
    public void setUp() {
        // The environment is tied to disposable, so disposing it in tearDown ends the environment
        // and the bus connections made with it.
        new CoreApplicationEnvironment(disposable);
    }

    @After
    public void tearDown() {
        Disposer.dispose(disposable);
    }

    @Test
    public void publishesTheTraceOnTheTopicsSubscribers() {
        List<TraceDataBean> harmony = new ArrayList<>();
        List<TraceDataBean> common = new ArrayList<>();
        ApplicationManager.getApplication().getMessageBus().connect(disposable)
            .subscribe(HarmonyCustomTopic.topic, harmony::add);
        ApplicationManager.getApplication().getMessageBus().connect(disposable)
            .subscribe(CommonCustomTopic.topic, common::add);

        TraceUtil.trace(new TraceDataBean("10007", "1.0", "StartPreviewerRun", "{}"), HarmonyCustomTopic.topic);
        // This form chooses its own sid and topic; its bean must reach only the common
        // subscribers, leaving the harmony list at one entry.
        TraceUtil.trace("Click", "{\"a\":1}");

        assertEquals(1, harmony.size());
        assertEquals("StartPreviewerRun", harmony.get(0).getAction());
        assertEquals(1, common.size());
        assertEquals("10300", common.get(0).getSid());
        assertEquals("{\"a\":1}", common.get(0).getDetails());
    }
}
