/*
 * Runs the host the way a user does, as a separate JVM under xvfb-run, using this test's java and
 * class path. System properties point it at a scratch project folder: its properties file, config
 * path, SDK folder and the package list of a local repository. host builds that command line,
 * waits for the run, kills any leftover child processes, then checks that the run ended and what
 * status it returned. The SDK manager test serves a one-package repository from plain files and
 * checks the listing, that the licence comes before the install, the unpacked file and a later
 * listing. The welcome test checks the frame title and the recent project line.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The SDK manager and the welcome frame, run as a user runs them: ./host under Xvfb. */
public class WelcomeAndSdkManagerTest {
    /** Runs the host under Xvfb on the project (properties before the command), checks its status, returns its output. */
    static String host(int status, File project, String... command) throws Exception {
        // assumeTrue makes JUnit skip the test rather than fail it on machines without xvfb-run.
        assumeTrue(new File("/usr/bin/xvfb-run").canExecute());
        // xvfb-run -a picks a free display number, so parallel runs do not clash.
        java.util.List<String> line = new java.util.ArrayList<>(java.util.Arrays.asList("xvfb-run", "-a",
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-Dhost.project=" + project, "-Dhost.properties=" + project + "/ide.properties",
            "-Didea.config.path=" + project + "/config", "-Dharmony.sdk.dir=" + project + "/sdk",
            "-Dsdk.repository.list=" + new File(project, "repo/packages.json").toURI()));
        // Counts the -D arguments and moves that many from the front of the command to before the
        // main class. For {"-Dx=1", "run", "t"} the count is 1, so "-Dx=1" goes to the JVM and
        // "run t" to HostLauncher; the split is only right when every -D argument comes first.
        int properties = (int) java.util.Arrays.stream(command).filter(arg -> arg.startsWith("-D")).count();
        line.addAll(java.util.Arrays.asList(command).subList(0, properties));
        line.add("host.HostLauncher");
        line.addAll(java.util.Arrays.asList(command).subList(properties, command.length));
        File log = File.createTempFile("host", ".out");
        // Standard error is merged into standard output, and both go to the temp file read below.
        Process process = new ProcessBuilder(line).redirectErrorStream(true).redirectOutput(log).start();
        // waitFor gives false if the process has not ended after 120 seconds.
        boolean ended = process.waitFor(120, TimeUnit.SECONDS);
        // Runs whether or not the process ended, so no child process such as the X server outlives
        // the test.
        process.descendants().forEach(ProcessHandle::destroyForcibly);
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The output is read before these checks, so a timeout or a wrong status shows what the
        // host printed.
        assertTrue(out, ended);
        // Reached only after the run ended, so exitValue does not throw for a process still
        // running.
        assertEquals(out, status, process.exitValue());
        return out;
    }

    /**
     * A minimal project: one entry module with an .iml and a build script applying the hap plugin;
     * the temp folder is left in place.
     */
    private static File harmonyProject() throws Exception {
        File dir = Files.createTempDirectory("harmony").toFile();
        new File(dir, "entry").mkdirs();
        Files.write(new File(dir, "entry/entry.iml").toPath(), "<module/>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "entry/build.gradle").toPath(), "apply plugin: 'com.huawei.ohos.hap'\n".getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    @Test
    public void sdkManagerListsAndInstallsAfterTheLicence() throws Exception {
        File dir = harmonyProject();
        new File(dir, "repo/licenses").mkdirs();
        Files.write(new File(dir, "repo/licenses/lic.txt").toPath(), "Terms.".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "repo/packages.json").toPath(), ("[{\"path\": \"js\", \"version\": \"3.0.0.1\", "
            + "\"apiVersion\": 3, \"displayName\": \"JS\", \"url\": \"js.zip\", \"license\": \"lic\"}]").getBytes(StandardCharsets.UTF_8));
        // The archive holds one empty entry; closing the stream at the end of the try writes the
        // zip's central directory.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "repo/js.zip")))) {
            zip.putNextEntry(new ZipEntry("api/index.d.ts"));
        }
        String out = host(0, dir, "action", "Huawei.SdkManager", "--input", "js");
        assertTrue(out, out.contains("\"remote js 3.0.0.1 (API 3) JS, licence lic\""));
        // The licence text must appear in the output before the install message.
        assertTrue(out, out.indexOf("\"Licence lic\"") < out.indexOf("\"Installed js 3.0.0.1\""));
        // The package is unpacked under the SDK folder as path/version, keeping its inner api
        // folder.
        assertTrue(new File(dir, "sdk/js/3.0.0.1/api/index.d.ts").isFile());
        // A second run lists the package as installed; --close-after 0 is passed with no other
        // input.
        assertTrue(host(0, dir, "action", "Huawei.SdkManager", "--close-after", "0").contains("\"installed js 3.0.0.1 (API 3)\""));
    }

    @Test
    public void welcomeFrameShowsTheRecentProjects() throws Exception {
        File dir = harmonyProject();
        String out = host(0, dir, "welcome");
        assertTrue(out, out.contains("DevEcoWelcomeFrame \"Welcome\""));
        // The recent project line gives the folder's name, then its full path.
        assertTrue(out, out.contains("recent project " + dir.getName() + " " + dir));
    }
}
