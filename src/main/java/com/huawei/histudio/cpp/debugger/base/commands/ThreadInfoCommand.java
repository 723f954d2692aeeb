/*
 * Collects every thread and its stack frames after the debuggee stops, and reports the stop to the
 * IDE debug session. The -thread-info response is walked thread by thread. Each thread's "frame"
 * tuples become stack frames, and each thread becomes an execution stack. The stacks, with the
 * index of LLDB's current thread, form a suspend context. That context goes to breakpointReached
 * when a breakpoint caused the stop, and to positionReached otherwise. A response that is not
 * "done" or is badly shaped raises MalformedResponseException before the session is told anything.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.exceptions.MalformedResponseException;
import com.huawei.histudio.cpp.debugger.frame.FrameModel;
import com.huawei.histudio.cpp.debugger.frame.LldbExecutionStack;
import com.huawei.histudio.cpp.debugger.frame.LldbStackFrame;
import com.huawei.histudio.cpp.debugger.frame.LldbSuspendCause;
import com.huawei.histudio.cpp.debugger.frame.LldbSuspendContext;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.breakpoints.XBreakpoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.cdt.dsf.mi.service.command.output.MIList;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;
import org.jetbrains.annotations.NotNull;

/**
 * Command to collect thread information
 */
public class ThreadInfoCommand extends LldbCommand {
    /**
     * The IDE breakpoint that caused the stop, or null when the stop had another cause; it picks
     * which session callback is used.
     */
    private XBreakpoint<?> suspendedBreakpoint;
    /**
     * Given to every frame and stack built here. When there is no breakpoint, its text is also
     * sent as a message.
     */
    private LldbSuspendCause suspendCause;

    public ThreadInfoCommand(XBreakpoint<?> suspendedBreakpoint, LldbSuspendCause suspensionCause) {
        this.suspendedBreakpoint = suspendedBreakpoint;
        this.suspendCause = suspensionCause;
    }

	/**
     * Use "-thread-info" gdb command to ask lldb for all the threads
     *
     * @return thread info command
     */
    @NotNull
    @Override
    protected String getCommandText() {
        return "-thread-info";
    }

    @Override
    protected final void doProcessResponse(@NotNull final LldbDebugContext context, @NotNull final MIOutput output)
        throws MalformedResponseException {
        final MIResultRecord resultRecord = output.getMIResultRecord();

        // The result record is read before this check so that its text can go into the exception.
        if (!isDone(output)) {
            throw new MalformedResponseException("ThreadInfoCommand: command didn't return 'done' ", resultRecord.toString());
        }
        final XDebugSession debugSession = context.getDebugSession();

        // Check that the threads node of the response is a MIList.
        final MIValue threadList = resultRecord.getField("threads");
        if (!(threadList instanceof MIList)) {
            throw new MalformedResponseException("ThreadInfoCommand: threads node is not MIList", threadList.toString());
        }
        // If the thread list is empty, just set the stack to be of length 0.
        final MIValue[] miThreads = ((MIList)threadList).getMIValues();
        // A null list is treated as empty, which gives a suspend context with no stacks.
        int miThreadsLength = miThreads == null ? 0 : miThreads.length;
        final LldbExecutionStack[] stacks = new LldbExecutionStack[miThreadsLength];

        // Compared below with each stack's id. If no thread matches, the index stays 0, the first
        // stack.
        String currentThreadId = resultRecord.getField("current-thread-id").toString();
        int currentThreadIndex = 0;
        for(int i = 0; i < miThreadsLength; i++){
            final MIValue miThread = miThreads[i];
            if(!(miThread instanceof MITuple)){
                throw new MalformedResponseException("ThreadInfoCommand: threads info is not MITuple", miThread.toString());
            }
            final MITuple miThreadInfo = (MITuple)miThread;
            // The display name joins the id and target-id: id "2" and target-id "T" give
            // "Thread-2-[T]".
            final String threadId = miThreadInfo.getField("id").toString();
            final String targetId = miThreadInfo.getField("target-id").toString();
            final String threadName = String.format(Locale.ENGLISH, "Thread-%s-[%s]", threadId, targetId);
            final List<LldbStackFrame> exeStackFrames = new ArrayList<LldbStackFrame>();
            if(miThreadInfo.getMIResults() != null){
                for(MIResult frame : miThreadInfo.getMIResults()){
                    // Only results named "frame" whose value is a tuple become frames; other
                    // fields of the thread tuple are skipped.
                    if("frame".equals(frame.getVariable()) && frame.getMIValue() instanceof MITuple){
                        final MITuple frameInfo = (MITuple)frame.getMIValue();
                        final String functionName = frameInfo.getField("func").toString();
                        final String fileFullName = frameInfo.getField("fullname").toString();
                        final String functionLine = frameInfo.getField("line").toString();

                        // Looked up in the local file system; this is null when the path is not
                        // there, and that null is still handed to the frame model.
                        VirtualFile file = LocalFileSystem.getInstance().findFileByPath(fileFullName);

                        final String address = frameInfo.getField("addr").toString();
                        final int level = Integer.parseInt(frameInfo.getField("level").toString());
                        // LLDB's line is 1-based and the frame model's is 0-based, so "42" becomes
                        // 41. The seventh argument joins the full path and the function name with
                        // a backslash, for example "/src/a.cpp\main". A non-numeric line or level
                        // throws NumberFormatException.
                        final LldbStackFrame lldbStackFrame = new LldbStackFrame(
                            new FrameModel(file, Integer.parseInt(functionLine) - 1,
                            functionName,
                            address,
                            level,
                            threadId,
                            fileFullName + "\\" + functionName,
                            suspendCause
                        ), context);
                        exeStackFrames.add(lldbStackFrame);
                    }
                }
            }
            LldbExecutionStack executionStack = new LldbExecutionStack(threadId, threadName, exeStackFrames, suspendCause);
            stacks[i] = executionStack;
            // The last stack whose id equals current-thread-id sets the index that the suspend
            // context starts on.
            if(executionStack.getId().equals(currentThreadId)){
                currentThreadIndex = i;
            }
        }
        LldbSuspendContext suspendContext = new LldbSuspendContext(stacks, currentThreadIndex);
        if (suspendedBreakpoint != null) {
            debugSession.breakpointReached(suspendedBreakpoint, null, suspendContext);
        } else {
            // The stop is reported as a reached position, with the suspend cause, when present,
            // sent first as a message.
            if(suspendCause != null){
                context.sendMessage(suspendCause.toString());
            }
            debugSession.positionReached(suspendContext);
        }
    }
}
