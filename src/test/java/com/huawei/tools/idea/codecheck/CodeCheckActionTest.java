/*
 * Two end-to-end tests of CodeCheckAction. The first runs the action in-process on a selected src
 * folder: update must enable it and label it "Code Check", and actionPerformed starts a check
 * whose CheckState is polled for up to two minutes. The test then expects the state to be
 * FINISHED, output.xml under .idea/code-check/java, and a division-by-zero row. The second starts
 * HostLauncher in a separate JVM under xvfb-run on an editor and searches its printed line markers
 * for the two defects.
 */
package com.huawei.tools.idea.codecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.tools.idea.codecheck.actions.CheckState;
import com.huawei.tools.idea.codecheck.actions.CodeCheckAction;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import javax.swing.SwingUtilities;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Code Check action on a selected folder: CodeMars.bat of the IDE home (target/idea-home, laid out by the build)
 * checks the Java file, and the CodeCheck tool window lists the defect.
 */
public class CodeCheckActionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void checksTheSelectedFolderAndListsTheDefect() throws Exception {
        // Sets the IDE home to target/idea-home only when none is set, so a path passed to the JVM
        // takes precedence.
        if (System.getProperty("idea.home.path") == null) {
            System.setProperty("idea.home.path", new File("target/idea-home").getAbsolutePath());
        }
        File base = tmp.newFolder("project");
        File src = new File(base, "src");
        src.mkdirs();
        Files.write(new File(src, "Demo.java").toPath(), ("public class Demo {\n"
            + "    int divide(int a) {\n"
            + "        return a / 0;\n"
            + "    }\n"
            + "}\n").getBytes(StandardCharsets.UTF_8));
        // try-with-resources closes the support object even when an assertion fails.
        try (CodeCheckTestSupport ide = new CodeCheckTestSupport(base)) {
            VirtualFile selected = LocalFileSystem.getInstance().findFileByIoFile(src);
            // Answers only two data keys, the project and a one-element array holding the selected
            // folder; every other key gets null.
            DataContext context = id -> CommonDataKeys.PROJECT.is(id) ? ide.project
                : CommonDataKeys.VIRTUAL_FILE_ARRAY.is(id) ? new VirtualFile[] {selected} : null;
            CodeCheckAction action = new CodeCheckAction();
            // Uses a copy of the action's template presentation, which update then enables and
            // labels on this event.
            AnActionEvent event = new AnActionEvent(null, context, ActionPlaces.PROJECT_VIEW_POPUP,
                action.getTemplatePresentation().clone(), null, 0);
            // update and actionPerformed run on the event dispatch thread, the only thread that
            // EdtApplication reports as the dispatch thread.
            SwingUtilities.invokeAndWait(() -> action.update(event));
            assertTrue(event.getPresentation().isEnabled());
            assertEquals("Code Check", event.getPresentation().getText());

            SwingUtilities.invokeAndWait(() -> action.actionPerformed(event));
            // 120_000 ms is two minutes; the loop ends on abort, on finish or at that deadline,
            // polling every 100 ms.
            long end = System.currentTimeMillis() + 120_000;
            while (!CheckState.get(ide.project).isAborted() && !CheckState.get(ide.project).isFinished()
                && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            // If the deadline passes or the check aborts, the state is not FINISHED and this
            // assertion fails.
            assertEquals(CheckState.FINISHED, CheckState.get(ide.project));
            assertTrue(new File(base, ".idea/code-check/java/output.xml").isFile());
            // The message is the table's rows, so a failure shows what was listed.
            assertTrue(ide.rows().toString(), ide.rows().contains("3|division by zero|Low"));
        }
    }

    @Test
    public void theHostShowsAGutterMarkerOnEachDefectLineAfterTheActionInAnEditor() throws Exception {
        File base = tmp.newFolder("host");
        File demo = new File(base, "Demo.java");
        Files.write(demo.toPath(), ("public class Demo {\n    int f(int a) {\n        if (a > 0);\n"
            + "        return a / 0;\n    }\n}\n").getBytes(StandardCharsets.UTF_8));
        // The host's standard output and error both go to this file, which is read after the
        // process exits with code 0.
        File out = new File(base, "out");
        // as the README runs window commands: xvfb-run -a ./host action CodeCheckAction --editor FILE 0
        Process host = new ProcessBuilder("xvfb-run", "-a", System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "-Dhost.project=" + base, "-Didea.system.path=" + base + "/system",
            "-Didea.config.path=" + base + "/config", "host.HostLauncher", "action", "CodeCheckAction", "--editor",
            demo.getPath(), "0").redirectOutput(out).redirectErrorStream(true).start();
        // waitFor has no timeout, and the host must exit with 0.
        assertEquals(0, host.waitFor());
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Only the text from the "line markers:" header onward is searched, so earlier output
        // can't satisfy the checks.
        String markers = text.substring(text.indexOf("line markers:"));
        assertTrue(text, markers.contains("(47,58) 'if (a > 0);'") && markers.contains("empty statement after if"));
        assertTrue(text, markers.contains("(67,80) 'return a / 0;'") && markers.contains("division by zero"));
    }
}
