/*
 * Two tests start the node engine script from stubs/engines with a free port and the bundle's JS
 * root, then wait for its first output line. Each creates a V8DAPServer on a HostLauncher project,
 * connects a DSPClient to its DAP socket over TCP, and starts the server against the engine's
 * DevTools WebSocket. Stopped events are queued and polled with timeouts. writeBundle and vlq
 * build a source file, a bundle that is five lines longer, and a version 3 source map between
 * them; JerryLauncherTest reuses writeBundle.
 */
package com.huawei.ide.v8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.huawei.dap.ConsolePrinter;
import com.huawei.dap.connect.TCPConnector;
import com.huawei.dap.debug.DSPClient;
import com.huawei.ide.cdp.DevToolsServiceWrapper;
import com.huawei.ide.v8.configuration.V8LauncherParam;

import host.HostLauncher;

import org.eclipse.lsp4j.debug.ContinueArguments;
import org.eclipse.lsp4j.debug.EvaluateArguments;
import org.eclipse.lsp4j.debug.NextArguments;
import org.eclipse.lsp4j.debug.ScopesArguments;
import org.eclipse.lsp4j.debug.SetBreakpointsArguments;
import org.eclipse.lsp4j.debug.Source;
import org.eclipse.lsp4j.debug.SourceBreakpoint;
import org.eclipse.lsp4j.debug.StackFrame;
import org.eclipse.lsp4j.debug.StackTraceArguments;
import org.eclipse.lsp4j.debug.StoppedEventArguments;
import org.eclipse.lsp4j.debug.Variable;
import org.eclipse.lsp4j.debug.VariablesArguments;
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Debugs a two-function app under the V8 engine stand-in (node) through the DAP server and the DevTools client:
 * a breakpoint set in the source file stops in the bundle's code through its source map, and the frames,
 * variables, evaluate, step and console output come back in source terms.
 */
public class V8DAPServerTest {
    public static final String SOURCE = String.join("\n",
        "function add(a, b) {",
        "    const sum = a + b;",
        "    console.log('sum ' + sum);",
        "    return sum;",
        "}",
        "",
        "function greet(name) {",
        "    return 'hello ' + name + ' ' + add(2, 3);",
        "}",
        "",
        "greet('device');", "");

    @Test
    public void stopsAtSourceLineThroughSourceMapAndShowsFrames() throws Exception {
        assumeTrue(new File("/usr/bin/node").canExecute());
        File module = Files.createTempDirectory("v8app").toFile().getCanonicalFile();
        File src = new File(module, "src/main/js/default/pages/index/index.js");
        File out = new File(module, "build/intermediates/res/debug/rich/assets/js/default/pages/index/index.js");
        writeBundle(src, out);
        int port;
        // Binding port 0 and closing the socket yields a port number to hand to the engine.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // js-root is three levels up from the bundle, from pages/index/index.js to the
        // assets/js/default folder.
        Process engine = new ProcessBuilder("node", new File("stubs/engines/ace-v8-engine.js").getAbsolutePath(),
            "--port=" + port, "--js-root=" + out.getParentFile().getParentFile().getParent()).redirectErrorStream(true).start();
        // its first line says that it listens
        new BufferedReader(new InputStreamReader(engine.getInputStream(), StandardCharsets.UTF_8)).readLine();
        HostLauncher host = new HostLauncher();
        V8LauncherParam param = new V8LauncherParam();
        // param points at the module's source and build JS roots.
        param.setSourceRoot(new File(module, "src/main/js").getPath());
        param.setOutputRoot(new File(module, "build/intermediates/res/debug/rich/assets/js").getPath());
        StringBuffer console = new StringBuffer();
        ConsolePrinter printer = new ConsolePrinter() {
            @Override
            public void stdout(String message) {
                console.append(message).append('\n');
            }

            @Override
            public void stderr(String message) {
                console.append(message).append('\n');
            }
        };
        try {
            V8DAPServer server = new V8DAPServer(host.getProject(), param, printer);
            // The client connects to the DAP server's listening socket, with the launcher's
            // initial argument and type "v8".
            DSPClient client = new TCPConnector(server.getDspServerSocket().getLocalPort(), "127.0.0.1")
                .createClient(V8Launcher.Companion.getInitialArgument(), Collections.singletonMap("type", "v8"));
            BlockingQueue<StoppedEventArguments> stops = new LinkedBlockingQueue<>();
            client.addListener(new IDebugProtocolClient() {
                @Override
                public void stopped(StoppedEventArguments args) {
                    stops.add(args);
                }
            });
            // The client is initialized before server.start connects to the engine; the first stop
            // then has the reason "v8_entry".
            client.initialize().get(10, TimeUnit.SECONDS);
            server.start(new DevToolsServiceWrapper("ws://localhost:" + port));
            assertEquals("v8_entry", stops.poll(20, TimeUnit.SECONDS).getReason());

            IDebugProtocolServer dap = client.getDebugProtocolServer();
            SetBreakpointsArguments set = new SetBreakpointsArguments();
            set.setSource(new Source());
            set.getSource().setPath(src.getPath());
            SourceBreakpoint at = new SourceBreakpoint();
            at.setLine(2);
            at.setColumn(0);
            set.setBreakpoints(new SourceBreakpoint[] {at});
            set.setLines(new Integer[] {2});
            // An accepted breakpoint comes back with a positive id.
            assertTrue(dap.setBreakpoints(set).get(10, TimeUnit.SECONDS).getBreakpoints()[0].getId() > 0);
            // another file's breakpoints leave this file's in place
            SetBreakpointsArguments other = new SetBreakpointsArguments();
            other.setSource(new Source());
            other.getSource().setPath(new File(module, "src/main/js/default/pages/second/second.js").getPath());
            SourceBreakpoint there = new SourceBreakpoint();
            there.setLine(4);
            there.setColumn(0);
            other.setBreakpoints(new SourceBreakpoint[] {there});
            other.setLines(new Integer[] {4});
            dap.setBreakpoints(other).get(10, TimeUnit.SECONDS);
            // A request without a source whose lines hold -1 is sent after the real breakpoints;
            // only after it does the test expect the next stop.
            SetBreakpointsArguments done = new SetBreakpointsArguments();
            done.setLines(new Integer[] {-1});
            dap.setBreakpoints(done).get(10, TimeUnit.SECONDS);

            StoppedEventArguments hit = stops.poll(20, TimeUnit.SECONDS);
            assertEquals("breakpoint", hit.getReason());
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
            va.setVariablesReference(dap.scopes(sa).get(10, TimeUnit.SECONDS).getScopes()[0].getVariablesReference());
            Map<String, String> locals = Arrays.stream(dap.variables(va).get(10, TimeUnit.SECONDS).getVariables())
                .collect(Collectors.toMap(Variable::getName, Variable::getValue));
            assertEquals("2", locals.get("a"));
            assertEquals("3", locals.get("b"));

            EvaluateArguments ea = new EvaluateArguments();
            ea.setExpression("a * 10 + b");
            ea.setFrameId(frames[0].getId());
            // 2 * 10 + 3 = 23 in add's frame.
            assertEquals("23", dap.evaluate(ea).get(10, TimeUnit.SECONDS).getResult());

            NextArguments next = new NextArguments();
            next.setThreadId(1);
            dap.next(next);
            assertEquals("step", stops.poll(20, TimeUnit.SECONDS).getReason());
            assertEquals(3, dap.stackTrace(st).get(10, TimeUnit.SECONDS).getStackFrames()[0].getLine());

            ContinueArguments go = new ContinueArguments();
            go.setThreadId(1);
            dap.continue_(go).get(10, TimeUnit.SECONDS);
            // Console output arrives asynchronously, so it is polled for up to 10 s before the
            // check for "from console: sum 5".
            long end = System.currentTimeMillis() + 10000;
            while (!console.toString().contains("sum 5") && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertTrue(console.toString(), console.toString().contains("from console: sum 5"));
        } finally {
            // The engine process is destroyed and the host disposed even when an assertion fails.
            engine.destroy();
            host.dispose();
        }
    }

    /** A debugger statement stops the client; in a bundle without a source map, on the bundle's one-based line. */
    @Test
    public void debuggerStatementStopsTheClientOnItsOneBasedLine() throws Exception {
        assumeTrue(new File("/usr/bin/node").canExecute());
        File module = Files.createTempDirectory("v8app").toFile().getCanonicalFile();
        File out = new File(module, "build/intermediates/res/debug/rich/assets/js/default/pages/index/index.js");
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), "var x = 1;\ndebugger;\n".getBytes(StandardCharsets.UTF_8));
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Process engine = new ProcessBuilder("node", new File("stubs/engines/ace-v8-engine.js").getAbsolutePath(),
            "--port=" + port, "--js-root=" + out.getParentFile().getParentFile().getParent()).redirectErrorStream(true).start();
        // Blocks until the engine prints its first line.
        new BufferedReader(new InputStreamReader(engine.getInputStream(), StandardCharsets.UTF_8)).readLine();
        HostLauncher host = new HostLauncher();
        V8LauncherParam param = new V8LauncherParam();
        param.setSourceRoot(new File(module, "src/main/js").getPath());
        param.setOutputRoot(new File(module, "build/intermediates/res/debug/rich/assets/js").getPath());
        try {
            // Console output is discarded in this test.
            V8DAPServer server = new V8DAPServer(host.getProject(), param, new ConsolePrinter() {
                @Override
                public void stdout(String message) {
                }

                @Override
                public void stderr(String message) {
                }
            });
            DSPClient client = new TCPConnector(server.getDspServerSocket().getLocalPort(), "127.0.0.1")
                .createClient(V8Launcher.Companion.getInitialArgument(), Collections.singletonMap("type", "v8"));
            BlockingQueue<String> stops = new LinkedBlockingQueue<>();
            client.addListener(new IDebugProtocolClient() {
                @Override
                public void stopped(StoppedEventArguments args) {
                    stops.add(args.getReason());
                }
            });
            client.initialize().get(10, TimeUnit.SECONDS);
            server.start(new DevToolsServiceWrapper("ws://localhost:" + port));
            assertEquals("v8_entry", stops.poll(20, TimeUnit.SECONDS));
            SetBreakpointsArguments done = new SetBreakpointsArguments();
            done.setLines(new Integer[] {-1});
            client.getDebugProtocolServer().setBreakpoints(done).get(10, TimeUnit.SECONDS);
            // After the -1 request the engine runs, and the debugger statement is reported as
            // "pause".
            assertEquals("pause", stops.poll(20, TimeUnit.SECONDS));
            StackTraceArguments st = new StackTraceArguments();
            st.setThreadId(1);
            StackFrame frame = client.getDebugProtocolServer().stackTrace(st).get(10, TimeUnit.SECONDS).getStackFrames()[0];
            assertEquals(out.getPath() + ":2", frame.getSource().getPath() + ":" + frame.getLine());
        } finally {
            engine.destroy();
            host.dispose();
        }
    }

    /** The source, and a bundle with five lines before it and a source map from the bundle back to it. */
    public static void writeBundle(File src, File out) throws Exception {
        writeBundle(src, out, SOURCE);
    }

    /**
     * The bundle is a five-line header followed by each source line, so source line i (0-based)
     * becomes bundle line i + 5. The mappings start with five empty groups and then hold one group
     * per source line.
     */
    public static void writeBundle(File src, File out, String source) throws Exception {
        src.getParentFile().mkdirs();
        out.getParentFile().mkdirs();
        Files.write(src.toPath(), source.getBytes(StandardCharsets.UTF_8));
        // The limit -1 keeps trailing empty strings, so the final "" still becomes a line and a
        // group.
        String[] lines = source.split("\n", -1);
        StringBuilder bundle = new StringBuilder("(function() { // webpackBootstrap\n\n\n\n\n");
        StringBuilder mappings = new StringBuilder(";;;;;");
        int prevLine = 0;
        int prevCol = 0;
        for (int i = 0; i < lines.length; i++) {
            bundle.append(lines[i]).append('\n');
            String trimmed = lines[i].trim();
            if (!trimmed.isEmpty()) {
                // col is the indentation: the first non-blank character cannot occur earlier in
                // the line, because everything before it is whitespace.
                int col = lines[i].indexOf(trimmed.charAt(0));
                mappings.append(vlq(col)).append(vlq(0)).append(vlq(i - prevLine)).append(vlq(col - prevCol));
                prevLine = i;
                prevCol = col;
            }
            // Every line, blank or not, ends its group with ';', which keeps the groups aligned
            // with the bundle lines.
            mappings.append(';');
        }
        bundle.append("})()\n//# sourceMappingURL=index.js.map\n");
        Files.write(out.toPath(), bundle.toString().getBytes(StandardCharsets.UTF_8));
        String map = "{\"version\":3,\"sources\":[\"webpack:///" + src.getPath() + "\"],\"names\":[],\"mappings\":\""
            + mappings + "\"}";
        // The map is written beside the bundle as index.js.map, the name its sourceMappingURL
        // comment gives.
        Files.write(new File(out.getPath() + ".map").toPath(), map.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Base64 VLQ: the sign goes into the lowest bit (-3 → 7 → "H"), then 5-bit groups are emitted
     * low-first, each but the last with bit 32 set. For example, 16 → 32 → groups 0 and 1 → "gB".
     */
    private static String vlq(int value) {
        String digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        int v = value < 0 ? (-value << 1) | 1 : value << 1;
        StringBuilder s = new StringBuilder();
        do {
            int d = v & 31;
            v >>>= 5;
            s.append(digits.charAt(v != 0 ? d | 32 : d));
        } while (v != 0);
        return s.toString();
    }
}
