/*
 * Static holder for a concurrent map of LldbValueNode objects keyed by string, plus one function
 * name. Every caller in the process shares the same map and the same name.
 */
package com.huawei.histudio.cpp.debugger.utils;

import com.huawei.histudio.cpp.debugger.frame.LldbValueNode;

import java.util.concurrent.ConcurrentHashMap;

public class LldbValueNodeHelper {
    private static ConcurrentHashMap<String, LldbValueNode> lldbValueNodeMap = new ConcurrentHashMap();
    /**
     * Null until setGlobalFuncName is called.
     */
    private static String globalFuncName = null;

    public static ConcurrentHashMap<String, LldbValueNode> getLldbValueNodeMap() {
        return lldbValueNodeMap;
    }

    public static String getGlobalFuncName() {
        return globalFuncName;
    }

    public static void setGlobalFuncName(String globalFuncName) {
        LldbValueNodeHelper.globalFuncName = globalFuncName;
    }
}
