// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;

/** Prints to the console of a process handler (to the log until a handler is set). */
public class ProcessHandlerConsolePrinter implements ConsolePrinter {
    private ProcessHandler myProcessHandler;

    public ProcessHandlerConsolePrinter() {
        this(null);
    }

    public ProcessHandlerConsolePrinter(ProcessHandler processHandler) {
        myProcessHandler = processHandler;
    }

    public void setProcessHandler(ProcessHandler processHandler) {
        myProcessHandler = processHandler;
    }

    private void print(String message, com.intellij.openapi.util.Key<?> type) {
        String text = message.endsWith("\n") ? message : message + "\n";
        if (myProcessHandler != null) {
            myProcessHandler.notifyTextAvailable(text, type);
        } else if (type == ProcessOutputTypes.STDERR) {
            System.err.print(text);
        } else {
            System.out.print(text);
        }
    }

    @Override
    public void stdout(String message) {
        print(message, ProcessOutputTypes.STDOUT);
    }

    @Override
    public void stderr(String message) {
        print(message, ProcessOutputTypes.STDERR);
    }
}
