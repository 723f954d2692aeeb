/*
 * Checks the flow rules by writing each C++ snippet to a temporary .cpp file, running the host's
 * annotate command on it, and keeping only the two flow messages from its printed lines. One host
 * is booted for the whole class and disposed after it. The extension root area is cleaned before
 * the boot and disposed last. Each test compares the exact list of messages in output order, so an
 * extra or a missing report fails it.
 */
package com.huawei.ideacpp.analysis;

import static org.junit.Assert.assertEquals;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Disposer;

import host.AnnotateCommand;
import host.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The flow rules of CheckFlow, run as the editor's annotators run: "Missing return statement" at the closing brace of
 * a non-void function whose end can be reached, and "Unreachable code" on a statement after one that always jumps.
 */
public class CheckFlowTest {
    /**
     * This is the disposable that cleanRootArea is given; it is disposed after the host in
     * dispose().
     */
    private static final Disposable rootArea = Disposer.newDisposable();
    private static HostLauncher host;

    @BeforeClass
    public static void boot() throws Exception {
        Extensions.cleanRootArea(rootArea);
        host = new HostLauncher();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
        Disposer.dispose(rootArea);
    }

    /** The flow messages the annotators give for the C++ text, as "message 'text'". */
    private static List<String> flow(String text) throws Exception {
        // Each call writes its own file, deleted when the JVM exits, so snippets never see one
        // another.
        File file = File.createTempFile("flow", ".cpp");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is opened as UTF-8 with autoflush, matching the UTF-8 decoding of the bytes
        // below.
        new AnnotateCommand().run(host, new String[] {file.getPath()}, new PrintStream(bytes, true, "UTF-8"));
        List<String> messages = new ArrayList<>();
        // A line counts only when it ends with one of the two messages. The quoted text is cut
        // from its first apostrophe to its last, so a line holding 'g();' and ending in
        // "Unreachable code" becomes "Unreachable code 'g();'".
        for (String line : bytes.toString("UTF-8").split("\n")) {
            for (String message : new String[] {"Missing return statement", "Unreachable code"}) {
                if (line.endsWith(message)) {
                    messages.add(message + " " + line.substring(line.indexOf('\''), line.lastIndexOf('\'') + 1));
                }
            }
        }
        return messages;
    }

    @Test
    public void ifWithoutElseFallsThrough() throws Exception {
        // The if has no else, so the end of the function is reachable and the report lands on its
        // closing brace.
        assertEquals(List.of("Missing return statement '}'"), flow("int f(int v) {\n    if (v) {\n        return 1;\n    }\n}\n"));
    }

    @Test
    public void ifElseThatBothReturnDoesNot() throws Exception {
        assertEquals(List.of(), flow("int f(int v) {\n    if (v) {\n        return 1;\n    } else {\n        return 2;\n    }\n}\n"));
    }

    @Test
    public void elseIfChainWithoutFinalElseFallsThrough() throws Exception {
        // The last branch of the chain is an else if, so a value matching neither branch reaches
        // the closing brace.
        assertEquals(List.of("Missing return statement '}'"),
            flow("int f(int v) {\n    if (v) {\n        return 1;\n    } else if (v > 2) {\n        return 2;\n    }\n}\n"));
    }

    @Test
    public void elseIfChainEndingInElseDoesNot() throws Exception {
        assertEquals(List.of(), flow("int f(int v) {\n    if (v) {\n        return 1;\n    } else if (v > 2) {\n        return 2;\n    } else {\n        return 3;\n    }\n}\n"));
    }

    @Test
    public void voidFunctionsAndMainNeedNoReturn() throws Exception {
        // Neither the void function nor main is reported, though both end without a return.
        assertEquals(List.of(), flow("void g() {\n}\nint main() {\n}\n"));
    }

    @Test
    public void statementAfterReturnOrThrowIsUnreachable() throws Exception {
        // A return and a throw both end the flow; in each function only the statement right after
        // it is reported.
        assertEquals(List.of("Unreachable code 'g();'", "Unreachable code 'h();'"),
            flow("int f() {\n    return 1;\n    g();\n}\nint k() {\n    throw 1;\n    h();\n}\n"));
    }

    @Test
    public void switchWithBreakFallsThroughAndCaseAfterReturnIsReachable() throws Exception {
        // The break in case 2 leaves the switch, so the end is reachable. The label case 2 follows
        // a return, yet it gives no unreachable report.
        assertEquals(List.of("Missing return statement '}'"),
            flow("int f(int v) {\n    switch (v) {\n    case 1:\n        return 1;\n    case 2:\n        break;\n    }\n}\n"));
    }

    @Test
    public void loopBodyThatReturnsDoesNotMakeTheLoopEndReachable() throws Exception {
        // The condition is the constant 1 and the body returns, so the loop is never left and
        // nothing is reported.
        assertEquals(List.of(), flow("int f() {\n    while (1) {\n        return 3;\n    }\n}\n"));
    }

    @Test
    public void switchWithoutDefaultFallsThrough() throws Exception {
        assertEquals(List.of("Missing return statement '}'"),
            flow("int f(int v) {\n    switch (v) {\n    case 1:\n        return 1;\n    case 2:\n        return 2;\n    }\n}\n"));
    }

    @Test
    public void loopThatMayNotRunFallsThroughAndCodeAfterItIsReachable() throws Exception {
        // Both loops may run zero times, which gives one missing-return report per function. The
        // call g() after the first loop is not reported as unreachable.
        assertEquals(List.of("Missing return statement '}'", "Missing return statement '}'"),
            flow("int f(int v) {\n    while (v) {\n        return 1;\n    }\n    g();\n}\nint k(int v) {\n    for (int i = 0; i < v; i++) {\n        return 1;\n    }\n}\n"));
    }
}
