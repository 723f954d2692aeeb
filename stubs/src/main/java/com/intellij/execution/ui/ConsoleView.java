/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.ui.ConsoleView (not in Debian's 183
 * jars): a console that shows text and the output of the processes attached to it.
 */
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface ConsoleView extends Disposable {
    void print(String text, ConsoleViewContentType contentType);

    void clear();

    void attachToProcess(ProcessHandler processHandler);

    JComponent getComponent();
}
