/*
 * Builds the JSON description for cloud-testing trace events and passes it with the trace id to
 * TraceUtils.trace. The trace id decides which map entries are copied. Task-creation end records
 * APK details, duration, result and error type, and report viewing records app name, category,
 * version and task id. Entering cloud test and any other id send an empty object. A null map also
 * sends an empty object, but the event is still reported.
 */
package com.huawei.ide.common.util.trace;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class CloudTraceUtil {
    public static void trace(String traceId, Map<String, Object> traceDescMap, boolean success, String taskGroupId,
            int errorType, long seconds) {
        JSONObject traceDesc = new JSONObject();
        if (traceDescMap != null) {
            // Switching on a String throws NullPointerException when traceId is null, so traceId
            // must be non-null whenever the map is non-null.
            switch (traceId) {
                case TraceConstant.TRACE_CLOUD_CREATE_TASK_END:
                    traceDesc.put("apkPath", traceDescMap.get("apkPath"));
                    traceDesc.put("category", traceDescMap.get("category"));
                    traceDesc.put("device", traceDescMap.get("device"));
                    traceDesc.put("duration", seconds);
                    traceDesc.put("result", success);
                    // apkName and apkVersion are added only when the map has a value for them.
                    if (traceDescMap.get("apkName") != null) {
                        traceDesc.put("apkName", traceDescMap.get("apkName"));
                    }
                    if (traceDescMap.get("apkVersion") != null) {
                        traceDesc.put("apkVersion", traceDescMap.get("apkVersion"));
                    }
                    // The task id is recorded only on success; on failure errorType carries the
                    // outcome instead.
                    if (success) {
                        traceDesc.put("taskId", taskGroupId);
                    }
                    traceDesc.put("errorType", errorType);
                    break;
                case TraceConstant.TRACE_CLOUD_ENTERCLOUDTEST:
                    break;
                case TraceConstant.TRACE_CLOUD_VIEWREPORTCLOUDTEST:
                    traceDesc.put("appName", traceDescMap.get("appName"));
                    traceDesc.put("category", traceDescMap.get("category"));
                    traceDesc.put("version", traceDescMap.get("version"));
                    // Here taskId comes from the map's taskGroupId entry, not from the taskGroupId
                    // parameter.
                    traceDesc.put("taskId", traceDescMap.get("taskGroupId"));
                    break;
                default:
            }
        }
        TraceUtils.trace(traceId, traceDesc.toString());
    }
}
