/*
 * Abstract TaskCallback that also carries a Process: setProc stores it and getProcess returns it,
 * null until set, while subclasses still implement the callback methods.
 */
package com.huawei.ide.preview.util;

import com.intellij.openapi.externalSystem.task.TaskCallback;

/**
 * 回调辅助方法，可获取进程
 *
 */
public abstract class TaskDebugCallback implements TaskCallback {
    private Process process = null;

    /**
     * 获取进程
     *
     * @return java.lang.Process
     */
    public Process getProcess() {
        return process;
    }

    /**
     * 设置进程
     *
     * @param proc 进程
     */
    public void setProc(Process proc) {
        this.process = proc;
    }

}
