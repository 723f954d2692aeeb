/*
 * Runs an LLDB subprocess that speaks the GDB/MI protocol and connects it to an IDE debug session.
 * Public methods wrap each debugger action in a command object and append it to commandQueue. A
 * pooled thread started by startProcess takes each command, moves it to pendingCommands and writes
 * it to lldb's stdin. A process listener rebuilds output lines, collects records until the prompt,
 * and passes them to processOutput. processOutput completes the oldest pending command and turns
 * "stopped" records into thread-info requests. The four bidirectional maps link lldb breakpoint
 * numbers to IDE breakpoints: register methods add entries and remove methods drop them.
 */
package com.huawei.histudio.cpp.debugger.base;

import com.huawei.histudio.cpp.debugger.base.commands.ContinueCommand;
import com.huawei.histudio.cpp.debugger.base.commands.CustomCommand;
import com.huawei.histudio.cpp.debugger.base.commands.ExceptionBreakpointInsertion;
import com.huawei.histudio.cpp.debugger.base.commands.ExceptionBreakpointRemoval;
import com.huawei.histudio.cpp.debugger.base.commands.ExitCommand;
import com.huawei.histudio.cpp.debugger.base.commands.FrameInfoCommand;
import com.huawei.histudio.cpp.debugger.base.commands.InterruptCommand;
import com.huawei.histudio.cpp.debugger.base.commands.LineBreakpointInsertion;
import com.huawei.histudio.cpp.debugger.base.commands.LineBreakpointRemoval;
import com.huawei.histudio.cpp.debugger.base.commands.LldbCommand;
import com.huawei.histudio.cpp.debugger.base.commands.RunToPositionCommand;
import com.huawei.histudio.cpp.debugger.base.commands.StepIntoCommand;
import com.huawei.histudio.cpp.debugger.base.commands.StepOutCommand;
import com.huawei.histudio.cpp.debugger.base.commands.StepOverCommand;
import com.huawei.histudio.cpp.debugger.base.commands.SymbolicBreakpointInsertion;
import com.huawei.histudio.cpp.debugger.base.commands.SymboliclBreakpointRemoval;
import com.huawei.histudio.cpp.debugger.base.commands.ThreadInfoCommand;
import com.huawei.histudio.cpp.debugger.base.commands.WatchpointInsertion;
import com.huawei.histudio.cpp.debugger.base.commands.WatchpointRemoval;
import com.huawei.histudio.cpp.debugger.breakpoint.CppExceptionBreakpointProperties;
import com.huawei.histudio.cpp.debugger.breakpoint.CppSymbolicBreakpointProperties;
import com.huawei.histudio.cpp.debugger.breakpoint.CppWatchpointProperties;
import com.huawei.histudio.cpp.debugger.breakpoint.CppWatchpointType;
import com.huawei.histudio.cpp.debugger.frame.LldbStackFrame;
import com.huawei.histudio.cpp.debugger.frame.LldbSuspendCause;
import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.huawei.histudio.cpp.debugger.utils.LldbValueNodeHelper;
import com.huawei.histudio.cpp.debugger.utils.LogUtils;
import com.huawei.histudio.cpp.debugger.utils.ProgressTracker;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.OSProcessUtil;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.io.BaseOutputReader;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XCompositeNode;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.LinkedBlockingDeque;

import org.eclipse.cdt.dsf.mi.service.command.output.MIAsyncRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIParser;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResult;
import org.eclipse.cdt.dsf.mi.service.command.output.MIResultRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;
import org.jetbrains.annotations.NotNull;

/**
 * Context for the LLDB Debug Session
 */
public class LldbDebugContext {
    static final Logger logger = Logger.getInstance(LldbDebugContext.class);
    final XDebugSession debugSession;
    /**
     * Keys are lldb breakpoint numbers as strings. The map is bidirectional because removal looks
     * up the number from the IDE object, while stop handling looks up the object from the number.
     */
    private final BidirectionalMap<String, XLineBreakpoint<XBreakpointProperties<?>>> lineBreakpoints = new BidirectionalMap<String, XLineBreakpoint<XBreakpointProperties<?>>>();
    /**
     * One IDE exception breakpoint can sit under two keys, one for "throw" and one for "catch",
     * when both modes are selected.
     */
    private final BidirectionalMap<String, XBreakpoint<CppExceptionBreakpointProperties>> exceptionBreakpoints = new BidirectionalMap<String, XBreakpoint<CppExceptionBreakpointProperties>>();
    private final BidirectionalMap<String, XBreakpoint<CppWatchpointProperties>> watchpoints = new BidirectionalMap<String, XBreakpoint<CppWatchpointProperties>>();
    private final BidirectionalMap<String, XBreakpoint<CppSymbolicBreakpointProperties>> symbolicBreakpoints = new BidirectionalMap<String, XBreakpoint<CppSymbolicBreakpointProperties>>();
    /**
     * Commands not yet sent, in FIFO order. The queue is unbounded, so enqueueing never blocks.
     * Only the command thread takes from it, so anything queued before startProcess waits here
     * until that thread runs.
     */
    private final LinkedBlockingDeque<LldbCommand> commandQueue = new LinkedBlockingDeque<LldbCommand>();
    /**
     * Commands already taken for sending that still await a result record, in send order.
     * processOutput matches each result to the first entry, so pairing depends on lldb answering
     * in the order commands were sent.
     */
    private final LinkedBlockingDeque<LldbCommand> pendingCommands = new LinkedBlockingDeque<LldbCommand>();
    /**
     * Passed unchanged into every FrameInfoCommand created by updateFrame.
     */
    private final boolean staticVarsShown;
    private Process lldbProcess;
    private boolean progressSuppressed = false;
    /**
     * Stays 0 until startProcess records the real id; terminate uses 0 to decide between queueing
     * an exit and killing the process.
     */
    private int lldbProcessId = 0;

    public LldbDebugContext(XDebugSession debugSession) {
        this(debugSession, false);
    }

    public LldbDebugContext(XDebugSession debugSession, boolean staticVarsShown) {
        this.debugSession = debugSession;
        this.staticVarsShown = staticVarsShown;
    }

    public final void executeCommand(final String consoleCommand) {
        enqueueCommand(new CustomCommand(consoleCommand));
    }

    public final void insertLineBreakpoint(XLineBreakpoint<XBreakpointProperties<?>> lineBreakpoint) {
        enqueueCommand(new LineBreakpointInsertion(lineBreakpoint));
    }

    /**
     * Does nothing unless the breakpoint has been registered under an lldb number. The first
     * number is sent for removal, while removeValue drops every key that maps to this breakpoint.
     */
    public final void removeLineBreakpoint(XLineBreakpoint<XBreakpointProperties<?>> lineBreakpoint) {
        if (lineBreakpoints.containsValue(lineBreakpoint)) {
            List<String> breakpointNumbers = lineBreakpoints.getKeysByValue(lineBreakpoint);
            String bkpt = breakpointNumbers.get(0);
            lineBreakpoints.removeValue(lineBreakpoint);
            enqueueCommand(new LineBreakpointRemoval(bkpt));
        }
    }

    /**
     * Queues one insertion per selected mode. If neither mode is selected nothing is queued; if
     * both are, two commands go out and two lldb numbers can later be registered for the same
     * breakpoint.
     */
    public final void insertExceptionBreakpoint(XBreakpoint<CppExceptionBreakpointProperties> exceptionBreakpoint) {
        if (exceptionBreakpoint.getProperties().getWhenThrown()) {
            enqueueCommand(new ExceptionBreakpointInsertion(exceptionBreakpoint, "throw"));
        }
        if (exceptionBreakpoint.getProperties().getWhenCaught()) {
            enqueueCommand(new ExceptionBreakpointInsertion(exceptionBreakpoint, "catch"));
        }
    }

    /*
     * an exception breakpoint may contain two lldb breakpoints if both
     * catch and throw are selected and thus we only remove if there
     * is a match
     */
    public final void removeExceptionBreakpoint(XBreakpoint<CppExceptionBreakpointProperties> exceptionBreakpoint) {
        if (exceptionBreakpoints.containsValue(exceptionBreakpoint)) {
            List<String> breakpointNumberList = exceptionBreakpoints.getKeysByValue(exceptionBreakpoint);
            exceptionBreakpoints.removeValue(exceptionBreakpoint);
            // Once containsValue has passed, the list is expected to hold at least one number;
            // each one gets its own removal command.
            if (breakpointNumberList != null) {
                for (String breakpointNumber : breakpointNumberList) {
                    enqueueCommand(new ExceptionBreakpointRemoval(breakpointNumber));
                }
            }
        }
    }

    public final void insertWatchpoint(XBreakpoint<CppWatchpointProperties> watchpoint) {
        enqueueCommand(new WatchpointInsertion(watchpoint));
    }

    /**
     * Same pattern as line breakpoints: no-op if unregistered, removes the first mapped number and
     * clears all keys for this watchpoint.
     */
    public final void removeWatchpoint(XBreakpoint<CppWatchpointProperties> watchpoint) {
        if (watchpoints.containsValue(watchpoint)) {
            List<String> breakpointNumbers = watchpoints.getKeysByValue(watchpoint);
            String bkpt = breakpointNumbers.get(0);
            watchpoints.removeValue(watchpoint);
            enqueueCommand(new WatchpointRemoval(bkpt));
        }
    }

    public final synchronized void registerWatchpoint(XBreakpoint<CppWatchpointProperties> xBreakpoint, String bkpt) {
        watchpoints.put(bkpt, xBreakpoint);
    }

    public final void insertSymbolicBreakpoint(XBreakpoint<CppSymbolicBreakpointProperties> symbolicBreakpoint) {
        enqueueCommand(new SymbolicBreakpointInsertion(symbolicBreakpoint));
    }

    /**
     * No-op unless registered; sends removal for the first number and drops every key mapped to
     * this breakpoint.
     */
    public final void removeSymbolicBreakpoint(XBreakpoint<CppSymbolicBreakpointProperties> symbolicBreakpoint) {
        if (symbolicBreakpoints.containsValue(symbolicBreakpoint)) {
            List<String> breakpointNumbers = symbolicBreakpoints.getKeysByValue(symbolicBreakpoint);
            String bkpt = breakpointNumbers.get(0);
            symbolicBreakpoints.removeValue(symbolicBreakpoint);
            enqueueCommand(new SymboliclBreakpointRemoval(bkpt));
        }
    }

    public final synchronized void registerSymbolicBreakpoint(XBreakpoint<CppSymbolicBreakpointProperties> symbolicBreakpoint, String bkpt) {
        symbolicBreakpoints.put(bkpt, symbolicBreakpoint);
    }

    public final void continueExecution() {
        enqueueCommand(new ContinueCommand());
    }

    public final void stepOver() {
        enqueueCommand(new StepOverCommand());
    }

    public final void stepInto() {
        enqueueCommand(new StepIntoCommand());
    }

    public final void stepOut() {
        enqueueCommand(new StepOutCommand());
    }

    public final void interrupt() {
        enqueueCommand(new InterruptCommand());
    }

    /**
     * The position command is queued before the continue, so the command thread sends it first.
     */
    public final void runToPosition(@NotNull XSourcePosition position) {
        enqueueCommand(new RunToPositionCommand(position));
        continueExecution();
    }

    /**
     * Clears the shared value-node state first. If no process id is known, an ExitCommand is
     * queued so the command thread stops; otherwise the lldb process is killed directly by id.
     * Afterwards, every breakpoint of the watchpoint type is removed from the project.
     */
    public final void terminate() {
        LldbValueNodeHelper.getLldbValueNodeMap().clear();
        LldbValueNodeHelper.setGlobalFuncName(null);
        if (lldbProcessId == 0) {
            enqueueCommand(new ExitCommand());
        } else {
            OSProcessUtil.killProcess(lldbProcessId);
        }
        // The breakpoint list is read inside a read action. Removal then happens in a write action
        // that this thread waits for, so watchpoints are gone when terminate returns.
        XBreakpoint<?>[] allBreakPoints = ReadAction.compute(() -> XDebuggerManager.getInstance(debugSession.getProject()).getBreakpointManager().getAllBreakpoints());
        WriteAction.computeAndWait(() -> {
            for (int i = 0; i < allBreakPoints.length; i++) {
                if (allBreakPoints[i].getType() instanceof CppWatchpointType) {
                    XDebuggerManager.getInstance(debugSession.getProject()).getBreakpointManager().removeBreakpoint(allBreakPoints[i]);
                }
            }
            return null;
        });
    }

    public final void updateFrame(LldbStackFrame stackFrame, XCompositeNode xcomposite, boolean isMethodChange) {
        enqueueCommand(new FrameInfoCommand(stackFrame, xcomposite, isMethodChange, staticVarsShown));
    }

    /**
     * Runs the executable with no arguments. Stdout and stderr are merged, so the listener sees
     * both streams as one ordered text.
     */
    public final void startProcess(String execFilename) throws IOException {
        // create the subprocess that runs lldb
        ProcessBuilder procBuilder = new ProcessBuilder(execFilename);
        procBuilder.redirectErrorStream(true);
        lldbProcess = procBuilder.start();
        // Recorded right after start, so terminate can kill this process by id from then on.
        lldbProcessId = OSProcessUtil.getProcessID(lldbProcess);

        // wrap process to collect the output and handle termination.
        ProcessHandler procHandler = new MyProcessHandler(lldbProcess, execFilename);
        // Listening starts after the listener is added, so no early text is missed.
        procHandler.addProcessListener(new ProcessAdapter() {
            // accumulate the subprocess's output here.
            private List<MIOOBRecord> pendingRecords = new ArrayList<MIOOBRecord>();
            // Last result record parsed since the previous prompt. A later one overwrites an
            // earlier one, and it stays null if none arrived.
            private MIResultRecord resultRecord = null;
            private MIParser parser = new MIParser();
            private StringBuilder lineBuf = new StringBuilder();
            private LldbDebugContext context = LldbDebugContext.this;

            // Queuing an ExitCommand wakes the command thread blocked in take() and lets it
            // finish; then the IDE session is stopped.
            @Override
            public void processTerminated(@NotNull ProcessEvent event) {
                // session termination due to subprocess termination.
                context.enqueueCommand(new ExitCommand());
                context.debugSession.stop();
            }

            // reader thread collecting output and creating command results
            @Override
            public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
                if (event == null) {
                    return;
                }
                // get the output text from the event
                String eventText = event.getText();
                // make sure we accumulate characters until we have a full line
                if (!eventText.endsWith("\n")) {
                    // Text can arrive in pieces that split a line. For example, "^done" followed
                    // by ",bkpt=1\n" is held here and later joined into "^done,bkpt=1\n".
                    lineBuf.append(eventText);
                    // incomplete line, accumulate and return
                    return;
                }
                String line = lineBuf.append(eventText).toString();
                // Clears the buffer so the next chunk starts a new line.
                lineBuf.setLength(0);
                // complete line, examine it
                logger.debug(line);
                MIParser.RecordType rType = parser.getRecordType(line);
                if (MIParser.RecordType.OOBRecord == rType) {
                    // add this record to the list of pending records
                    MIOOBRecord oobRecord = parser.parseMIOOBRecord(line);
                    // Out-of-band records, such as async and stream records, pile up until the
                    // prompt ends the response.
                    pendingRecords.add(oobRecord);
                }
                if (MIParser.RecordType.ResultRecord == rType) {
                    // parse a result record
                    resultRecord = parser.parseMIResultRecord(line);
                }
                if (MIParser.RecordType.PrimaryPrompt == rType) {
                    // the prompt ends a response: hand over everything collected so far
                    MIOutput response = new MIOutput(resultRecord, pendingRecords.toArray(new MIOOBRecord[pendingRecords.size()]));
                    context.processOutput(response);
                    // Reset so records from this response do not leak into the next one.
                    resultRecord = null;
                    pendingRecords.clear();
                }
            }
        });
        // Output reading starts only here, after the listener is attached.
        procHandler.startNotify();
        // the command thread executes the commands
        Runnable commandThread = () -> {
            boolean exitThread;
            try {
                do {
                    LldbCommand currentCommand = commandQueue.take();
                    // Added to pending before it is written, so a reply that arrives very fast
                    // still finds its command. ExitCommand is also added here but is never written
                    // to lldb.
                    pendingCommands.add(currentCommand);
                    if (currentCommand instanceof ExitCommand) {
                        // exit this thread after this command
                        exitThread = true;
                    } else {
                        // Every command except ExitCommand is written and flushed, and the loop
                        // keeps going.
                        exitThread = false;
                        // write the command to the subprocess's stdin,
                        currentCommand.sendCommand(LldbDebugContext.this);
                        // then flush it
                        currentCommand.flush();
                    }

                } while (!exitThread);
            } catch (IOException | InterruptedException e) {
                // Any write failure or interrupt ends the loop, so commands still queued are never
                // sent.
                logger.error("Command thread throws an exception.", e);
            }
        };
        ApplicationManager.getApplication().executeOnPooledThread(commandThread);
    }

    /**
     * Callable from any thread, including the output listener inside processOutput.
     */
    public final void enqueueCommand(LldbCommand command) {
        commandQueue.addLast(command);
    }

    /**
     * Handles the output produced by lldb.
     *
     * @param response output from lldb
     */
    protected final void processOutput(MIOutput response) {
        // Responses that carry a result go to the command that caused them; async records in
        // the same response are examined afterwards.
        if (response.getMIResultRecord() != null) {
            // a result record completes the oldest pending command
            LldbCommand command = pendingCommands.pollFirst();
            if (command != null) {
                command.handleOutput(this, response);
            }
        }
        for (MIOOBRecord record : response.getMIOOBRecords()) {
            // Stream records are skipped, and every other out-of-band record is cast as async
            // below.
            if (record instanceof MIStreamRecord) {
                // ignore stream records such as log stream
                continue;
            }
            MIAsyncRecord asyncRecord = (MIAsyncRecord) record;
            String asyncClass = asyncRecord.getAsyncClass();
            if ("stopped".equals(asyncClass)) {
                // A missing reason or bkptno becomes "", which matches no branch or map key below.
                String reason = findResultValue(asyncRecord.getMIResults(), "reason").map(Object::toString).orElse("");
                String bkpt = findResultValue(asyncRecord.getMIResults(), "bkptno").map(Object::toString).orElse("");
                XBreakpoint<?> bkptObj = null;
                LldbSuspendCause suspendObj = null;
                // The number is checked in this order: line, exception, symbolic. Only an
                // exception match supplies a suspend cause; an unmatched number is logged as a
                // warning and bkptObj stays null.
                if ("breakpoint-hit".equals(reason)) {
                    LogUtils.logDebug("Began to find breakpoint for number " + bkpt, logger);
                    if (lineBreakpoints.containsKey(bkpt)) {
                        bkptObj = lineBreakpoints.get(bkpt);
                        LogUtils.logDebug("Found line breakpoint for number " + bkpt, logger);
                    } else if (exceptionBreakpoints.containsKey(bkpt)) {
                        bkptObj = exceptionBreakpoints.get(bkpt);
                        LogUtils.logDebug("Found exception breakpoint for number " + bkpt, logger);
                        suspendObj = new LldbSuspendCause("Exception", "Exception Breakpoint");
                    } else if (symbolicBreakpoints.containsKey(bkpt)) {
                        bkptObj = symbolicBreakpoints.get(bkpt);
                        LogUtils.logDebug("Found symbolic breakpoint for number " + bkpt, logger);
                    } else {
                        logger.warn("No matching breakpoint found for number " + bkpt);
                    }
                } else if ("signal-received".equals(reason)) {
                    String signal = findResultValue(asyncRecord.getMIResults(), "signal-name").map(Object::toString)
                            .orElse("");
                    String meaning = findResultValue(asyncRecord.getMIResults(), "signal-meaning").map(Object::toString)
                            .orElse(signal);
                    // For example, signal-name "SIGSEGV" with signal-meaning "Segmentation fault"
                    // gives "Segmentation fault (signal SIGSEGV)". Without a meaning the name is
                    // used for both parts: "SIGSEGV (signal SIGSEGV)".
                    suspendObj = new LldbSuspendCause("Signal", meaning + " (signal " + signal + ")");
                } else if ("watchpoint-hit".equals(reason)) {
                    LogUtils.logDebug("Began to find watchpoint for number " + bkpt, logger);
                    // Watchpoint numbers are looked up only in the watchpoint map.
                    if (watchpoints.containsKey(bkpt)) {
                        bkptObj = watchpoints.get(bkpt);
                        LogUtils.logDebug("Found line watchpoint for number " + bkpt, logger);
                    }
                } else {
                    LogUtils.logDebug("Unknown info: " + reason, logger);
                }
                // Queued for every stop, including unknown reasons, in which case both arguments
                // may be null.
                enqueueCommand(new ThreadInfoCommand(bkptObj, suspendObj));
                // The continue is queued after the thread-info command, so the stop is still
                // queried before execution resumes.
                if (bkptObj != null && bkptObj.getSuspendPolicy() == SuspendPolicy.NONE) {
                    // when the breakpoint is set as "suspend none",
                    // lldb stops and we have to issue a continue to avoid
                    // sending a suspend to the debugger API.
                    continueExecution();
                }
            } else if ("library-loaded".equals(asyncClass)) {
                // Once suppressProgress has been called, module loads are no longer reported; no
                // method turns reporting back on.
                if (!progressSuppressed) {
                    String modulePath = findResultValue(asyncRecord.getMIResults(), "symbols-path").map(Object::toString).orElse("");
                    ProgressTracker.getInstance().postText("load module: " + modulePath);
                }
            } else if ("running".equals(asyncClass)) {
                // The session is told it has resumed only when it is paused, so a repeated
                // "running" record is ignored.
                if (debugSession.isPaused()) {
                    debugSession.sessionResumed();
                }
            }
        }
    }

    /**
     * Binds an lldb number to the IDE breakpoint so later stops and removals can find it; putting
     * an existing number replaces its old mapping.
     */
    public final void registerLineBreakpoint(XLineBreakpoint<XBreakpointProperties<?>> xBreakpoint, String bkpt) {
        lineBreakpoints.put(bkpt, xBreakpoint);
    }

    /**
     * Can be called twice for one breakpoint, once per mode, giving two keys for the same value.
     */
    public final void registerExceptionBreakpoint(XBreakpoint<CppExceptionBreakpointProperties> exBreakpoint, String bkpt) {
        exceptionBreakpoints.put(bkpt, exBreakpoint);
    }

    public final void suppressProgress() {
        progressSuppressed = true;
    }

    /**
     * Uses the reader settings meant for processes that are mostly quiet.
     */
    private static class MyProcessHandler extends OSProcessHandler {
        public MyProcessHandler(@NotNull Process process, String commandLine) {
            super(process, commandLine);
        }

        @Override
        protected BaseOutputReader.Options readerOptions() {
            return BaseOutputReader.Options.forMostlySilentProcess();
        }
    }

    /**
     * Returns the value of the first result whose variable name equals var, or an empty Optional
     * if there is none.
     */
    private static Optional<MIValue> findResultValue(MIResult[] miResults, String var) {
        return Arrays.stream(miResults).filter(r -> r.getVariable().equals(var)).findFirst().map(MIResult::getMIValue);
    }

    public XDebugSession getDebugSession() {
        return debugSession;
    }

    /**
     * lldb's stdin; it exists only after startProcess has set lldbProcess.
     */
    public OutputStream getOutputStream() {
        return lldbProcess.getOutputStream();
    }

    public final void sendMessage(String message) {
        // Assumes the session's debug process is a NativeAppDebugProcess; the message is printed
        // through it.
        NativeAppDebugProcess process = (NativeAppDebugProcess) debugSession.getDebugProcess();
        process.printMessage(message);
    }

    /**
     * Returns 0 until startProcess has run.
     */
    public int getLldbProcessId() {
        return lldbProcessId;
    }
}
