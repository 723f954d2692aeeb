package com.huawei.ide.common.util.trace;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class PersonalCenterTraceUtil {
    
    /**
     * 数据埋点
     * 
     * @param traceId trace name
     * @param descMapList trace信息说明
     * @param success 是否成功
     * @param errorType 错误类型
     * @param seconds 持续时间
     */
    public static void trace(String traceId, Map<String, Object> descMapList, boolean success, int errorType,
            long seconds) {
        JSONObject traceDesc = new JSONObject();
        traceDesc.put("result", success);
        traceDesc.put("apkName", descMapList.get("apkName"));
        traceDesc.put("apkVersion", descMapList.get("apkVersion"));
        traceDesc.put("apkPackageName", descMapList.get("apkPackageName"));
        traceDesc.put("apkPath", descMapList.get("apkPath"));
        traceDesc.put("errorType", errorType);
        traceDesc.put("duration", seconds);
        TraceUtils.trace(traceId, traceDesc.toString());
    }
    
    /**
     * 个人中心数据埋点
     * @param traceEvent 埋点事件
     * @param traceType 埋点信息的键
     * @param traceName 埋点信息的值
     */
    public static void personTrace(String traceEvent, String traceType, String traceName) {
        JSONObject jsonDesc = new JSONObject();
        jsonDesc.put(traceType, traceName);
        TraceUtils.trace(traceEvent, jsonDesc.toString());
    }
}
