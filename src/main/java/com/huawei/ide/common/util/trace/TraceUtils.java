/*
 * Reports a trace event only when tracing is enabled by the property.istrace setting. Each event
 * is wrapped in a TraceDataBean with a fixed id, the current version, the trace id and its
 * description. It gets the permanent installation id as its uid and goes to TraceUtil.trace on
 * KitCustomTopic.topic. The class also holds a systemEnvTrace flag that callers read and set.
 */
package com.huawei.ide.common.util.trace;

import com.huawei.deveco.common.trace.KitCustomTopic;
import com.huawei.deveco.common.trace.TraceDataBean;
import com.huawei.deveco.common.trace.TraceUtil;
import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.common.util.VersionUtil;
import com.intellij.openapi.application.PermanentInstallationID;

public class TraceUtils {
    /**
     * Starts false and changes only through setIsSystemEnvTrace.
     */
    private static boolean systemEnvTrace = false;

    /**
     * Read once at class load, so later property changes take no effect. Boolean.valueOf gives
     * true only for the text true in any case, and false for null or anything else.
     */
    private static boolean isTrace = Boolean.valueOf(CommonProperties.getProperty("property.istrace"));

    /**
     * 上报埋点数据（仅在开启埋点时上报）
     */
    public static void trace(String traceId, String traceDesc) {
        if (isTrace) {
            TraceDataBean traceDataBean = new TraceDataBean("10000", VersionUtil.getCurrentVersion(), traceId,
                    traceDesc);
            traceDataBean.setUid(PermanentInstallationID.get());
            TraceUtil.trace(traceDataBean, KitCustomTopic.topic);
        }
    }

    public static boolean isSystemEnvTrace() {
        return systemEnvTrace;
    }

    public static void setIsSystemEnvTrace(boolean isSystemEnvTrace) {
        TraceUtils.systemEnvTrace = isSystemEnvTrace;
    }
}
