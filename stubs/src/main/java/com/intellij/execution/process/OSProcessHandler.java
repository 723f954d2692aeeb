/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.process.OSProcessHandler (not in Debian's
 * 183 jars): watches an operating-system process; Debian's BaseOSProcessHandler reads its output and reports
 * text and the exit code to the process listeners.
 */
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

import java.nio.charset.Charset;

public class OSProcessHandler extends BaseOSProcessHandler {
    public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
        this(commandLine.createProcess(), commandLine.getCommandLineString(), commandLine.getCharset());
    }

    public OSProcessHandler(Process process, String commandLine) {
        this(process, commandLine, Charset.defaultCharset());
    }

    public OSProcessHandler(Process process, String commandLine, Charset charset) {
        super(process, commandLine, charset);
    }
}
