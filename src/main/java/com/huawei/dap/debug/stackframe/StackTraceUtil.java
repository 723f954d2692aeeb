/*
 * Turns a debug adapter stackTrace response into an IntelliJ suspend context and reports the stop
 * to the debugger session. The response's frames become one execution stack. The top frame's
 * source position is then matched against the project's breakpoints by canonical file path and
 * line. A match is reported as a breakpoint hit, and a breakpoint whose suspend policy is NONE
 * makes the thread resume at once; without a match the stop is reported as a plain position.
 */
package com.huawei.dap.debug.stackframe;

import com.huawei.dap.debug.DAPXDebugProcess;
import com.huawei.dap.debug.ThreadContext;
import com.huawei.dap.debug.breakpoints.BreakpointUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.frame.XExecutionStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.lsp4j.debug.ContinueArguments;
import org.eclipse.lsp4j.debug.StackFrame;
import org.eclipse.lsp4j.debug.StackTraceResponse;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;

/**
 * stackTrace接口响应解析和处理的工具类
 */
public class StackTraceUtil {
    private static final Logger LOG = Logger.getInstance(StackTraceUtil.class);

    public static void setStackTrace(XDebugSession session, IDebugProtocolServer remoteProxy,
                                     StackTraceResponse stackTraceResponse,
                                     ThreadContext threadContext) {
        try {
            DAPSuspendContext suspendContext = parseSuspendContext(
                    session,
                    stackTraceResponse,
                    threadContext);
            XBreakpoint<?> suspendBreakpoint = findSuspendBreakpoint(session, suspendContext);
            if (suspendBreakpoint != null) {
                // The session is notified of the hit before any continue request is sent, so the
                // stop is recorded even when the thread resumes right away.
                session.breakpointReached(suspendBreakpoint, null, suspendContext);
                if (suspendBreakpoint.getSuspendPolicy() == SuspendPolicy.NONE) {
                    var args = new ContinueArguments();
                    args.setThreadId(suspendContext.getThreadId());
                    // Resumes the thread whose id the suspend context's thread context holds; the
                    // returned future is not awaited.
                    remoteProxy.continue_(args);
                }
            } else {
                session.positionReached(suspendContext);
            }
        } catch (IOException e) {
            // Only IOException is caught here, and in that case the stop is not reported to the
            // session.
            LOG.warn("stackTrace response exception: " + e.getMessage());
        }
    }

    private static DAPSuspendContext parseSuspendContext(XDebugSession session,
                                                         StackTraceResponse stackTraceResponse,
                                                         ThreadContext threadContext) throws IOException {
        DAPExecutionStack stack;
        // Exactly one stack is built, so the loop runs once and the active index ends at 0.
        DAPExecutionStack[] stacks = new DAPExecutionStack[1];
        int activeStackId = 0;
        for (int i = 0; i < stacks.length; i++) {
            stack = parseStackFrames(session, stackTraceResponse);
            stacks[i] = stack;
            activeStackId = i;
        }
        return new DAPSuspendContext(stacks, activeStackId, threadContext);
    }

    @org.jetbrains.annotations.Nullable
    private static XBreakpoint<?> findSuspendBreakpoint(XDebugSession session, DAPSuspendContext dapSuspendContext) {
        Project project = session.getProject();
        // Breakpoints are read inside a read action, as the IntelliJ breakpoint model requires.
        XBreakpoint<?>[] breakpoints = ReadAction.compute(() ->
                XDebuggerManager.getInstance(project)
                        .getBreakpointManager()
                        .getAllBreakpoints());
        XExecutionStack stack = dapSuspendContext.getActiveExecutionStack();
        // Without an active stack, a top frame or its source position, for example when the top
        // frame's file was not found locally, there is nothing to match.
        if (stack == null || stack.getTopFrame() == null || stack.getTopFrame().getSourcePosition() == null) {
            return null;
        }
        XSourcePosition targetPosition = stack.getTopFrame().getSourcePosition();
        if (targetPosition != null) {
            for (XBreakpoint<?> b : breakpoints) {
                XSourcePosition position = b.getSourcePosition();
                if (position != null
                        && position.getFile().getCanonicalPath().equals(targetPosition.getFile().getCanonicalPath())
                        && position.getLine() == targetPosition.getLine()) {
                    return b;
                }
            }
        }
        return null;
    }

    private static DAPExecutionStack parseStackFrames(XDebugSession session, StackTraceResponse stackTraceResponse) throws IOException {
        List<DAPStackFrame> frames = new ArrayList();
        // If the session's process is not a DAPXDebugProcess, no frames are built and the stack is
        // empty.
        if (session.getDebugProcess() instanceof DAPXDebugProcess) {
            DAPXDebugProcess debugProcess = (DAPXDebugProcess) session.getDebugProcess();
            for (StackFrame stackFrame : stackTraceResponse.getStackFrames()) {
                //source本地没有代码时返回null
                VirtualFile localFile = null;
                // A frame without a source or with a blank path keeps a null file, as does a path
                // the local file system cannot find.
                String fileName = stackFrame.getSource() == null ? null : stackFrame.getSource().getPath();
                if (StringUtils.isNotBlank(fileName)) {
                    localFile = LocalFileSystem.getInstance().findFileByPath(fileName);
                }
                var frame = new DAPStackFrame(
                        stackFrame.getId(),
                        localFile,
                        stackFrame.getName(),
                        BreakpointUtil.unwrapFromDAP(stackFrame.getLine()),
                        debugProcess.getRemoteProxy());
                // Frames keep response order, so the first frame of the response becomes the
                // stack's top frame.
                frames.add(frame);
            }
        }
        // A null display name gives the stack the default thread label.
        return new DAPExecutionStack(null, frames);
    }
}
