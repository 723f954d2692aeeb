/*
 * Sends usage trace events through the shared trace utility. trace wraps an action name and a JSON
 * detail object with a fixed SID and the IDE's full version, then publishes it on the Harmony
 * custom topic.
 */
package com.huawei.tools.idea.utils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.deveco.common.trace.HarmonyCustomTopic;
import com.huawei.deveco.common.trace.TraceDataBean;
import com.huawei.deveco.common.trace.TraceUtil;
import com.intellij.openapi.application.ApplicationInfo;

public class TraceUtils {
    public static final String ACTION_NEW_PROJECT = "newProject";
    public static final String ACTION_NEW_MODULE = "newModule";
    public static final String ACTION_NEW_ABILITY = "newAbility";

    public static final String TRACE_TEMPLATE_NAME = "templateName";
    public static final String TRACE_DEVICE_NAME = "devices";
    public static final String TRACE_MODULE_TYPE = "moduleType";

    private static final String SID = "10002";

    /**
     * The detail object is sent as its JSON string form; action is meant to be one of the ACTION_
     * constants, with detail keys taken from the TRACE_ constants.
     */
    public static void trace(String action, JSONObject detail) {
        TraceDataBean data = new TraceDataBean(SID, ApplicationInfo.getInstance().getFullVersion(), action,
                detail.toString());
        TraceUtil.trace(data, HarmonyCustomTopic.topic);
    }
}
