package com.huawei.dap;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;

/**
 * Prints the debug adapter's output into the console of the process handler it is given; the handler
 * can change while a session runs (the launch handler is replaced by the debug session's).
 */
public class ProcessHandlerConsolePrinter implements ConsolePrinter {
    private volatile ProcessHandler processHandler;

    public ProcessHandler getProcessHandler() {
        return processHandler;
    }

    public void setProcessHandler(ProcessHandler processHandler) {
        this.processHandler = processHandler;
    }

    @Override
    public void stdout(String message) {
        print(message, ProcessOutputTypes.STDOUT);
    }

    @Override
    public void stderr(String message) {
        print(message, ProcessOutputTypes.STDERR);
    }

    private void print(String message, com.intellij.openapi.util.Key<?> type) {
        ProcessHandler handler = processHandler;
        if (handler != null) {
            handler.notifyTextAvailable(message.endsWith("\n") ? message : message + "\n", type);
        }
    }
}
