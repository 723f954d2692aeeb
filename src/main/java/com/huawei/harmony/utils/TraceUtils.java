/*
 * Records debug-session start and stop trace events. Each public method packs its details into a
 * JSON string and passes it to trace, which stamps it with a fixed SID and the IDE's full version
 * before publishing it on the Harmony custom topic.
 */
package com.huawei.harmony.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.deveco.common.trace.HarmonyCustomTopic;
import com.huawei.deveco.common.trace.TraceDataBean;
import com.huawei.deveco.common.trace.TraceUtil;
import com.huawei.harmony.run.LaunchAppInfo;
import com.intellij.openapi.application.ApplicationInfo;

/**
 * Trace Utils
 *
 */
public final class TraceUtils {
    private static final String SID = "10004";
    private static final String ACTION_START = "StartDebug";
    private static final String ACTION_STOP = "StopDebug";

    private TraceUtils() {
    }

    /**
     * 记录开始打点日志
     *
     */
    public static void traceStart(boolean isRun, LaunchAppInfo launchAppInfo) {
        final JSONObject details = new JSONObject();
        // isDebug is the negation of isRun, so a plain run is recorded with isDebug false.
        details.put("isDebug", !isRun);
        details.put("ConfigName", launchAppInfo.getRunConfigName());
        details.put("PackageName", launchAppInfo.getPackageName());
        trace(ACTION_START, details.toString());
    }

    /**
     * 记录停止打点日志
     *
     */
    public static void traceStop(String packageName) {
        final JSONObject details = new JSONObject();
        details.put("PackageName", packageName);
        trace(ACTION_STOP, details.toString());
    }

    private static void trace(String action, String details) {
        ApplicationInfo info = ApplicationInfo.getInstance();
        // Without application info the event is dropped silently and no error is raised.
        if (info == null) {
            return;
        }
        TraceDataBean data = new TraceDataBean(SID, info.getFullVersion(), action, details);
        TraceUtil.trace(data, HarmonyCustomTopic.topic);
    }
}
