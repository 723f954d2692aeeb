/*
 * A before-run task bound to the provider's key and created already enabled, so it runs without
 * the user turning it on.
 */
package com.huawei.harmony.run.gradle;

import com.intellij.execution.BeforeRunTask;

/**
 * 编译任务处理
 */
public class HarmonyBuildTask extends BeforeRunTask<HarmonyBuildTask> {
    /**
     * 构造函数
     */
    protected HarmonyBuildTask() {
        super(HarmonyBuildTaskProvider.OBJECT_KEY);
        setEnabled(true);
    }
}
