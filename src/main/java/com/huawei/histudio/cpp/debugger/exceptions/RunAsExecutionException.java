/*
 * Specialises the platform's checked ExecutionException, so run-as failures can be caught on their
 * own or wherever an ExecutionException is handled.
 */
package com.huawei.histudio.cpp.debugger.exceptions;

import com.intellij.execution.ExecutionException;

import org.jetbrains.annotations.NotNull;

public class RunAsExecutionException extends ExecutionException {

    private static final long serialVersionUID = 738850718620807793L;

    public RunAsExecutionException(@NotNull String s) {
        super(s);
    }

}
