/*
 * Stand-in for the IntelliJ Platform host program: the "debug" command of the host launcher.
 *   debug CONFIGURATION-TYPE-ID [FILE:LINE ...] [--module=NAME] [--client=PACKAGE] [--debugger=ID]
 *         [--eval=EXPRESSION ...] [--steps=N] [--timeout=SECONDS]
 * It makes a run configuration of the configuration type registered with that id, runs it with the Debug
 * executor through the registered program runner (else the host's own), sets a line breakpoint of a registered
 * line breakpoint type at each FILE:LINE (1-based), and prints what the debug session shows: each pause with its
 * position, the frames of the active stack, the variables of the top frame and the value of each EXPRESSION there;
 * after a pause it steps over N times, then resumes; it ends when the session stops or the timeout passes, and
 * names the breakpoints the debugger found invalid. --module does what a Gradle sync does for the folder NAME (as
 * the run command does) and gives the configuration that module. --client does what "attach debugger to a
 * process" does: it waits for the ddmlib client of PACKAGE on the device and hands it to the configuration
 * (its setClient), with the debugger of that id (its debugger context) when --debugger is given.
 */
package host;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.Client;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.adb.AdbService;
import com.android.tools.idea.run.AndroidRunConfigurationBase;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerManagerListener;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueContainer;
import com.intellij.xdebugger.frame.XValueGroup;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import com.intellij.xdebugger.impl.frame.XStackFrameContainerEx;

import org.jetbrains.android.sdk.AndroidSdkUtils;

import javax.swing.Icon;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DebugCommand implements HostCommand {
    /** How long the command waits for frames or values the process computes. */
    private static final long COMPUTE_SECONDS = 10;
    private static final int MAX_VALUES = 100;

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length == 0) {
            out.println("usage: debug CONFIGURATION-TYPE-ID [FILE:LINE ...] [--module=NAME] [--client=PACKAGE]"
                + " [--debugger=ID] [--eval=EXPRESSION ...] [--steps=N] [--timeout=SECONDS]");
            return 2;
        }
        long timeoutSeconds = 60;
        int steps = 0;
        String moduleName = null;
        String clientName = null;
        String debuggerId = null;
        List<String> breakpoints = new ArrayList<>();
        List<String> expressions = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("--timeout=")) {
                timeoutSeconds = Long.parseLong(args[i].substring("--timeout=".length()));
            } else if (args[i].startsWith("--steps=")) {
                steps = Integer.parseInt(args[i].substring("--steps=".length()));
            } else if (args[i].startsWith("--module=")) {
                moduleName = args[i].substring("--module=".length());
            } else if (args[i].startsWith("--client=")) {
                clientName = args[i].substring("--client=".length());
            } else if (args[i].startsWith("--debugger=")) {
                debuggerId = args[i].substring("--debugger=".length());
            } else if (args[i].startsWith("--eval=")) {
                expressions.add(args[i].substring("--eval=".length()));
            } else {
                breakpoints.add(args[i]);
            }
        }
        ConfigurationType type = ConfigurationTypeUtil.findConfigurationType(args[0]);
        if (type == null) {
            out.println("no configuration type with id " + args[0] + " is registered");
            return 1;
        }
        Project project = host.getProject();
        for (String breakpoint : breakpoints) {
            if (!addBreakpoint(project, breakpoint, out)) {
                return 1;
            }
        }

        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        XDebuggerManagerImpl manager = (XDebuggerManagerImpl) XDebuggerManager.getInstance(project);
        manager.addListener(new XDebuggerManagerListener() {
            @Override
            public void processStarted(XDebugProcess debugProcess) {
                XDebugSession session = debugProcess.getSession();
                events.add("session started: " + session.getSessionName());
                session.addSessionListener(new XDebugSessionListener() {
                    @Override
                    public void sessionPaused() {
                        events.add(session);
                    }

                    @Override
                    public void sessionStopped() {
                        events.add(Boolean.FALSE);
                    }
                });
            }
        });

        RunManager runManager = RunManager.getInstance(project);
        RunnerAndConfigurationSettings settings =
            runManager.createConfiguration(type.getDisplayName(), type.getConfigurationFactories()[0]);
        runManager.addConfiguration(settings);
        runManager.setSelectedConfiguration(settings);
        RunConfiguration configuration = settings.getConfiguration();
        if (moduleName != null && configuration instanceof AndroidRunConfigurationBase) {
            Module module = RunCommand.sync(project, moduleName, out);
            ((AndroidRunConfigurationBase) configuration).setModule(module);
        }
        if (clientName != null && !attach(project, configuration, clientName, debuggerId, out)) {
            return 1;
        }
        ProgramRunner runner = ProgramRunnerUtil.getRunner(DefaultDebugExecutor.EXECUTOR_ID, settings.getConfiguration());
        out.println("running " + settings.getName() + " (" + type.getId() + ") with runner " + runner.getRunnerId());
        runner.execute(new ExecutionEnvironment(DefaultDebugExecutor.getDebugExecutorInstance(), runner, settings, project));

        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(timeoutSeconds);
        int stepping = 0;
        while (true) {
            long left = deadline - System.currentTimeMillis();
            Object event = left <= 0 ? null : events.poll(left, TimeUnit.MILLISECONDS);
            if (event == null) {
                out.println("timeout after " + timeoutSeconds + " s");
                for (XDebugSession session : manager.getDebugSessions()) {
                    session.stop();
                }
                printInvalidBreakpoints(project, out);
                return 1;
            }
            if (event == Boolean.FALSE) {
                out.println("session stopped");
                if (manager.getDebugSessions().length == 0) {
                    printInvalidBreakpoints(project, out);
                    return 0;
                }
            } else if (event instanceof XDebugSession) {
                XDebugSession session = (XDebugSession) event;
                printPause(session, out);
                for (String expression : expressions) {
                    out.println("  " + expression + evaluate(session, expression));
                }
                // a new stop steps over N times before it resumes
                stepping = (stepping == 0 ? steps + 1 : stepping) - 1;
                if (stepping > 0) {
                    out.println("step over");
                    session.stepOver(false);
                } else {
                    session.resume();
                }
            } else {
                out.println(event);
            }
        }
    }

    /** Waits for the client of the package on the device and hands it to the configuration, as an attach does. */
    private static boolean attach(Project project, RunConfiguration configuration, String name, String debuggerId,
        PrintStream out) throws Exception {
        AndroidDebugBridge bridge = AdbService.getInstance().getDebugBridge(AndroidSdkUtils.getAdb(project))
            .get(30, TimeUnit.SECONDS);
        Client client = null;
        for (int i = 0; i < 300 && client == null; i++) {
            for (IDevice device : bridge.getDevices()) {
                client = client == null && device.isOnline() ? device.getClient(name) : client;
            }
            if (client == null) {
                Thread.sleep(100);
            }
        }
        if (client == null) {
            out.println("no debuggable process " + name + " on a device");
            return false;
        }
        out.println("client " + name + " (pid " + client.getClientData().getPid() + ") on "
            + client.getDevice().getSerialNumber());
        try {
            configuration.getClass().getMethod("setClient", Client.class).invoke(configuration, client);
        } catch (NoSuchMethodException e) {
            out.println("the configuration takes no client");
            return false;
        }
        if (debuggerId != null && configuration instanceof AndroidRunConfigurationBase) {
            ((AndroidRunConfigurationBase) configuration).getAndroidDebuggerContext().setDebuggerType(debuggerId);
        }
        return true;
    }

    /** The value of the expression in the top frame: " = text (type)", or the error. */
    private static String evaluate(XDebugSession session, String expression) throws InterruptedException {
        XStackFrame frame = session.getCurrentStackFrame();
        XDebuggerEvaluator evaluator = frame == null ? null : frame.getEvaluator();
        if (evaluator == null) {
            return ": no evaluator";
        }
        BlockingQueue<Object> result = new LinkedBlockingQueue<>();
        evaluator.evaluate(expression, new XDebuggerEvaluator.XEvaluationCallback() {
            @Override
            public void evaluated(XValue value) {
                result.add(value);
            }

            @Override
            public void errorOccurred(String errorMessage) {
                result.add(": error: " + errorMessage);
            }
        }, null);
        Object value = result.poll(COMPUTE_SECONDS, TimeUnit.SECONDS);
        return value instanceof XValue ? describe((XValue) value) : value == null ? ": no answer" : (String) value;
    }

    /** Names each breakpoint that the debugger found invalid, with its reason. */
    private static void printInvalidBreakpoints(Project project, PrintStream out) {
        for (XBreakpoint<?> breakpoint : XDebuggerManager.getInstance(project).getBreakpointManager()
            .getAllBreakpoints()) {
            String error = breakpoint.getUserData(XDebugSessionImpl.BREAKPOINT_ERROR);
            if (error != null && breakpoint.getSourcePosition() != null) {
                out.println("breakpoint at " + position(breakpoint.getSourcePosition()) + " is invalid: " + error);
            }
        }
    }

    /** Adds a breakpoint of the first registered line breakpoint type that can be put at FILE:LINE. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean addBreakpoint(Project project, String spec, PrintStream out) {
        int colon = spec.lastIndexOf(':');
        VirtualFile file = colon <= 0 ? null : VirtualFileManager.getInstance()
            .findFileByUrl("file://" + new File(spec.substring(0, colon)).getAbsolutePath());
        if (file == null) {
            out.println("no such file:line " + spec);
            return false;
        }
        int line = Integer.parseInt(spec.substring(colon + 1)) - 1;
        if (Extensions.getRootArea().hasExtensionPoint(XBreakpointType.EXTENSION_POINT_NAME.getName())) {
            for (XBreakpointType<?, ?> type : XBreakpointType.EXTENSION_POINT_NAME.getExtensionList()) {
                if (type instanceof XLineBreakpointType && ((XLineBreakpointType) type).canPutAt(file, line, project)) {
                    XLineBreakpointType lineType = (XLineBreakpointType) type;
                    XBreakpointProperties properties = lineType.createBreakpointProperties(file, line);
                    XDebuggerManager.getInstance(project).getBreakpointManager()
                        .addLineBreakpoint(lineType, file.getUrl(), line, properties);
                    out.println("breakpoint " + type.getId() + " at " + file.getPath() + ":" + (line + 1));
                    return true;
                }
            }
        }
        out.println("no registered line breakpoint type can be put at " + spec);
        return false;
    }

    private static void printPause(XDebugSession session, PrintStream out) throws InterruptedException {
        out.println("paused at " + position(session.getCurrentPosition()));
        XSuspendContext context = session.getSuspendContext();
        XExecutionStack stack = context == null ? null : context.getActiveExecutionStack();
        if (stack == null) {
            return;
        }
        List<XStackFrame> frames = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        stack.computeStackFrames(0, new XStackFrameContainerEx() {
            @Override
            public void addStackFrames(List<? extends XStackFrame> stackFrames, XStackFrame toSelect, boolean last) {
                addStackFrames(stackFrames, last);
            }

            @Override
            public void addStackFrames(List<? extends XStackFrame> stackFrames, boolean last) {
                synchronized (frames) {
                    frames.addAll(stackFrames);
                }
                if (last) {
                    done.countDown();
                }
            }

            @Override
            public boolean isObsolete() {
                return false;
            }

            @Override
            public void errorOccurred(String errorMessage) {
                out.println("  frames: error: " + errorMessage);
                done.countDown();
            }
        });
        done.await(COMPUTE_SECONDS, TimeUnit.SECONDS);
        synchronized (frames) {
            for (int i = 0; i < frames.size(); i++) {
                out.println("  frame #" + i + " " + position(frames.get(i).getSourcePosition()));
            }
        }
        XStackFrame top = session.getCurrentStackFrame();
        if (top != null) {
            printChildren(top, "    ", 2, out);
        }
    }

    private static String position(XSourcePosition position) {
        return position == null ? "(no position)" : position.getFile().getPath() + ":" + (position.getLine() + 1);
    }

    /** Prints the values (and groups, to the given depth) that the container computes. */
    private static void printChildren(XValueContainer container, String indent, int depth, PrintStream out)
        throws InterruptedException {
        Node node = new Node();
        container.computeChildren(node);
        node.done.await(COMPUTE_SECONDS, TimeUnit.SECONDS);
        if (node.error != null) {
            out.println(indent + "error: " + node.error);
        }
        for (XValueChildrenList list : node.lists()) {
            for (XValueGroup group : list.getTopGroups()) {
                printGroup(group, indent, depth, out);
            }
            for (int i = 0; i < list.size() && i < MAX_VALUES; i++) {
                out.println(indent + list.getName(i) + describe(list.getValue(i)));
            }
        }
    }

    private static void printGroup(XValueGroup group, String indent, int depth, PrintStream out)
        throws InterruptedException {
        out.println(indent + group.getName() + ":");
        // the groups the debugger view would open by itself (a local scope)
        if (depth > 1 && group.isAutoExpand()) {
            printChildren(group, indent + "  ", depth - 1, out);
        }
    }

    /** The value's presentation: " = text (type)". */
    private static String describe(XValue value) throws InterruptedException {
        ValueNode node = new ValueNode();
        value.computePresentation(node, XValuePlace.TREE);
        node.done.await(COMPUTE_SECONDS, TimeUnit.SECONDS);
        return node.text();
    }

    /** Collects the children a container computes. */
    private static final class Node implements XCompositeNode {
        private final List<XValueChildrenList> lists = new ArrayList<>();
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile String error;

        synchronized List<XValueChildrenList> lists() {
            return new ArrayList<>(lists);
        }

        @Override
        public void addChildren(XValueChildrenList children, boolean last) {
            synchronized (this) {
                lists.add(children);
            }
            if (last) {
                done.countDown();
            }
        }

        @Override
        public void tooManyChildren(int remaining) {
            done.countDown();
        }

        @Override
        public void setAlreadySorted(boolean alreadySorted) {
        }

        @Override
        public void setErrorMessage(String errorMessage) {
            error = errorMessage;
            done.countDown();
        }

        @Override
        public void setMessage(String message) {
        }

        @Override
        public boolean isObsolete() {
            return false;
        }
    }

    /** Takes a value's presentation as text. */
    private static final class ValueNode implements XValueNode, XValuePresentation.XValueTextRenderer {
        private final CountDownLatch done = new CountDownLatch(1);
        private final StringBuilder value = new StringBuilder();
        private volatile String separator = " = ";
        private volatile String type;

        String text() {
            synchronized (value) {
                return separator + value + (type == null || type.isEmpty() ? "" : " (" + type + ")");
            }
        }

        @Override
        public void setPresentation(Icon icon, String type, String value, boolean hasChildren) {
            this.type = type;
            renderValue(value == null ? "" : value);
            done.countDown();
        }

        @Override
        public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
            type = presentation.getType();
            separator = presentation.getSeparator();
            presentation.renderValue(this);
            done.countDown();
        }

        @Override
        public void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator) {
        }

        @Override
        public boolean isObsolete() {
            return false;
        }

        private void append(String text) {
            synchronized (value) {
                value.append(text);
            }
        }

        @Override
        public void renderValue(String text) {
            append(text);
        }

        @Override
        public void renderStringValue(String text) {
            append("\"" + text + "\"");
        }

        @Override
        public void renderNumericValue(String text) {
            append(text);
        }

        @Override
        public void renderKeywordValue(String text) {
            append(text);
        }

        @Override
        public void renderComment(String comment) {
            append(" " + comment);
        }

        @Override
        public void renderSpecialSymbol(String symbol) {
            append(symbol);
        }

        @Override
        public void renderError(String error) {
            append("error: " + error);
        }
    }
}
