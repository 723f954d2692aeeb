/*
 * Two tests drive JerryLauncher end to end, starting from the lite project and SDK folder built by
 * liteProject. IDE settings point at that SDK and at /usr/bin for node, and module() supplies a
 * proxy Module. The launcher's DAP client is initialized, breakpoints are set and
 * configurationDone is sent, while stopped reasons are read off a queue with timeouts. Both tests
 * are skipped when /usr/bin/node is missing; each sets the host.properties system property before
 * creating HostLauncher and restores its previous value in finally. The second test checks that,
 * after a disconnect while paused, no process command line still mentions the project folder.
 */
package com.huawei.ide.jerry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.huawei.dap.ConsolePrinter;
import com.huawei.dap.utils.LogUtil;
import com.huawei.ide.jerry.util.JerryConstants;
import com.huawei.ide.v8.V8DAPServerTest;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import host.HostLauncher;

import org.eclipse.lsp4j.debug.ContinueArguments;
import org.eclipse.lsp4j.debug.DisconnectArguments;
import org.eclipse.lsp4j.debug.ConfigurationDoneArguments;
import org.eclipse.lsp4j.debug.EvaluateArguments;
import org.eclipse.lsp4j.debug.NextArguments;
import org.eclipse.lsp4j.debug.ScopesArguments;
import org.eclipse.lsp4j.debug.SetBreakpointsArguments;
import org.eclipse.lsp4j.debug.Source;
import org.eclipse.lsp4j.debug.SourceBreakpoint;
import org.eclipse.lsp4j.debug.StackFrame;
import org.eclipse.lsp4j.debug.StackTraceArguments;
import org.eclipse.lsp4j.debug.StoppedEventArguments;
import org.eclipse.lsp4j.debug.TerminatedEventArguments;
import org.eclipse.lsp4j.debug.Variable;
import org.eclipse.lsp4j.debug.VariablesArguments;
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Debugs a two-function app of a lite-wearable module through the JerryLauncher: it starts the JerryScript debug
 * adapter of the IDE home (stubs/idea-home/jerry-debug-server, a stand-in) and its DAP client; a breakpoint set in
 * the source stops in the JS bundle through its source map, a line without code is refused, and frames, variables,
 * evaluate, step, resume and the app's console output come back in source terms.
 */
public class JerryLauncherTest {
    @Test
    public void debugsTheJsBundleThroughTheAdapter() throws Exception {
        // assumeTrue marks the test as skipped rather than failed when node is absent.
        assumeTrue(new File("/usr/bin/node").canExecute());
        File dir = liteProject();
        File moduleDir = new File(dir, "entry");
        File src = new File(moduleDir, "src/main/js/default/pages/index/index.js");
        // setProperty returns the previous value, which is kept to restore or clear the property
        // in finally.
        String settings = System.setProperty("host.properties", new File(dir, "ide.properties").getPath());
        HostLauncher host = new HostLauncher();
        // The SDK path is the folder in which liteProject wrote the previewer and js packages.
        PropertiesComponent.getInstance().setValue(JerryConstants.HUAWEI_SDK_PATH_KEY, new File(dir, "sdk").getPath());
        // This is node's directory, the same one the assumeTrue check looks in.
        PropertiesComponent.getInstance().setValue(JerryConstants.NODE_JS_PATH_KEY, "/usr/bin");
        // A StringBuffer, because the printer may be called from other threads.
        StringBuffer console = new StringBuffer();
        JerryLauncher launcher = JerryLauncherManager.INSTANCE.createLauncher(module(host.getProject(), moduleDir),
            true, new ConsolePrinter() {
                @Override
                public void stdout(String message) {
                    console.append(message).append('\n');
                }

                @Override
                public void stderr(String message) {
                    console.append(message).append('\n');
                }
            });
        try {
            // The queue collects stop reasons and "terminated". poll with a timeout returns null
            // when nothing arrives, so a missing event fails the assertion instead of hanging.
            BlockingQueue<Object> events = new LinkedBlockingQueue<>();
            launcher.getDspClient().addListener(new IDebugProtocolClient() {
                @Override
                public void stopped(StoppedEventArguments args) {
                    events.add(args.getReason());
                }

                @Override
                public void terminated(TerminatedEventArguments args) {
                    events.add("terminated");
                }
            });
            // Every DAP message goes through LogUtil into the same console buffer, so the final
            // assertion's message shows the protocol exchange as well.
            launcher.getDspClient().setMessageTracer(message -> {
                LogUtil.INSTANCE.printMessage(message, new ConsolePrinter() {
                    @Override
                    public void stdout(String text) {
                        console.append(text).append('\n');
                    }

                    @Override
                    public void stderr(String text) {
                        console.append(text).append('\n');
                    }
                }, launcher);
                return null;
            });
            // what the debug previewer's callback does once the simulator runs
            launcher.getDspClient().initialize().get(10, TimeUnit.SECONDS);
            // The first stop, right after initialize, has the reason "entry".
            assertEquals("entry", events.poll(10, TimeUnit.SECONDS));

            IDebugProtocolServer dap = launcher.getDspClient().getDebugProtocolServer();
            SetBreakpointsArguments set = new SetBreakpointsArguments();
            set.setSource(new Source());
            set.getSource().setPath(src.getPath());
            set.setBreakpoints(new SourceBreakpoint[] {breakpoint(2), breakpoint(6)});
            set.setLines(new Integer[] {2, 6});
            assertEquals(Arrays.asList(Integer.MAX_VALUE, -1), Arrays.stream(dap.setBreakpoints(set)
                .get(10, TimeUnit.SECONDS).getBreakpoints()).map(b -> b.getId()).collect(Collectors.toList()));
            // configurationDone lets the app run on to the breakpoint.
            dap.configurationDone(new ConfigurationDoneArguments()).get(10, TimeUnit.SECONDS);

            assertEquals("breakpoint", events.poll(20, TimeUnit.SECONDS));
            StackTraceArguments st = new StackTraceArguments();
            st.setThreadId(1);
            StackFrame[] frames = dap.stackTrace(st).get(10, TimeUnit.SECONDS).getStackFrames();
            assertEquals(src.getPath(), frames[0].getSource().getPath());
            assertEquals("add", frames[0].getName());
            assertEquals(2, frames[0].getLine());
            assertEquals("greet", frames[1].getName());
            assertEquals(8, frames[1].getLine());

            ScopesArguments sa = new ScopesArguments();
            sa.setFrameId(frames[0].getId());
            VariablesArguments va = new VariablesArguments();
            // Reads the variables of the frame's first scope.
            va.setVariablesReference(dap.scopes(sa).get(10, TimeUnit.SECONDS).getScopes()[0].getVariablesReference());
            Map<String, String> locals = Arrays.stream(dap.variables(va).get(10, TimeUnit.SECONDS).getVariables())
                .collect(Collectors.toMap(Variable::getName, Variable::getValue));
            // a and b come from the call add(2, 3).
            assertEquals("2", locals.get("a"));
            assertEquals("3", locals.get("b"));

            EvaluateArguments ea = new EvaluateArguments();
            ea.setExpression("a * 10 + b");
            ea.setFrameId(frames[0].getId());
            // 2 * 10 + 3 = 23.
            assertEquals("23", dap.evaluate(ea).get(10, TimeUnit.SECONDS).getResult());
            ea.setExpression("'sum ' + (a + b)"); // a string comes unquoted: VariableView quotes STRING values itself
            assertEquals("sum 5", dap.evaluate(ea).get(10, TimeUnit.SECONDS).getResult());

            NextArguments next = new NextArguments();
            next.setThreadId(1);
            dap.next(next);
            assertEquals("step", events.poll(20, TimeUnit.SECONDS));
            assertEquals(3, dap.stackTrace(st).get(10, TimeUnit.SECONDS).getStackFrames()[0].getLine());

            ContinueArguments go = new ContinueArguments();
            go.setThreadId(1);
            // Continuing runs console.log, which prints "sum 5", and the app then ends, giving the
            // terminated event.
            dap.continue_(go).get(10, TimeUnit.SECONDS);
            assertEquals("terminated", events.poll(20, TimeUnit.SECONDS));
            assertTrue(console.toString(), console.toString().contains("sum 5"));
        } finally {
            // The launcher is disposed before the host, and the property is restored even when an
            // assertion failed.
            launcher.dispose();
            host.dispose();
            if (settings == null) {
                System.clearProperty("host.properties");
            } else {
                System.setProperty("host.properties", settings);
            }
        }
    }

    /** Stopped while paused at a breakpoint, the client's disconnect ends the adapter (and its engine). */
    @Test
    public void disconnectWhilePausedEndsTheAdapter() throws Exception {
        assumeTrue(new File("/usr/bin/node").canExecute());
        File dir = liteProject();
        File moduleDir = new File(dir, "entry");
        File src = new File(moduleDir, "src/main/js/default/pages/index/index.js");
        String settings = System.setProperty("host.properties", new File(dir, "ide.properties").getPath());
        HostLauncher host = new HostLauncher();
        PropertiesComponent.getInstance().setValue(JerryConstants.HUAWEI_SDK_PATH_KEY, new File(dir, "sdk").getPath());
        PropertiesComponent.getInstance().setValue(JerryConstants.NODE_JS_PATH_KEY, "/usr/bin");
        try {
            // No console printer is passed here.
            JerryLauncher launcher = JerryLauncherManager.INSTANCE.createLauncher(module(host.getProject(), moduleDir), true, null);
            BlockingQueue<Object> events = new LinkedBlockingQueue<>();
            launcher.getDspClient().addListener(new IDebugProtocolClient() {
                @Override
                public void stopped(StoppedEventArguments args) {
                    events.add(args.getReason());
                }
            });
            // Here the breakpoint is set before "entry" is polled; the queue keeps the events, so
            // they are still read in order.
            launcher.getDspClient().initialize().get(10, TimeUnit.SECONDS);
            IDebugProtocolServer dap = launcher.getDspClient().getDebugProtocolServer();
            SetBreakpointsArguments set = new SetBreakpointsArguments();
            set.setSource(new Source());
            set.getSource().setPath(src.getPath());
            set.setBreakpoints(new SourceBreakpoint[] {breakpoint(2)});
            dap.setBreakpoints(set).get(10, TimeUnit.SECONDS);
            dap.configurationDone(new ConfigurationDoneArguments()).get(10, TimeUnit.SECONDS);
            assertEquals("entry", events.poll(10, TimeUnit.SECONDS));
            assertEquals("breakpoint", events.poll(20, TimeUnit.SECONDS));
            // disconnect is not awaited; its effect is checked through the process list.
            dap.disconnect(new DisconnectArguments()); // what the client sends when the user stops
            String processes = "";
            // Reads ps up to 50 times at 100 ms intervals (about 5 s) while any command line
            // contains the project path. The i == 0 condition forces the first read, because
            // processes starts out empty.
            for (int i = 0; i < 50 && (i == 0 || processes.contains(dir.getPath())); i++) {
                Thread.sleep(100);
                processes = new String(new ProcessBuilder("ps", "-eo", "args").start().getInputStream().readAllBytes(),
                    StandardCharsets.UTF_8);
            }
            // The ps output is the failure message.
            assertTrue(processes, !processes.contains(dir.getPath()));
        } finally {
            host.dispose();
            if (settings == null) {
                System.clearProperty("host.properties");
            } else {
                System.setProperty("host.properties", settings);
            }
        }
    }

    /** A folder with a lite-wearable module "entry" (its JS source and bundle) and an SDK with the previewer and JS packages. */
    private static File liteProject() throws Exception {
        // The canonical file resolves symlinks in the temp path, so paths the adapter reports can
        // equal src.getPath().
        File dir = Files.createTempDirectory("jerry").toFile().getCanonicalFile();
        File moduleDir = new File(dir, "entry");
        // The bundle goes into the lite output layout, under
        // build/intermediates/res/debug/lite/assets/js.
        V8DAPServerTest.writeBundle(new File(moduleDir, "src/main/js/default/pages/index/index.js"), new File(moduleDir,
            "build/intermediates/res/debug/lite/assets/js/default/pages/index/index.js"));
        // A minimal .iml gives LocalFileSystem a VirtualFile for getModuleFile.
        Files.write(new File(moduleDir, "entry.iml").toPath(), "<module/>".getBytes(StandardCharsets.UTF_8));
        for (String component : new String[] {"previewer", "js"}) {
            File pkg = new File(dir, "sdk/" + component + "/3.0.0.1");
            pkg.mkdirs();
            Files.write(new File(pkg, "uni-package.json").toPath(), ("{\"path\":\"" + component
                + "\",\"version\":\"3.0.0.1\",\"apiVersion\":3}").getBytes(StandardCharsets.UTF_8));
        }
        return dir;
    }

    /**
     * A source breakpoint at the given one-based line, column 0.
     */
    private static SourceBreakpoint breakpoint(int line) {
        SourceBreakpoint breakpoint = new SourceBreakpoint();
        breakpoint.setLine(line);
        breakpoint.setColumn(0);
        return breakpoint;
    }

    /** The module of the folder (its .iml file), as the project model hands it to the run configuration. */
    private static Module module(Project project, File dir) {
        // findFileByIoFile returns null if the file cannot be found; liteProject has already
        // written it.
        VirtualFile iml = LocalFileSystem.getInstance().findFileByIoFile(new File(dir, "entry.iml"));
        // The proxy answers getName, getProject and getModuleFile, and uses identity for hashCode
        // and equals. Any other method returns false when it returns boolean, because a null for a
        // primitive boolean would throw, and returns null otherwise.
        return (Module) Proxy.newProxyInstance(Module.class.getClassLoader(), new Class<?>[] {Module.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getName":
                        return dir.getName();
                    case "getProject":
                        return project;
                    case "getModuleFile":
                        return iml;
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return method.getReturnType() == boolean.class ? false : null;
                }
            });
    }
}
