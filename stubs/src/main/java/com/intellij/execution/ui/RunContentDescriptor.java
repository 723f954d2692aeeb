/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.ui.RunContentDescriptor (not in Debian's 183
 * jars): what a run shows in the Run/Debug tool window: its console, process and component.
 */
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.ui.content.Content;

import javax.swing.JComponent;

public class RunContentDescriptor {
    private final ConsoleView executionConsole;
    private final ProcessHandler processHandler;
    private final JComponent component;
    private final String displayName;
    private Content attachedContent;

    public RunContentDescriptor(ConsoleView executionConsole, ProcessHandler processHandler, JComponent component,
                                String displayName) {
        this.executionConsole = executionConsole;
        this.processHandler = processHandler;
        this.component = component;
        this.displayName = displayName;
    }

    public ConsoleView getExecutionConsole() {
        return executionConsole;
    }

    public ProcessHandler getProcessHandler() {
        return processHandler;
    }

    public JComponent getComponent() {
        return component;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The content of the Run/Debug tool window that shows this run, once shown. */
    public Content getAttachedContent() {
        return attachedContent;
    }

    public void setAttachedContent(Content content) {
        attachedContent = content;
    }
}
