/*
 * Sends a usage trace event for a module action, with the module name and device type packed as
 * JSON details under a fixed event ID.
 */
package com.huawei.ide.trace;

import com.alibaba.fastjson.JSONObject;
import com.huawei.deveco.common.trace.HarmonyCustomTopic;
import com.huawei.deveco.common.trace.TraceDataBean;
import com.huawei.deveco.common.trace.TraceUtil;
import com.huawei.ide.preview.util.PropertyUtil;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.module.Module;

public class Trace {

    public static void sendTrace(Module module, String action) {
        JSONObject details = new JSONObject();
        details.put("ModuleName", module.getName());
        details.put("DeviceType", PropertyUtil.getDeviceType(module));
        ApplicationInfo info = ApplicationInfo.getInstance();
        // Without application info no version is available, so the event is dropped and nothing is
        // sent.
        if (info == null) {
            return;
        }
        TraceDataBean data = new TraceDataBean("10007" , info.getFullVersion(), action, details.toString());
        TraceUtil.trace(data, HarmonyCustomTopic.topic);
    }
}
