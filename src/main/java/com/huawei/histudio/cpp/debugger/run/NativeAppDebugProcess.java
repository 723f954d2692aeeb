/*
 * Drives one native debugging session of an app process through LLDB. The constructor builds the
 * LLDB command context, the symbol directory searcher and the LldbServerLauncher from one client
 * and one debugger state. startDebugging pushes and starts the server, starts the lldb-mi
 * frontend, sends startup settings, connects to the server and adds symbol search paths.
 * sessionInitialized then attaches to the app's pid, sends post-attach commands, resumes the
 * process and attaches the Java debugger. Resuming, stepping, pausing and stopping are handed to
 * the shared LldbDebugContext.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.android.ddmlib.AdbCommandRejectedException;
import com.android.ddmlib.Client;
import com.android.ddmlib.ShellCommandUnresponsiveException;
import com.android.ddmlib.TimeoutException;
import com.android.sdklib.devices.Abi;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.huawei.histudio.cpp.completion.CppDebuggerEditorsProvider;
import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.base.commands.ContinueCommand;
import com.huawei.histudio.cpp.debugger.base.commands.CustomCommand;
import com.huawei.histudio.cpp.debugger.base.commands.LldbCommand;
import com.huawei.histudio.cpp.debugger.base.commands.ProcessAttach;
import com.huawei.histudio.cpp.debugger.breakpoint.CppBreakpointType;
import com.huawei.histudio.cpp.debugger.breakpoint.CppExceptionBreakpointHandler;
import com.huawei.histudio.cpp.debugger.breakpoint.CppExceptionBreakpointType;
import com.huawei.histudio.cpp.debugger.breakpoint.CppLineBreakpointHandler;
import com.huawei.histudio.cpp.debugger.breakpoint.CppSymbolicBreakpointHandler;
import com.huawei.histudio.cpp.debugger.breakpoint.CppSymbolicBreakpointType;
import com.huawei.histudio.cpp.debugger.breakpoint.CppWatchpointHandler;
import com.huawei.histudio.cpp.debugger.breakpoint.CppWatchpointType;
import com.huawei.histudio.cpp.debugger.constant.PathConstants;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.huawei.histudio.cpp.debugger.utils.ProgressTracker;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.ui.XDebugTabLayouter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Debug Process.
 *
 */
public class NativeAppDebugProcess extends XDebugProcess {
    private static final Logger log = Logger.getInstance(NativeAppDebugProcess.class);
    private final LldbServerLauncher launcher;
    private final Client client;
    private final LldbDebugContext debugContext;
    /**
     * This is set later through setFacet and may stay null; null turns the JIT breakpoint setting
     * off and is passed as-is to the symbol search.
     */
    private AndroidFacet facet;
    private List<Abi> abis;
    private NativeAppDebuggerState debuggerState;
    private ConsolePrinter printer;
    private JavaDebugAttachHandler attachHandler;
    private SymbolFileSearcher symbolFileSearcher;
    /**
     * This stays null when the session is null; the server push, the Windows lldb-mi location and
     * printMessage read it.
     */
    private Project project;

    /**
     * Construct
     *
     * @param session         session
     * @param javaAttachHandler javaAttachHandler
     * @param printer         printer
     * @param launchStatus    launchStatus
     * @param client          client
     * @param debuggerState   debuggerState
     * @throws ExecutionException ExecutionException
     */
    public NativeAppDebugProcess(@NotNull XDebugSession session, @NotNull JavaDebugAttachHandler javaAttachHandler,
                                 @NotNull ConsolePrinter printer, @NotNull ProcessHandlerLaunchStatus launchStatus,
                                 @NotNull Client client, @NotNull NativeAppDebuggerState debuggerState)
            throws ExecutionException {
        super(session);
        this.attachHandler = javaAttachHandler;
        this.printer = printer;
        this.client = client;
        // The ABIs of the client process are passed to the symbol searcher.
        this.abis = DebuggerUtils.getClientAbis(client);
        this.debuggerState = debuggerState;
        // The static and global variable option from the debugger state is fixed when the context
        // is built.
        this.debugContext = new LldbDebugContext(session, this.debuggerState.getShowStaticGlobalVars());
        this.symbolFileSearcher = new SymbolFileSearcher(this.debuggerState, this.abis);
        if (Objects.nonNull(session)) {
            this.project = session.getProject();
        }
        try {
            // The launcher is built last because it may run a shell command on the device. Its
            // checked failures are logged and wrapped, while an IllegalStateException for a
            // restricted user passes through unchanged.
            this.launcher = new LldbServerLauncher(client, launchStatus, printer, debuggerState);
        } catch (IOException | TimeoutException | AdbCommandRejectedException | ShellCommandUnresponsiveException e) {
            log.error("Error occurred when starting the LLDB server: " + e.getMessage());
            throw new ExecutionException(e);
        }
    }

    /**
     * Sets the Android facet.
     *
     * @param facet AndroidFacet
     */
    public void setFacet(AndroidFacet facet) {
        this.facet = facet;
    }

    @Override
    @NotNull
    public XDebuggerEditorsProvider getEditorsProvider() {
        // A new provider is returned on each call.
        return new CppDebuggerEditorsProvider();
    }

    @Override
    @NotNull
    public XDebugTabLayouter createTabLayouter() {
        // The console tab is bound to the same context that runs the LLDB commands.
        return new CommandConsoleTab(this.debugContext);
    }

    @Override
    public XBreakpointHandler<?>[] getBreakpointHandlers() {
        // There are four handlers, one per breakpoint kind, and all share the same debug context.
        return new XBreakpointHandler<?>[] {new CppLineBreakpointHandler(CppBreakpointType.class, this.debugContext),
                new CppExceptionBreakpointHandler(CppExceptionBreakpointType.class, this.debugContext),
                new CppWatchpointHandler(CppWatchpointType.class, this.debugContext),
                new CppSymbolicBreakpointHandler(CppSymbolicBreakpointType.class, this.debugContext)};
    }

    /**
     * Pushes and starts the LLDB server, then connects the debugger to it.
     *
     * @throws ExecutionException ExecutionException
     */
    public final void startDebugging() throws ExecutionException {
        // A failed push ends startup here, before the server is started.
        this.launcher.pushFiles(this.project);

        // The URL comes back before the server is listening, and connectToServer retries to cover
        // that gap.
        String connectUrl = this.launcher.startServer();

        try {
            // The lldb-mi frontend has to be running before any command below is sent.
            this.debugContext.startProcess(getLldbMiExecutable());
            final Collection<?> javaDirectories =
                    this.facet != null ? this.facet.getMainSourceProvider().getJavaDirectories() : null;
            // JIT breakpoints are on only for a native-debuggable app whose facet has Java source
            // directories; no facet or an empty list gives false.
            final boolean enableJitBreakPoint =
                    this.client != null && this.client.getClientData().isNativeDebuggable()
                    && javaDirectories != null && !javaDirectories.isEmpty();

            List<String> startupCommands = new ArrayList<>();

            // auto-confirm gives every LLDB confirmation prompt its default reply, so prompts do
            // not stall the command stream.
            startupCommands.add("settings set auto-confirm true");
            startupCommands.add("settings set plugin.symbol-file.dwarf.comp-dir-symlink-paths /proc/self/cwd");
            startupCommands.add("settings set plugin.jit-loader.gdb.enable-jit-breakpoint " + enableJitBreakPoint);
            // User startup commands come after the built-in settings, so they can change them.
            startupCommands.addAll(this.debuggerState.getUserStartupCommands());

            // Settings go out before the platform connect; search paths are added only after the
            // connect.
            sendCommands("Startup", startupCommands);
            connectToServer(connectUrl);
            setExecSearchPaths();
        } catch (IOException | InterruptedException e) {
            throw new ExecutionException("Unable to create or start the LLDB server.", e);
        }
    }

    private void connectToServer(String connectUrl) throws InterruptedException {
        // This selects the remote platform that the following connect uses.
        this.debugContext.enqueueCommand(new CustomCommand("platform select remote-ohos"));

        boolean needTry;
        // There are up to 50 connect attempts with 100 ms between failures, so at most about 4.9 s
        // are spent sleeping.
        int tryCount = 50;
        do {
            LldbCommand cmd = new CustomCommand("platform connect " + connectUrl).withStartAction(
                    () -> ProgressTracker.getInstance().postText("Connecting LLDB server"));

            this.debugContext.enqueueCommand(cmd);
            // Each attempt finishes before the next starts, so attempts never overlap.
            cmd.awaitCompletion();

            // There is no sleep after the last failed attempt. The loop then ends, and the
            // failure is shown in the console.
            if ((needTry = cmd.hasError())  && tryCount > 1) {
                Thread.sleep(100);
            }
            log.info(String.format(Locale.ENGLISH, "Attempts to connect to the LLDB server: %s; error: %s",
                    tryCount, needTry));
        } while (needTry && --tryCount > 0);
        if (needTry) {
            // A failed connect is only reported here; startDebugging still goes on to set the
            // search paths.
            this.printer.stderr("Unable to connect to the LLDB server.");
        }
    }

    private void setExecSearchPaths() {
        try {
            final Set<File> symbolDirs = this.symbolFileSearcher.findSymbolDirectories(this.facet);

            if (symbolDirs.isEmpty()) {
                this.printer.stderr("No symbol directories found");
                return;
            }

            for (File path : symbolDirs) {
                // Each directory is appended as a quoted canonical path, so paths with spaces stay
                // one argument.
                this.debugContext.executeCommand("settings append target.exec-search-paths " + "\"" +
                        path.getCanonicalPath() + "\"");
            }
        } catch (IOException e) {
            // An IOException is only logged, so debugging continues with whatever paths were added
            // before it.
            log.error("Error occurred when obtaining exec-search-paths: " + e.getMessage());
        }
    }

    @Override
    public void sessionInitialized() {
        log.info("Session initialized.");

        try {
            // This attaches to the pid of the client process; the finish action reports the pid in
            // the console.
            this.debugContext.enqueueCommand(new ProcessAttach(this.client.getClientData().getPid())
                    .withStartAction(() -> ProgressTracker.getInstance().postText("Attaching to the app"))
                    .withFinishAction(() -> this.printer.stdout("Attached to process " + getPid())));

            final List<String> postAttachCommands = getPostAttachCommands();
            sendCommands("Post attach", postAttachCommands);

            // Continue is queued after the post-attach commands; when it finishes, the progress
            // display ends and the context stops reporting progress.
            this.debugContext.enqueueCommand(
                    new ContinueCommand()
                            .withStartAction(() -> ProgressTracker.getInstance().postText("Resuming the app process"))
                            .withFinishAction(() -> {
                                ProgressTracker.getInstance().endIndicating();
                                this.debugContext.suppressProgress();
                            }));

            // The Java debugger is attached only after the native attach and continue have been
            // queued.
            this.attachHandler.attachJavaDebugger();
        } catch (ExecutionException e) {
            // An ExecutionException is only logged, so the session stays open.
            log.error(e);
        }
    }

    @Override
    public void resume(@Nullable XSuspendContext context) {
        this.debugContext.continueExecution();
    }

    @Override
    public void startStepOver(@Nullable XSuspendContext context) {
        this.debugContext.stepOver();
    }

    @Override
    public void startStepInto(@Nullable XSuspendContext context) {
        this.debugContext.stepInto();
    }

    @Override
    public void startForceStepInto(@Nullable XSuspendContext context) {
        // Force step-into has no separate behaviour here; it uses the same step as startStepInto.
        this.debugContext.stepInto();
    }

    @Override
    public void startStepOut(@Nullable XSuspendContext context) {
        this.debugContext.stepOut();
    }

    @Override
    public void startPausing() {
        this.debugContext.interrupt();
    }

    @Override
    public void runToPosition(@NotNull XSourcePosition position, @Nullable XSuspendContext context) {
        this.debugContext.runToPosition(position);
    }

    @Override
    public void stop() {
        // The LLDB side is ended before the IDE session is stopped.
        this.debugContext.terminate();
        getSession().stop();
        log.info("Debugging stopped.");
    }

    private String getLldbMiExecutable() {
        // Windows uses lldb-mi.exe from a directory derived from the project, macOS uses lldb-mi
        // from the bin directory, and other systems use the StartLldb.sh script.
        if (SystemInfo.isWindows) {
            return Paths.get(DebuggerUtils.getLldbMiDir(this.project), "lldb-mi.exe").toString();
        } else if (SystemInfo.isMac) {
            return Paths.get(PathConstants.BIN_DIR, "lldb-mi").toString();
        } else {
            return Paths.get(PathConstants.SCRIPTS_DIR, "StartLldb.sh").toString();
        }
    }

    @NotNull
    public Client getClient() {
        return this.client;
    }

    public int getPid() {
        return this.client.getClientData().getPid();
    }

    private void sendCommands(@NotNull String name, @NotNull List<String> commands) {
        for (String command : commands) {
            // Commands are trimmed and blank ones are skipped; the name only labels the log line.
            String trimmedCmd = command.trim();
            if (!trimmedCmd.isEmpty()) {
                log.info(String.format(Locale.ENGLISH, "%s command: \"%s\"", name, trimmedCmd));

                this.debugContext.executeCommand(trimmedCmd);
            }
        }
    }

    public Project getProject() {
        return this.project;
    }

    /**
     * Get debugContext
     *
     * @return return value
     */
    public LldbDebugContext getDebugContext() {
        return this.debugContext;
    }

    /**
     * Print the messages.
     *
     * @param message message
     */
    public final void printMessage(@Nullable String message) {
        // Nothing is printed for a null message or for a disposed project.
        if (message != null && !project.isDisposed()) {
            // HTML is stripped and a line break is added when missing, e.g. "<b>Done</b>" becomes
            // "Done" followed by the system line separator.
            String text = StringUtil.stripHtml(message, true);
            if (!StringUtil.endsWithLineBreak(text)) {
                text = text + System.lineSeparator();
            }
            getProcessHandler().notifyTextAvailable(text, ProcessOutputTypes.SYSTEM);
        }
    }

    private List<String> getPostAttachCommands() {
        List<String> userCommands = new ArrayList<>();
        // The empty step-avoid pattern means stepping skips no function by name, and jboolean
        // values are shown as booleans.
        userCommands.add("settings set target.process.thread.step-avoid-regexp ''");
        userCommands.add("type format add --format boolean jboolean");
        // User post-attach commands come after the two built-in ones, so they can change them.
        userCommands.addAll(this.debuggerState.getUserPostAttachCommands());
        return userCommands;
    }
}
