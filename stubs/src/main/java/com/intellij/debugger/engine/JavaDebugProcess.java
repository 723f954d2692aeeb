/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.engine.JavaDebugProcess (not in Debian's 183
 * jars): the debug process of a Java debugger session: resume, pause and stop go to the attached virtual
 * machine. Stepping and Java breakpoints are not part of this stand-in.
 */
package com.intellij.debugger.engine;

import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.sun.jdi.VirtualMachine;

/**
 * This stub edits expressions as plain text, with an empty document for a null expression, unlike
 * IntelliJ's Java debug process, which gives a Java editors provider.
 */
public class JavaDebugProcess extends com.intellij.xdebugger.XDebugProcess {
    private final DebuggerSession javaSession;

    protected JavaDebugProcess(XDebugSession session, DebuggerSession javaSession) {
        super(session);
        this.javaSession = javaSession;
        javaSession.getProcess().addDebugProcessListener(new DebugProcessListener() {
            @Override
            public void processDetached(DebugProcess process, boolean closedByUser) {
                getSession().stop();
            }
        });
    }

    public static JavaDebugProcess create(XDebugSession session, DebuggerSession javaSession) {
        JavaDebugProcess process = new JavaDebugProcess(session, javaSession);
        javaSession.getProcess().setXDebugProcess(process);
        return process;
    }

    public DebuggerSession getDebuggerSession() {
        return javaSession;
    }

    @Override
    public XDebuggerEditorsProvider getEditorsProvider() {
        return new XDebuggerEditorsProvider() {
            @Override
            public FileType getFileType() {
                return PlainTextFileType.INSTANCE;
            }

            @Override
            public Document createDocument(Project project, XExpression expression, XSourcePosition sourcePosition,
                                           EvaluationMode mode) {
                return new DocumentImpl(expression == null ? "" : expression.getExpression());
            }
        };
    }

    @Override
    public void resume(XSuspendContext context) {
        VirtualMachine machine = javaSession.getProcess().getVirtualMachine();
        if (machine != null) {
            machine.resume();
        }
    }

    @Override
    public void startPausing() {
        VirtualMachine machine = javaSession.getProcess().getVirtualMachine();
        if (machine != null) {
            machine.suspend();
        }
    }

    @Override
    public void stop() {
        javaSession.getProcess().stop(false);
    }
}
