/*
 * Runs the host program in a separate JVM for each action, through HostLauncherTest.host or
 * WelcomeAndSdkManagerTest.host, on a project built in a temporary directory. It then reads the
 * host's out file or the files the action changed. The selection is passed either as
 * project-relative paths in host.files or as an editor file and offset after --editor.
 */
package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** An action's data context: the project view's selection (host.files) and the editor's file, as the IDE gives them. */
public class ActionCommandTest {
    @Test
    public void projectViewSelectionGivesFilesElementAndModule() throws Exception {
        File dir = Files.createTempDirectory("action-selection").toFile();
        File pages = new File(dir, "entry/src/main/js/default/pages");
        new File(pages, "index").mkdirs();
        new File(pages, "second").mkdirs();
        // The module file gives entry an ohos facet when the host opens the project.
        write(new File(dir, "entry/entry.iml"), "<module version=\"4\"><component name=\"FacetManager\">"
            + "<facet type=\"ohos\" name=\"Ohos\"><configuration/></facet></component></module>");
        File config = new File(dir, "entry/src/main/config.json");
        write(config, "{\"module\":{\"deviceType\":[\"phone\"],\"distro\":{\"moduleType\":\"entry\"},"
            + "\"js\":[{\"pages\":[\"pages/index/index\",\"pages/second/second\"],\"name\":\"default\"}]}}");
        // host.files names the selection relative to the project dir, so $Delete acts on the
        // second page's folder.
        run(dir, "-Dhost.files=entry/src/main/js/default/pages/second", "action", "$Delete");
        String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // Fails if either the folder or its config.json entry is left; the JSON is the message.
        assertFalse(json, new File(pages, "second").exists() || json.contains("pages/second/second"));
        // the template menu the plug-in adds to the platform's New group, in the project view on the pages folder
        String out = run(dir, "-Dhost.files=entry/src/main/js/default/pages", "action", "NewGroup>JS>JS Page");
        assertTrue(out, out.contains("update: text=\"JS Page\" description=\"Create a new JS Page\" enabled=true visible=true"));
    }

    @Test
    public void editorGivesItsFileAsTheSelection() throws Exception {
        File dir = Files.createTempDirectory("action-editor").toFile();
        write(new File(dir, "main.cpp"), "int main() { return 0; }\n");
        // The editor file and the offset 4 follow --editor; the output must show the action
        // enabled for that file.
        String out = run(dir, "action", "CodeCheckAction", "--editor", new File(dir, "main.cpp").getPath(), "4");
        assertTrue(out, out.contains("update: text=\"Code Check\" description=\"Check the code of the selected files with CodeMars\" enabled=true"));
    }

    @Test
    public void importProjectConvertsTheFolderChosenAndARefusedInputEndsTheHost() throws Exception {
        File dir = Files.createTempDirectory("action-import").toFile();
        File old = new File(dir, "OLD");
        new File(old, ".vscode").mkdirs();
        write(new File(old, "js/default/pages/index/index.hml"), "<div></div>");
        write(new File(old, "config.json"), "{\"app\":{},\"module\":{\"package\":\"old.app\",\"deviceType\":[\"phone\"]}}");
        // the file chooser shows after the action returns (invokeLater); the host ends after its callback converted
        WelcomeAndSdkManagerTest.host(0, dir, "action", "Harmony.ImportProject", "--input", old.getPath());
        // After conversion the old folder must hold a settings.gradle at its top and a config.json
        // under entry/src/main.
        assertTrue(new File(old, "settings.gradle").isFile() && new File(old, "entry/src/main/config.json").isFile());
        write(new File(old, "entry/entry.iml"), "<module version=\"4\"><component name=\"FacetManager\">"
            + "<facet type=\"ohos\" name=\"Ohos\"><configuration/></facet></component></module>");
        // A second host runs on the converted folder and asks for a JS page named index, which
        // exists already. The dialog must refuse that input, and the output says so.
        String out = WelcomeAndSdkManagerTest.host(1, old, "-Dhost.files=entry/js/default/pages", "action",
            "NewGroup>JS>JS Page", "--input", "index");
        assertTrue(out, out.contains("\"index\" refused by javax.swing.JDialog \"New JS Page\":") && out.contains("index exists already."));
    }

    private static String run(File dir, String... args) throws Exception {
        Process host = HostLauncherTest.host(dir, args);
        // The process is killed whether or not it ended, so a hung host does not outlive the test;
        // the assertion then reports the hang.
        boolean ended = host.waitFor(120, TimeUnit.SECONDS);
        host.destroyForcibly();
        assertTrue("the host still runs", ended);
        // host redirects standard output to this out file.
        return new String(Files.readAllBytes(new File(dir, "out").toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
