/*
 * Stand-in for the IntelliJ Platform host program: the "debug" command of the host launcher.
 *   debug CONFIGURATION-TYPE-ID [FILE:LINE [--condition=EXPRESSION] ...] [--breakpoint=TYPE-ID[:NAME=VALUE,...] ...]
 *         [--module=NAME] [--client=PACKAGE] [--debugger=ID] [--eval=EXPRESSION ...] [--console=COMMAND ...]
 *         [--value-action=ACTION-ID:VARIABLE[:CHOICE] ...] [--action-at-pause=ACTION-ID ...]
 *         [--actions=GESTURE,...] [--steps=N] [--timeout=SECONDS]
 * It makes a run configuration of the configuration type registered with that id, runs it with the Debug
 * executor through the registered program runner (else the host's own), sets a line breakpoint of a registered
 * line breakpoint type at each FILE:LINE (FILE relative to the project, LINE 1-based; --condition right after it
 * gives it a condition), and each other breakpoint of the registered type of that id as the Breakpoints dialog does
 * (its "+" button when the type shows one, else from the type's properties), its properties' NAME set to VALUE by
 * their setters. It prints the notifications published on the application's or the project's message bus, and what
 * the debug session shows: each pause with its position, the frames of the active stack, the variables of the top
 * frame and the value of each EXPRESSION there; at each pause it types each COMMAND into the debugger console the
 * process offers in its debug tab and prints what the console shows, performs each action of plugin.xml of
 * --action-at-pause with the session in its data (as from the Debug window's tool bar) and, at the first pause,
 * each --value-action on the top frame's VARIABLE selected in the Variables view (CHOICE is then chosen in the
 * editor of the breakpoint the action added, as in its balloon, and OK pressed). Then it plays the next gesture of
 * --actions (into, out, over, resume, pause, stop: the Debug window's buttons; pause and stop are pressed while the
 * session runs, a pause after resuming a paused session); with none left, it steps over N times, then resumes.
 * It ends when the session stops or the timeout passes, and names the breakpoints the debugger found invalid.
 * --module does what a Gradle sync does for the folder NAME (as the run command does) and gives the
 * configuration that module. --client does what "attach debugger to a process" does: it waits for the ddmlib
 * client of PACKAGE on the device and hands it to the configuration (its setClient); with --debugger the debugger
 * of that id, as chosen in its dialog, attaches to the client instead (its attachToClient runs a configuration of
 * its own).
 */
package host;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.Client;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.adb.AdbService;
import com.android.tools.idea.run.AndroidRunConfigurationBase;
import com.android.tools.idea.run.editor.AndroidDebugger;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.ui.content.Content;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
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
            out.println("usage: debug CONFIGURATION-TYPE-ID [FILE:LINE [--condition=EXPRESSION] ...]"
                + " [--breakpoint=TYPE-ID[:NAME=VALUE,...] ...] [--module=NAME] [--client=PACKAGE] [--debugger=ID]"
                + " [--eval=EXPRESSION ...] [--console=COMMAND ...] [--value-action=ACTION-ID:VARIABLE[:CHOICE] ...]"
                + " [--action-at-pause=ACTION-ID ...] [--actions=GESTURE,...] [--steps=N] [--timeout=SECONDS]");
            return 2;
        }
        long timeoutSeconds = 60;
        int steps = 0;
        String moduleName = null;
        String clientName = null;
        String debuggerId = null;
        List<String> breakpoints = new ArrayList<>();
        List<String> expressions = new ArrayList<>();
        List<String> consoleCommands = new ArrayList<>();
        List<String> valueActions = new ArrayList<>();
        List<String> pauseActions = new ArrayList<>();
        List<String> gestures = new ArrayList<>();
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
            } else if (args[i].startsWith("--console=")) {
                consoleCommands.add(args[i].substring("--console=".length()));
            } else if (args[i].startsWith("--value-action=")) {
                valueActions.add(args[i].substring("--value-action=".length()));
            } else if (args[i].startsWith("--action-at-pause=")) {
                pauseActions.add(args[i].substring("--action-at-pause=".length()));
            } else if (args[i].startsWith("--actions=")) {
                gestures.addAll(java.util.Arrays.asList(args[i].substring("--actions=".length()).split(",")));
            } else if (args[i].startsWith("--condition=") && !breakpoints.isEmpty()) {
                int last = breakpoints.size() - 1;
                breakpoints.set(last, breakpoints.get(last) + "\n" + args[i].substring("--condition=".length()));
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
        HostWindows.printNotifications(project, project, out);
        for (String breakpoint : breakpoints) {
            if (!(breakpoint.startsWith("--breakpoint=") ? addBreakpointOfType(project,
                breakpoint.substring("--breakpoint=".length()), out) : addBreakpoint(project, breakpoint, out))) {
                return 1;
            }
        }
        if (!valueActions.isEmpty() || !pauseActions.isEmpty()) {
            ActionCommand.registerPluginActions(host);
        }

        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        XDebuggerManagerImpl manager = (XDebuggerManagerImpl) XDebuggerManager.getInstance(project);
        manager.addListener(new XDebuggerManagerListener() {
            @Override
            public void processStarted(XDebugProcess debugProcess) {
                XDebugSession session = debugProcess.getSession();
                events.add("session started: " + session.getSessionName());
                events.add(new Running(session, START_MILLIS));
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
        if (clientName == null || debuggerId == null) {
            ProgramRunner runner = ProgramRunnerUtil.getRunner(DefaultDebugExecutor.EXECUTOR_ID, settings.getConfiguration());
            out.println("running " + settings.getName() + " (" + type.getId() + ") with runner " + runner.getRunnerId());
            runner.execute(new ExecutionEnvironment(DefaultDebugExecutor.getDebugExecutorInstance(), runner, settings, project));
        }

        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(timeoutSeconds);
        int stepping = 0;
        boolean firstPause = true;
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
            } else if (event instanceof Running) {
                // pause and stop are pressed while the session runs (after it started, once the background tasks
                // that start it, such as connecting to the engine, are done, or after it was resumed)
                XDebugSession session = ((Running) event).session;
                String gesture = gestures.isEmpty() ? null : gestures.get(0);
                if ("pause".equals(gesture) || "stop".equals(gesture)) {
                    HostProgressManager.waitForTasks(Math.max(1, deadline - System.currentTimeMillis()));
                    Thread.sleep(((Running) event).millis);
                    if (!session.isPaused() && !session.isStopped()) {
                        out.println(gestures.remove(0));
                        if ("pause".equals(gesture)) {
                            session.pause();
                        } else {
                            session.stop();
                        }
                    }
                }
            } else if (event instanceof XDebugSession) {
                XDebugSession session = (XDebugSession) event;
                printPause(session, out);
                for (String expression : expressions) {
                    out.println("  " + expression + evaluate(session, expression));
                }
                for (String command : consoleCommands) {
                    typeIntoConsole(session, command, out);
                }
                for (String valueAction : firstPause ? valueActions : new ArrayList<String>()) {
                    performOnValue(session, valueAction, out);
                }
                firstPause = false;
                for (String id : pauseActions) {
                    performAction(session, id, null, out);
                }
                if (!gestures.isEmpty()) {
                    String gesture = gestures.remove(0);
                    play(session, gesture, out);
                    if (gesture.equals("pause")) {
                        // the session is paused already: resume it, and pause it as it runs
                        gestures.add(0, gesture);
                    }
                    if (gesture.equals("pause") || gesture.equals("resume")) {
                        events.add(new Running(session, RUN_MILLIS));
                    }
                    continue;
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

    /** How long a session runs before a pause or stop gesture is played on it: after it started, after a resume. */
    private static final long START_MILLIS = 3000;
    private static final long RUN_MILLIS = 500;

    /** A session that runs (started, or resumed by a gesture), and how long it runs before the next gesture. */
    private static final class Running {
        private final XDebugSession session;
        private final long millis;

        Running(XDebugSession session, long millis) {
            this.session = session;
            this.millis = millis;
        }
    }

    /** Plays a gesture of the Debug window on a paused session (pause: resume first). */
    private static void play(XDebugSession session, String gesture, PrintStream out) {
        switch (gesture) {
            case "into":
                out.println("step into");
                session.stepInto();
                break;
            case "out":
                out.println("step out");
                session.stepOut();
                break;
            case "over":
                out.println("step over");
                session.stepOver(false);
                break;
            case "stop":
                out.println("stop");
                session.stop();
                break;
            case "resume":
            case "pause":
                out.println("resume");
                session.resume();
                break;
            default:
                out.println("no gesture " + gesture + "; resume");
                session.resume();
        }
    }

    /** Types the command into the console the process shows in its debug tab; prints what the console shows then. */
    private static void typeIntoConsole(XDebugSession session, String command, PrintStream out) throws Exception {
        LanguageConsoleImpl console = null;
        for (Content content : session.getUI().getContentManager().getContents()) {
            Object data = content.getComponent() instanceof DataProvider
                ? ((DataProvider) content.getComponent()).getData(LangDataKeys.CONSOLE_VIEW.getName()) : null;
            console = data instanceof LanguageConsoleImpl ? (LanguageConsoleImpl) data : console;
        }
        if (console == null) {
            out.println("  no debugger console in the session's tab");
            return;
        }
        int from = console.getText().length();
        if (!console.execute(command)) {
            out.println("  the console takes no input now");
            return;
        }
        // the answer is what the console prints until it is quiet
        int echoed = console.getText().length();
        int seen = -1;
        for (long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(COMPUTE_SECONDS);
            System.currentTimeMillis() < end; ) {
            Thread.sleep(300);
            SwingUtilities.invokeAndWait(() -> { });
            int now = console.getText().length();
            if (now > echoed && now == seen) {
                break;
            }
            seen = now;
        }
        for (String line : console.getText().substring(from).split("\n")) {
            out.println("  " + line);
        }
    }

    /** Updates and performs an action of plugin.xml, as from the Debug window, with the session (and tree) in its data. */
    private static void performAction(XDebugSession session, String id, XDebuggerTree tree, PrintStream out)
        throws Exception {
        HostActionManager manager = (HostActionManager) ActionManager.getInstance();
        AnAction action = manager.getAction(id);
        if (action == null) {
            out.println("  no action " + id + " in plugin.xml");
            return;
        }
        DataContext context = dataId -> XDebugSession.DATA_KEY.is(dataId) ? session
            : XDebuggerTree.XDEBUGGER_TREE_KEY.is(dataId) ? tree : manager.dataContext().getData(dataId);
        AnActionEvent event = new AnActionEvent(null, context, "DebuggerToolbar",
            action.getTemplatePresentation().clone(), manager, 0);
        SwingUtilities.invokeAndWait(() -> action.update(event));
        if (!event.getPresentation().isEnabled() || !event.getPresentation().isVisible()) {
            out.println("  action " + id + " not performed: it is " + (event.getPresentation().isVisible()
                ? "disabled" : "hidden"));
            return;
        }
        SwingUtilities.invokeAndWait(() -> action.actionPerformed(event));
        out.println("  action " + id + " performed");
    }

    /** ACTION-ID:VARIABLE[:CHOICE]: the action on the variable of the top frame selected in the Variables view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void performOnValue(XDebugSession session, String spec, PrintStream out) throws Exception {
        String[] parts = spec.split(":", 3);
        XStackFrame frame = session.getCurrentStackFrame();
        if (parts.length < 2 || frame == null) {
            out.println("  no variable for " + spec);
            return;
        }
        XValueNodeImpl root = new XValueNodeImpl(null, null, null, null);
        root.setPresentation(null, (String) null, "", true);
        XDebuggerTree tree = new XDebuggerTree(session.getProject(), root);
        XValueNodeImpl selected = null;
        Node node = new Node();
        frame.computeChildren(node);
        node.done.await(COMPUTE_SECONDS, TimeUnit.SECONDS);
        for (XValueChildrenList list : node.lists()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.getName(i).equals(parts[1])) {
                    selected = new XValueNodeImpl(tree, root, list.getName(i), list.getValue(i));
                    list.getValue(i).computePresentation(selected, XValuePlace.TREE);
                }
            }
        }
        if (selected == null) {
            out.println("  no variable " + parts[1] + " in the top frame");
            return;
        }
        ((javax.swing.tree.DefaultTreeModel) tree.getModel()).reload();
        tree.setSelectionPath(new TreePath(selected.getPath()));
        XBreakpointManager breakpoints = XDebuggerManager.getInstance(session.getProject()).getBreakpointManager();
        List<XBreakpoint<?>> before = java.util.Arrays.asList(breakpoints.getAllBreakpoints());
        AWTEventListener editor = answerEditor(parts.length > 2 ? parts[2] : null);
        performAction(session, parts[0], tree, out);
        HostWindows.stopWatching(editor);
        for (XBreakpoint breakpoint : breakpoints.getAllBreakpoints()) {
            if (before.contains(breakpoint)) {
                continue;
            }
            XBreakpointCustomPropertiesPanel panel = breakpoint.getType().createCustomPropertiesPanel(session.getProject());
            if (parts.length > 2 && panel != null && GraphicsEnvironment.isHeadless()) {
                // no display, so no editor shown: CHOICE is made in one of the type's editors
                panel.loadFrom(breakpoint);
                choose(panel.getComponent(), parts[2]);
                panel.saveTo(breakpoint);
                panel = breakpoint.getType().createCustomPropertiesPanel(session.getProject());
            }
            if (panel != null) {
                // the editor as it shows the breakpoint once the debugger has answered
                panel.loadFrom(breakpoint);
            }
            out.println("  breakpoint " + breakpoint.getType().getId() + " " + breakpoint + labels(panel));
        }
    }

    /** With a display, the breakpoint editor that the action shows: CHOICE (if any) is made in it and OK pressed. */
    private static AWTEventListener answerEditor(String choice) {
        AWTEventListener listener = event -> {
            JOptionPane pane = HostUser.find(((WindowEvent) event).getWindow(), JOptionPane.class);
            if (event.getID() == WindowEvent.WINDOW_OPENED && pane != null) {
                SwingUtilities.invokeLater(() -> {
                    if (choice != null) {
                        choose(pane, choice);
                    }
                    pane.setValue(JOptionPane.OK_OPTION); // as its OK button does
                });
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
        return listener;
    }

    /** Chooses the item of that text in the first combo box of the component. */
    private static boolean choose(java.awt.Component component, String item) {
        if (component instanceof JComboBox) {
            ((JComboBox<?>) component).setSelectedItem(item);
            return true;
        }
        if (component instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) component).getComponents()) {
                if (choose(child, item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts of the labels of a breakpoint editor after the first (the messages it shows). */
    private static String labels(XBreakpointCustomPropertiesPanel<?> panel) {
        StringBuilder texts = new StringBuilder();
        if (panel != null) {
            List<JLabel> found = new ArrayList<>();
            collectLabels(panel.getComponent(), found);
            for (JLabel label : found.subList(Math.min(1, found.size()), found.size())) {
                texts.append(": ").append(label.getText());
            }
        }
        return texts.toString();
    }

    private static void collectLabels(java.awt.Component component, List<JLabel> found) {
        if (component instanceof JLabel) {
            found.add((JLabel) component);
        } else if (component instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) component).getComponents()) {
                collectLabels(child, found);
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
        if (debuggerId != null) {
            for (AndroidDebugger<?> debugger : AndroidDebugger.EP_NAME.getExtensions()) {
                if (debugger.getId().equals(debuggerId)) {
                    debugger.attachToClient(project, client);
                    return true;
                }
            }
            out.println("no debugger with id " + debuggerId);
            return false;
        }
        try {
            configuration.getClass().getMethod("setClient", Client.class).invoke(configuration, client);
        } catch (NoSuchMethodException e) {
            out.println("the configuration takes no client");
            return false;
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

    /**
     * Adds a breakpoint of the registered type of the id as the Breakpoints dialog does: its "+" button when the type
     * shows one, else from the type's new properties; then sets the properties' NAME to VALUE through their setters.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean addBreakpointOfType(Project project, String spec, PrintStream out) throws Exception {
        String[] specAndCondition = spec.split("\n", 2);
        String[] idAndProperties = specAndCondition[0].split(":", 2);
        XBreakpointType type = null;
        for (XBreakpointType<?, ?> registered : XBreakpointType.EXTENSION_POINT_NAME.getExtensionList()) {
            type = registered.getId().equals(idAndProperties[0]) ? registered : type;
        }
        if (type == null || type instanceof XLineBreakpointType) {
            out.println("no registered breakpoint type " + idAndProperties[0] + " (other than a line one)");
            return false;
        }
        XBreakpointProperties properties = type.isAddBreakpointButtonVisible() ? null : type.createProperties();
        XBreakpoint breakpoint = type.isAddBreakpointButtonVisible() ? type.addBreakpoint(project, null)
            : properties == null ? null : XDebuggerManager.getInstance(project).getBreakpointManager()
            .addBreakpoint(type, properties);
        if (breakpoint == null) {
            out.println("breakpoint type " + type.getId() + " makes no breakpoint here");
            return false;
        }
        for (String assignment : idAndProperties.length > 1 ? idAndProperties[1].split(",") : new String[0]) {
            String[] nameAndValue = assignment.split("=", 2);
            String setter = "set" + Character.toUpperCase(nameAndValue[0].charAt(0)) + nameAndValue[0].substring(1);
            String value = nameAndValue.length > 1 ? nameAndValue[1] : "";
            boolean set = false;
            for (java.lang.reflect.Method method : breakpoint.getProperties().getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (!set && method.getName().equals(setter) && parameters.length == 1) {
                    method.invoke(breakpoint.getProperties(), parameters[0] == boolean.class ? Boolean.valueOf(value)
                        : parameters[0] == int.class ? Integer.valueOf(value) : value);
                    set = true;
                }
            }
            if (!set) {
                out.println("the properties of " + type.getId() + " have no " + nameAndValue[0]);
                return false;
            }
        }
        if (specAndCondition.length > 1) {
            breakpoint.setConditionExpression(XExpressionImpl.fromText(specAndCondition[1]));
        }
        out.println("breakpoint " + type.getId() + " " + breakpoint);
        return true;
    }

    /** Adds a breakpoint of the first registered line breakpoint type that can be put at FILE:LINE (with its condition). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean addBreakpoint(Project project, String specAndCondition, PrintStream out) {
        String spec = specAndCondition.split("\n", 2)[0];
        String condition = spec.length() < specAndCondition.length() ? specAndCondition.substring(spec.length() + 1) : null;
        int colon = spec.lastIndexOf(':');
        VirtualFile file = colon <= 0 ? null : VirtualFileManager.getInstance().findFileByUrl("file://"
            + new File(project.getBasePath()).toPath().resolve(spec.substring(0, colon)).normalize());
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
                    XLineBreakpoint added = XDebuggerManager.getInstance(project).getBreakpointManager()
                        .addLineBreakpoint(lineType, file.getUrl(), line, properties);
                    if (condition != null) {
                        added.setConditionExpression(XExpressionImpl.fromText(condition));
                    }
                    out.println("breakpoint " + type.getId() + " at " + file.getPath() + ":" + (line + 1)
                        + (condition == null ? "" : " if " + condition));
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
