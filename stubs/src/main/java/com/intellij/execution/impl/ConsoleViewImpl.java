/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.impl.ConsoleViewImpl (not in Debian's 183
 * jars): the console. It keeps its text (in a text area once its component is asked for); while no window shows
 * it, it also prints the text to standard output (errors to standard error).
 */
package com.intellij.execution.impl;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;

public class ConsoleViewImpl implements ConsoleView {
    private final Project project;
    private final StringBuilder text = new StringBuilder();
    private volatile JTextArea area;
    private JComponent component;
    private boolean editable = true;
    private ProcessHandler attachedTo;
    private ProcessAdapter attachedListener;

    /**
     * The viewer flag is ignored in this stub and the console starts editable, whereas in the
     * platform class a viewer console takes no typed input.
     */
    public ConsoleViewImpl(Project project, boolean viewer) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    @Override
    public void print(String s, ConsoleViewContentType contentType) {
        synchronized (text) {
            text.append(s);
        }
        JTextArea shown = area;
        if (shown != null) {
            SwingUtilities.invokeLater(() -> shown.append(s));
            if (shown.isShowing()) {
                return;
            }
        }
        if (contentType == ConsoleViewContentType.ERROR_OUTPUT) {
            System.err.print(s);
            System.err.flush();
        } else {
            System.out.print(s);
            System.out.flush();
        }
    }

    /** The text printed so far. */
    public String getText() {
        synchronized (text) {
            return text.toString();
        }
    }

    @Override
    public void clear() {
        synchronized (text) {
            text.setLength(0);
        }
        JTextArea shown = area;
        if (shown != null) {
            SwingUtilities.invokeLater(() -> shown.setText(""));
        }
    }

    @Override
    /** Attaching again replaces the earlier attachment, as the IDE's console does: each text prints once. */
    public void attachToProcess(ProcessHandler processHandler) {
        if (attachedTo != null) {
            attachedTo.removeProcessListener(attachedListener);
        }
        attachedTo = processHandler;
        attachedListener = new ProcessAdapter() {
            @Override
            public void onTextAvailable(ProcessEvent event, Key outputType) {
                print(event.getText(), ConsoleViewContentType.getConsoleViewType(outputType));
            }
        };
        processHandler.addProcessListener(attachedListener);
    }

    /**
     * In a headless environment this stub gives null; the platform console is itself a panel and
     * returns itself here.
     */
    @Override
    public synchronized JComponent getComponent() {
        if (component == null && !GraphicsEnvironment.isHeadless()) {
            JTextArea textArea = new JTextArea(getText());
            textArea.setEditable(editable);
            component = new JScrollPane(textArea);
            area = textArea;
        }
        return component;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean value) {
        editable = value;
        JTextArea shown = area;
        if (shown != null) {
            SwingUtilities.invokeLater(() -> shown.setEditable(value));
        }
    }

    /**
     * Does nothing in this stub, unlike the platform console, which releases its editor on
     * disposal.
     */
    @Override
    public void dispose() {
    }
}
