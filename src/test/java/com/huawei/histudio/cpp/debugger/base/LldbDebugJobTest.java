/*
 * Compiles PROGRAM with g++, starts it waiting on a gate file, and opens an XDebugSession in the
 * HostLauncher's project whose process is AttachingProcess. AttachingProcess starts the lldb
 * script through LldbDebugContext and, on sessionInitialized, queues an attach to the program's
 * pid and a continue. The test then creates the gate, waits on a semaphore released at each pause,
 * and reads frames, locals, struct members and evaluations. It does so through the helpers
 * children, text and evaluate, which turn XDebugger callbacks into futures, and through console,
 * which runs typed lldb commands. A gdb probe decides whether a hardware watchpoint stop is
 * expected; where it is not, the test ends skipped rather than passed.
 */
package com.huawei.histudio.cpp.debugger.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.android.tools.idea.run.ConsolePrinter;
import com.huawei.histudio.cpp.debugger.base.commands.ConsoleCommand;
import com.huawei.histudio.cpp.debugger.base.commands.ContinueCommand;
import com.huawei.histudio.cpp.debugger.base.commands.ProcessAttach;
import com.huawei.histudio.cpp.debugger.breakpoint.CppBreakpointType;
import com.huawei.histudio.cpp.debugger.breakpoint.CppLineBreakpointHandler;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueContainer;
import com.intellij.xdebugger.frame.XValueModifier;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;
import com.intellij.xdebugger.impl.frame.XStackFrameContainerEx;
import host.HostLauncher;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;

/**
 * Debugs a program built here with g++ -g through the LLDB debug context and its commands, over the lldb-mi
 * stand-in (tools/llvm/scripts/StartLldb.sh of stubs/idea-home, which drives gdb).
 */
public class LldbDebugJobTest {
    /**
     * Printed by stopsAtHardwareWatchpoints and used as the assumption message that ends the test
     * as skipped.
     */
    public static final String NO_WATCHPOINT_STOP = "this machine stops no program at a hardware watchpoint (gdb's "
        + "own watch did not stop one): the checks that need the stop are skipped";
    private static final String PROGRAM = String.join("\n",
        "#include <unistd.h>",
        "struct Point { int x; int y; };",
        "static int counter = 0;",
        "int scale(int value, int factor) {",
        "    int result = value * factor;",
        "    counter += result;",
        "    return result;",
        "}",
        "int main(int argc, char **argv) {",
        "    Point p = {3, 4};",
        "    while (access(argv[1], F_OK) != 0) usleep(50000);",
        "    for (int i = 0; i < 3; i++) {",
        "        p.x = scale(p.x, 2);",
        "        p.y += i;",
        "    }",
        "    return p.x;",
        "}",
        "");

    @Test
    public void lineBreakpointFramesValuesEvaluateWatchStepAndResume() throws Exception {
        // Skipped, not failed, where gdb or g++ is missing.
        assumeTrue(new File("/usr/bin/gdb").exists() && new File("/usr/bin/g++").exists());
        File dir = Files.createTempDirectory("lldb-job").toFile();
        File source = new File(dir, "main.cpp");
        Files.write(source.toPath(), PROGRAM.getBytes(StandardCharsets.UTF_8));
        File gate = new File(dir, "go");
        // -O0 keeps every local and line in place so the breakpoint lines and variable names match
        // the source.
        assertEquals(0, new ProcessBuilder("g++", "-g", "-O0", "-o", "app", "main.cpp").directory(dir)
            .inheritIO().start().waitFor());
        // Probed before the program starts, so the expectation at the watchpoint check is fixed
        // ahead of the session.
        boolean watchpointsStop = stopsAtHardwareWatchpoints();
        // The program's only argument is the gate path; it sleeps 50 ms at a time until that file
        // exists, so it cannot reach scale before lldb is attached.
        Process app = new ProcessBuilder(new File(dir, "app").getPath(), gate.getPath()).start();
        HostLauncher host = new HostLauncher();
        // Starts with no permits; sessionPaused releases one per stop, so each tryAcquire waits
        // for exactly one new pause.
        Semaphore pauses = new Semaphore(0);
        try {
            VirtualFile file = VirtualFileManager.getInstance().findFileByUrl("file://" + source.getAbsolutePath());
            XDebuggerManagerImpl manager = (XDebuggerManagerImpl) XDebuggerManager.getInstance(host.getProject());
            manager.getBreakpointManager().addLineBreakpoint(new CppBreakpointType(), file.getUrl(), 4, null);
            XDebugSession session = manager.startSessionAndShowTab("app", null, null, false,
                new XDebugProcessStarter() {
                    @Override
                    public XDebugProcess start(XDebugSession started) throws ExecutionException {
                        try {
                            // pid() is a long; the cast to int is what ProcessAttach takes.
                            return new AttachingProcess(started, (int) app.pid());
                        } catch (java.io.IOException e) {
                            throw new ExecutionException(e);
                        }
                    }
                });
            session.addSessionListener(new XDebugSessionListener() {
                @Override
                public void sessionPaused() {
                    pauses.release();
                }
            });
            // lldb attaches and lets the program go on: it stops at the breakpoint once past the gate
            ((AttachingProcess) session.getDebugProcess()).attach.awaitCompletion();
            assertTrue(gate.createNewFile());
            assertTrue(pauses.tryAcquire(20, TimeUnit.SECONDS));
            while (session.getCurrentPosition() == null || session.getCurrentPosition().getLine() != 4) {
                session.resume();
                assertTrue(pauses.tryAcquire(20, TimeUnit.SECONDS));
            }
            LldbDebugContext context = ((AttachingProcess) session.getDebugProcess()).context;
            XSuspendContext suspend = session.getSuspendContext();
            List<XStackFrame> frames = new ArrayList<>();
            suspend.getActiveExecutionStack().computeStackFrames(0, new FramesNode(frames));
            assertEquals(4, frames.get(0).getSourcePosition().getLine());
            assertEquals(12, frames.get(1).getSourcePosition().getLine());
            Map<String, XValue> locals = children(frames.get(0));
            assertEquals("3", text(locals.get("value")));
            assertEquals("2", text(locals.get("factor")));

            // the caller's struct expands into its members
            Map<String, XValue> mainLocals = children(frames.get(1));
            text(mainLocals.get("p"));
            Map<String, XValue> members = children(mainLocals.get("p"));
            assertEquals("3", text(members.get("x")));
            assertEquals("4", text(members.get("y")));

            // evaluated where the variables view stands now: in main's frame
            assertEquals("7", text(evaluate(frames.get(1), "p.x * 2 + 1")));
            // a type of two words keeps its space
            assertEquals("8", text(evaluate(frames.get(1), "sizeof(long long)")));
            // a member's new value, set in the variables view, goes to that member of its struct
            CompletableFuture<Void> modified = new CompletableFuture<>();
            // The modifier belongs to member x of p, so the new value lands in p.x, checked by
            // evaluating p.x afterwards.
            members.get("x").getModifier().setValue(XExpressionImpl.fromText("10"),
                new XValueModifier.XModificationCallback() {
                    @Override
                    public void valueModified() {
                        modified.complete(null);
                    }

                    @Override
                    public void errorOccurred(String errorMessage) {
                        modified.completeExceptionally(new AssertionError(errorMessage));
                    }
                });
            // Waits up to 10 seconds; an error callback turns into an AssertionError wrapped in
            // the ExecutionException that get throws.
            modified.get(10, TimeUnit.SECONDS);
            assertEquals("10", text(evaluate(frames.get(1), "p.x")));

            // in main's frame, scale's local is out of scope for a watch, as lldb answers; frame variable NAME shows NAME
            assertEquals("error: no variable named 'result' found in this frame\n",
                console(context, "watch set variable result"));
            // counter is still 0 because the first scale call has not yet reached "counter +=
            // result".
            assertEquals("main.cpp:3: (int) counter = 0\n", console(context, "frame variable counter"));

            // a watchpoint set from the console stops the program where counter changes (line 6), on a machine that
            // stops a program at a hardware watchpoint; elsewhere it runs on to the line breakpoint
            String watch = console(context, "watch set variable -w write counter");
            assertTrue(watch, watch.startsWith("Watchpoint created: Watchpoint "));
            session.resume();
            assertTrue(pauses.tryAcquire(20, TimeUnit.SECONDS));
            int line = session.getCurrentPosition().getLine();
            assertEquals(watchpointsStop ? 6 : 4, line);

            // Step over from the stop moves one line down, 6 to 7 or 4 to 5, so the expected line
            // is computed from where the program stopped.
            session.stepOver(false);
            assertTrue(pauses.tryAcquire(20, TimeUnit.SECONDS));
            assertEquals(line + 1, session.getCurrentPosition().getLine());
            // The session is stopped before the assumption, so every check above has run and
            // passed even on a machine where the test then ends skipped.
            session.stop();
            assumeTrue(NO_WATCHPOINT_STOP, watchpointsStop);
        } finally {
            // Created again in case the test failed before the gate was made, so the program is
            // not left in its wait loop; a false result for an existing file is ignored.
            gate.createNewFile();
            host.dispose();
            app.destroyForcibly();
        }
    }

    /**
     * Whether this machine stops a program at a hardware watchpoint: gdb's own watch on a program built here stops
     * where the variable changes (on some machines the program runs on to its end as if no watchpoint were set).
     */
    public static boolean stopsAtHardwareWatchpoints() throws Exception {
        // The probe is its own program: counter is volatile, so the store in main is kept for the
        // watch to catch.
        File dir = Files.createTempDirectory("watch-probe").toFile();
        Files.write(new File(dir, "probe.cpp").toPath(),
            "volatile int counter = 0;\nint main() { counter = 1; return 0; }\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, new ProcessBuilder("g++", "-g", "-O0", "-o", "probe", "probe.cpp").directory(dir)
            .inheritIO().start().waitFor());
        // -batch runs the -ex commands in order and exits: stop at main, run, watch counter,
        // continue to the next stop.
        Process gdb = new ProcessBuilder("gdb", "-nx", "-batch", "-ex", "break main", "-ex", "run", "-ex",
            "watch counter", "-ex", "continue", "./probe").directory(dir).redirectErrorStream(true).start();
        String output = new String(gdb.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        gdb.waitFor();
        // gdb prints "Old value = 0" only when the watch triggers on counter going from 0 to 1; a
        // program that ran to its end prints no such line.
        if (!output.contains("Old value = 0")) {
            System.err.println(NO_WATCHPOINT_STOP);
            return false;
        }
        return true;
    }

    /** What the command typed into the (lldb) console prints. */
    private static String console(LldbDebugContext context, String command) throws InterruptedException {
        // stdout and stderr go into one buffer, so an lldb error message comes back the same way
        // as normal output.
        StringBuilder console = new StringBuilder();
        ConsoleCommand typed = new ConsoleCommand(command, new ConsolePrinter() {
            @Override
            public void stdout(String message) {
                console.append(message);
            }

            @Override
            public void stderr(String message) {
                console.append(message);
            }
        });
        context.enqueueCommand(typed);
        // Blocks until the context has run the command, so the buffer holds its full output when
        // read.
        typed.awaitCompletion();
        return console.toString();
    }

    private static XValue evaluate(XStackFrame frame, String expression) throws Exception {
        CompletableFuture<XValue> evaluated = new CompletableFuture<>();
        frame.getEvaluator().evaluate(expression, new XDebuggerEvaluator.XEvaluationCallback() {
            @Override
            public void evaluated(XValue result) {
                evaluated.complete(result);
            }

            @Override
            public void errorOccurred(String errorMessage) {
                evaluated.completeExceptionally(new AssertionError(errorMessage));
            }
        }, null);
        // Waits up to 10 seconds; an error callback makes get throw an ExecutionException that
        // wraps the AssertionError.
        return evaluated.get(10, TimeUnit.SECONDS);
    }

    private static Map<String, XValue> children(XValueContainer container) throws Exception {
        CompletableFuture<XValueChildrenList> done = new CompletableFuture<>();
        container.computeChildren(new XCompositeNode() {
            @Override
            public void addChildren(XValueChildrenList children, boolean last) {
                // The future completes on the first batch whatever last says, so only that batch
                // is read; the locals here fit in one.
                done.complete(children);
            }

            @Override
            public void tooManyChildren(int remaining) {
            }

            @Override
            public void setAlreadySorted(boolean alreadySorted) {
            }

            @Override
            public void setErrorMessage(String errorMessage) {
                // An error while computing children fails the test through the future instead of
                // timing out.
                done.completeExceptionally(new AssertionError(errorMessage));
            }

            @Override
            public void setMessage(String message) {
            }

            @Override
            public boolean isObsolete() {
                return false;
            }
        });
        XValueChildrenList list = done.get(10, TimeUnit.SECONDS);
        // A LinkedHashMap keeps the debugger's order; a repeated name keeps the value that came
        // last.
        Map<String, XValue> values = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            values.put(list.getName(i), list.getValue(i));
        }
        return values;
    }

    private static String text(XValue value) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        value.computePresentation(new XValueNode() {
            @Override
            public void setPresentation(Icon icon, String type, String text, boolean hasChildren) {
                done.complete(text);
            }

            @Override
            public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
                StringBuilder text = new StringBuilder();
                presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
                    @Override
                    public void renderValue(String value) {
                        text.append(value);
                    }

                    @Override
                    public void renderStringValue(String value) {
                        text.append(value);
                    }

                    @Override
                    public void renderNumericValue(String value) {
                        text.append(value);
                    }

                    @Override
                    public void renderKeywordValue(String value) {
                        text.append(value);
                    }

                    // Comments are left out so the result is the bare value, e.g. "3" for an int.
                    @Override
                    public void renderComment(String comment) {
                    }

                    @Override
                    public void renderSpecialSymbol(String symbol) {
                        text.append(symbol);
                    }

                    @Override
                    public void renderError(String error) {
                        text.append(error);
                    }
                });
                // renderValue runs before complete, so the text holds everything the presentation
                // rendered.
                done.complete(text.toString());
            }

            @Override
            public void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator) {
            }

            @Override
            public boolean isObsolete() {
                return false;
            }
        }, XValuePlace.TREE);
        return done.get(10, TimeUnit.SECONDS);
    }

    /** Collects the frames of a stack. */
    private static final class FramesNode implements XStackFrameContainerEx {
        private final List<XStackFrame> frames;

        FramesNode(List<XStackFrame> frames) {
            this.frames = frames;
        }

        @Override
        public void addStackFrames(List<? extends XStackFrame> stackFrames, boolean last) {
            frames.addAll(stackFrames);
        }

        @Override
        public void addStackFrames(List<? extends XStackFrame> stackFrames, XStackFrame toSelect, boolean last) {
            frames.addAll(stackFrames);
        }

        @Override
        public boolean isObsolete() {
            return false;
        }

        @Override
        public void errorOccurred(String errorMessage) {
            // Thrown on the thread that reports the error, not handed to the test thread through
            // the frames list.
            throw new AssertionError(errorMessage);
        }
    }

    /** The native debug process's work without a device: attach lldb to a process of this machine and go on. */
    private static final class AttachingProcess extends XDebugProcess {
        /**
         * Kept so the test can send console commands to the same lldb process this session drives.
         */
        private final LldbDebugContext context;
        /**
         * Kept as a field so the test can wait on this attach before creating the gate.
         */
        private final ProcessAttach attach;

        AttachingProcess(XDebugSession session, int pid) throws java.io.IOException {
            super(session);
            attach = new ProcessAttach(pid);
            context = new LldbDebugContext(session);
            // The script starts in the constructor, so lldb is running before sessionInitialized
            // queues the attach and continue.
            context.startProcess("stubs/idea-home/tools/llvm/scripts/StartLldb.sh");
        }

        @Override
        public XDebuggerEditorsProvider getEditorsProvider() {
            return null;
        }

        @Override
        public XBreakpointHandler<?>[] getBreakpointHandlers() {
            // Each call returns a new handler bound to this process's context, so line breakpoints
            // become lldb commands on the same connection.
            return new XBreakpointHandler<?>[] {new CppLineBreakpointHandler(CppBreakpointType.class, context)};
        }

        @Override
        public void sessionInitialized() {
            // Attach is queued before continue, so lldb lets the program run only once it is
            // attached.
            context.enqueueCommand(attach);
            context.enqueueCommand(new ContinueCommand());
        }

        @Override
        public void resume(XSuspendContext suspendContext) {
            context.continueExecution();
        }

        @Override
        public void startStepOver(XSuspendContext suspendContext) {
            context.stepOver();
        }

        @Override
        public void stop() {
            context.terminate();
        }
    }
}
