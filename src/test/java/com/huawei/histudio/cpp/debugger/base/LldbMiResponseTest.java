/*
 * Runs the debug context against a shell script that stands in for lldb-mi, then checks how
 * replies are matched to commands and what a stop record sets off. Each test enqueues commands and
 * waits for them to complete. It then reads either the console text a command received or the log
 * of lines the script read, which is kept beside the script with ".in" appended. Setup writes and
 * starts a fresh script for each test, and teardown closes the context's output stream and
 * disposes the host.
 */
package com.huawei.histudio.cpp.debugger.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.tools.idea.run.ConsolePrinter;
import com.huawei.histudio.cpp.debugger.base.commands.ConsoleCommand;
import com.huawei.histudio.cpp.debugger.base.commands.RegexFunctionBreakpointInsertion;
import host.HostLauncher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * How the debug context matches lldb-mi's replies to its commands, against a scripted lldb-mi: each reply ends at
 * the prompt, result records go to the oldest command waiting, out-of-band text before the prompt belongs to the
 * reply, and a stop record between replies makes the context ask for the threads.
 */
public class LldbMiResponseTest {
    /** Answers "<token>say TEXT" with TEXT, "<token>fail" with an error text, "<token>stop" with a stop after the
     * reply, "<token>stopped" with a stop in the reply, "<token>rbreak ..." with its echo and a breakpoint; logs
     * every line it reads. */
    private static final String SCRIPT = String.join("\n",
        "#!/bin/sh",
        "echo '(gdb)'",
        "while read -r line; do",
        "  echo \"$line\" >> \"$0.in\"",
        "  token=$(echo \"$line\" | sed 's/^\\([0-9]*\\).*/\\1/')",
        "  command=$(echo \"$line\" | sed 's/^[0-9]*//')",
        "  case \"$command\" in",
        "    say*) echo \"~\\\"${command#say }\\\"\"; echo '~\"!\"'; echo \"${token}^done\"; echo '(gdb)';;",
        "    fail) echo '~\"error: no such thing\\\\n\"'; echo \"${token}^done\"; echo '(gdb)';;",
        "    stop) echo \"${token}^done\"; echo '(gdb)'; echo '*stopped,reason=\"signal-received\"';"
            + " echo '(gdb)';;",
        "    rbreak*) echo '&\"rbreak ^Java_.*_add$ --one-shot true\\\\n\"'; echo '~\"Breakpoint 3: 2 locations.\\\\n\"';"
            + " echo \"${token}^done\"; echo '(gdb)';;",
        "    stopped) echo \"${token}^done\"; echo '*stopped,reason=\"signal-received\"'; echo '(gdb)';;",
        "  esac",
        "done",
        "");

    private HostLauncher host;
    private File script;
    private LldbDebugContext context;

    @Before
    public void start() throws Exception {
        host = new HostLauncher();
        script = File.createTempFile("lldb-mi", ".sh");
        Files.write(script.toPath(), SCRIPT.getBytes(StandardCharsets.UTF_8));
        // The context cannot start the script as a process without the execute bit, and
        // setExecutable returns false when the permission cannot be changed, so setup fails here
        // instead.
        assertTrue(script.setExecutable(true));
        context = new LldbDebugContext(null);
        // The script prints its first "(gdb)" prompt at once, before any command arrives.
        context.startProcess(script.getPath());
    }

    @After
    public void stop() throws Exception {
        context.getOutputStream().close();
        host.dispose();
    }

    /**
     * Both printer streams append to one builder, so an assertion sees all the text the command
     * was given, whichever stream carried it.
     */
    private static ConsoleCommand command(String text, StringBuilder out) {
        return new ConsoleCommand(text, new ConsolePrinter() {
            @Override
            public void stdout(String message) {
                out.append(message);
            }

            @Override
            public void stderr(String message) {
                out.append(message);
            }
        });
    }

    @Test
    public void pipelinedCommandsEachGetTheirOwnReply() throws Exception {
        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        ConsoleCommand one = command("say one", first);
        ConsoleCommand two = command("say two", second);
        // Both commands are queued before either reply is read, so the context must give each
        // ^done to the oldest waiting command; a mix-up would put "two!" into first.
        context.enqueueCommand(one);
        context.enqueueCommand(two);
        // Waiting on the second command first still returns, because replies arrive in send order
        // and one completes before two.
        two.awaitCompletion();
        one.awaitCompletion();
        assertEquals("one!", first.toString());
        assertEquals("two!", second.toString());
        // The script logs each line as it reads it, so the first entry is the token-prefixed text:
        // a token of 5 gives "5say one".
        List<String> sent = Files.readAllLines(new File(script.getPath() + ".in").toPath());
        assertEquals(one.getToken() + "say one", sent.get(0));
        assertEquals(two.getToken() + "say two", sent.get(1));
    }

    @Test
    public void errorTextMarksTheCommandFailed() throws Exception {
        StringBuilder out = new StringBuilder();
        // The script still answers fail with ^done, so only the "error:" console line before it
        // can mark the command as failed.
        ConsoleCommand fail = command("fail", out);
        ConsoleCommand fine = command("say fine", new StringBuilder());
        context.enqueueCommand(fail);
        context.enqueueCommand(fine);
        // Waiting on fine is enough, because fail's reply ends at an earlier prompt.
        fine.awaitCompletion();
        assertTrue(fail.hasError());
        assertFalse(fine.hasError());
        assertEquals("error: no such thing\n", out.toString());
    }

    @Test
    public void regexBreakpointTakesItsNumberPastTheEchoedCommandLine() throws Exception {
        // The script echoes the command line as a log record and then prints "Breakpoint 3: 2
        // locations."; the number 3 has to come from that second line.
        RegexFunctionBreakpointInsertion rbreak = new RegexFunctionBreakpointInsertion("^Java_.*_add$");
        context.enqueueCommand(rbreak);
        rbreak.awaitCompletion();
        assertEquals(3, rbreak.getMyBreakpointNumber());
    }

    @Test
    public void stopRecordMakesTheContextAskForTheThreads() throws Exception {
        ConsoleCommand stop = command("stop", new StringBuilder());
        context.enqueueCommand(stop);
        stop.awaitCompletion();
        File in = new File(script.getPath() + ".in");
        // The -thread-info request is sent only after the stop command completes, so the log is
        // polled for a second line up to 100 times at 50 ms, five seconds in all.
        for (int i = 0; i < 100 && Files.readAllLines(in.toPath()).size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue(Files.readAllLines(in.toPath()).get(1).endsWith("-thread-info"));
    }

    @Test
    public void stopRecordInAReplyMakesTheContextAskForTheThreads() throws Exception {
        // Here the stop record sits between ^done and the prompt, so it is inside the reply
        // instead of after it.
        ConsoleCommand stop = command("stopped", new StringBuilder());
        context.enqueueCommand(stop);
        stop.awaitCompletion();
        File in = new File(script.getPath() + ".in");
        for (int i = 0; i < 100 && Files.readAllLines(in.toPath()).size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue(Files.readAllLines(in.toPath()).get(1).endsWith("-thread-info"));
    }
}
