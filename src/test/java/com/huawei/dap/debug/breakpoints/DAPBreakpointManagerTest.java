/*
 * Tests the breakpoint handler's timing against a stub debug adapter. The stub is joined to a
 * DSPClient over two crossed pipe pairs, and an lsp4j server launcher delivers the client's
 * requests to it. Every setBreakpoints request lands on a queue, so the test can poll, with a
 * timeout, for what was sent and in what order. The IDE side comes from a HostLauncher project,
 * whose breakpoint manager creates the line breakpoints the handler is given.
 */
package com.huawei.dap.debug.breakpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.ace.debug.breakpoint.AceLineBreakpointType;
import com.huawei.dap.debug.DSPClient;

import host.HostLauncher;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

import org.eclipse.lsp4j.debug.Breakpoint;
import org.eclipse.lsp4j.debug.InitializeRequestArguments;
import org.eclipse.lsp4j.debug.SetBreakpointsArguments;
import org.eclipse.lsp4j.debug.SetBreakpointsResponse;
import org.eclipse.lsp4j.debug.StoppedEventArguments;
import org.eclipse.lsp4j.debug.launch.DSPLauncher;
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.eclipse.lsp4j.jsonrpc.Launcher;
import org.junit.Test;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Before the adapter's entry stop, breakpoints are only stored; the entry stop sends each file's breakpoints (DAP
 * lines, 1-based) and then the single-line -1 request; after it, each new breakpoint is sent at once.
 */
public class DAPBreakpointManagerTest {
    @Test
    public void storesUntilEntryStopThenSendsFilesAndEndMarker() throws Exception {
        // Filled on the launcher's thread as requests arrive; polling with a timeout lets the test
        // wait for these asynchronous messages.
        BlockingQueue<SetBreakpointsArguments> sent = new LinkedBlockingQueue<>();
        // Only setBreakpoints is overridden, answering with an empty breakpoint list; every other
        // request keeps its interface default.
        IDebugProtocolServer adapter = new IDebugProtocolServer() {
            @Override
            public CompletableFuture<SetBreakpointsResponse> setBreakpoints(SetBreakpointsArguments args) {
                sent.add(args);
                SetBreakpointsResponse response = new SetBreakpointsResponse();
                response.setBreakpoints(new Breakpoint[0]);
                return CompletableFuture.completedFuture(response);
            }
        };
        // The pipes cross over: what the client writes is read by the server, and what the server
        // writes is read by the client.
        PipedInputStream clientIn = new PipedInputStream();
        PipedInputStream serverIn = new PipedInputStream();
        PipedOutputStream clientOut = new PipedOutputStream(serverIn);
        PipedOutputStream serverOut = new PipedOutputStream(clientIn);
        Launcher<IDebugProtocolClient> server = DSPLauncher.createServerLauncher(adapter, serverIn, serverOut);
        server.startListening();
        DSPClient client = new DSPClient(clientIn, clientOut, new InitializeRequestArguments(), Collections.emptyMap(), true);

        // Supplies the project whose breakpoint manager holds the line breakpoints; the finally
        // block disposes it even if an assertion fails.
        HostLauncher host = new HostLauncher();
        try {
            File js = Files.createTempFile("app", ".js").toFile();
            Files.write(js.toPath(), "var a = 1;\nvar b = 2;\nvar c = 3;\n".getBytes());
            VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(js);
            AceLineBreakpointType type = XBreakpointType.EXTENSION_POINT_NAME.findExtension(AceLineBreakpointType.class);
            // Takes the first handler of a manager built for AceLineBreakpointType and casts it to
            // the generic line handler, so registerBreakpoint can be called directly.
            DAPBreakpointManager.GenericLineBreakpointHandler handler = (DAPBreakpointManager.GenericLineBreakpointHandler)
                new DAPBreakpointManager(AceLineBreakpointType.class).getBreakpointHandlers(client, host.getProject(), null)[0];

            handler.registerBreakpoint(lineBreakpoint(host, type, file, 1));
            // No entry stop has happened yet, so nothing may arrive within 300 ms.
            assertNull(sent.poll(300, TimeUnit.MILLISECONDS));

            // The server's remote proxy sends this stopped event to the client, as an adapter
            // would at its entry stop.
            StoppedEventArguments entry = new StoppedEventArguments();
            entry.setReason("v8_entry");
            server.getRemoteProxy().stopped(entry);
            SetBreakpointsArguments forFile = sent.poll(5, TimeUnit.SECONDS);
            assertEquals(js.getPath(), forFile.getSource().getPath());
            assertArrayEquals(new Integer[] {2}, forFile.getLines());
            // The second request carries only -1, closing the batch sent at the entry stop.
            assertArrayEquals(new Integer[] {-1}, sent.poll(5, TimeUnit.SECONDS).getLines());

            handler.registerBreakpoint(lineBreakpoint(host, type, file, 2));
            assertArrayEquals(new Integer[] {2, 3}, sent.poll(5, TimeUnit.SECONDS).getLines());
        } finally {
            host.dispose();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static XLineBreakpoint<?> lineBreakpoint(HostLauncher host, AceLineBreakpointType type, VirtualFile file, int line) {
        // Adds the breakpoint through the project's breakpoint manager, with properties the type
        // creates for this file and line; the raw cast fits addLineBreakpoint's generic signature.
        return XDebuggerManager.getInstance(host.getProject()).getBreakpointManager()
            .addLineBreakpoint((com.intellij.xdebugger.breakpoints.XLineBreakpointType) type, file.getUrl(), line,
                type.createBreakpointProperties(file, line));
    }
}
