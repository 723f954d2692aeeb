/*
 * Sets up one scratch Harmony project for the whole class, syncs it by running the host launcher
 * as a separate process with "run OhosDebugTask --module=entry", then checks what that sync left
 * for later runs. The project's gradlew only appends its arguments to gradlew.log and exits 0, so
 * Gradle calls can be counted without Gradle. The first test reads the output of a separate
 * "modules" run. The other two build a HostLauncher in this JVM, with the project path passed
 * through the host.project property, and undo that setup in finally. All three rely on the shared
 * static dir and on the class-level sync having finished.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.tools.idea.gradle.project.sync.GradleSyncInvoker;
import com.google.wireless.android.sdk.stats.GradleSyncStats;
import com.huawei.tools.idea.facet.HarmonyFacet;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.util.Disposer;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** What a sync (./host run --module=entry) gives the module is its module's in a later run: its SDK and its facets. */
public class HostModuleTest {
    /**
     * Shared by every test and by write, so it must be set before the first write call.
     */
    private static File dir;

    @BeforeClass
    public static void syncedProject() throws Exception {
        // getCanonicalFile resolves symbolic links and dot segments, so every path built from dir,
        // such as the SDK home the modules test expects, is in canonical form.
        dir = Files.createTempDirectory("host-module").toFile().getCanonicalFile();
        // The fake gradlew writes all its arguments as one line to gradlew.log next to itself,
        // then exits 0; it is made executable so it can be run directly.
        write("gradlew", "#!/bin/sh\necho \"$@\" >> \"$(dirname \"$0\")/gradlew.log\"\nexit 0\n").setExecutable(true);
        write("build.gradle", "apply plugin: 'com.huawei.ohos.app'\n");
        // compileSdkVersion 5 matches the sdk/java/5 folder created below and the "API Version 5"
        // text the modules test expects.
        write("entry/build.gradle", "apply plugin: 'com.huawei.ohos.hap'\nohos {\n    compileSdkVersion 5\n}\n");
        write("entry/src/main/config.json", "{\"app\": {\"bundleName\": \"com.example.m\"}, \"module\": {\"distro\": {\"moduleType\": \"entry\"}}}");
        // An empty jar is enough to create sdk/java/5/api on disk.
        write("sdk/java/5/api/ohos.jar", "");
        write("ide.properties", "huawei.sdk.location=" + new File(dir, "sdk") + "\n");
        // The adb path is /bin/false, a program that exits with a failure status at once; waitFor
        // gives false if the run is still going after 120 seconds, and only that is asserted, not
        // the exit status.
        assertTrue(HostLauncherTest.host(dir, "-Dadb.path=/bin/false", "run", "OhosDebugTask", "--module=entry")
            .waitFor(120, TimeUnit.SECONDS));
    }

    /**
     * Creates missing parent folders, writes the text as UTF-8 over any existing file, and returns
     * the file so the caller can go on to set it executable.
     */
    private static File write(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void theModulesCommandShowsTheSdkTheSyncSet() throws Exception {
        assertTrue(HostLauncherTest.host(dir, "modules").waitFor(120, TimeUnit.SECONDS));
        // The modules run's output is read from the file named out in the project folder.
        String out = new String(Files.readAllBytes(new File(dir, "out").toPath()), StandardCharsets.UTF_8);
        // The whole output is the failure message, so a mismatch shows what the host actually
        // printed.
        assertTrue(out, out.contains("module entry type=JAVA_MODULE sdk=SDK SDK(API Version 5) (SDK, "
            + new File(dir, "sdk/java/5") + ", null)"));
    }

    @Test
    public void theHarmonyFacetOfTheSyncOffersTheModulesPageInALaterRun() throws Exception {
        Disposable root = Disposer.newDisposable();
        // Set before HostLauncher is created and cleared in finally, so later tests in this JVM do
        // not inherit it.
        System.setProperty("host.project", dir.getPath());
        Extensions.cleanRootArea(root);
        HostLauncher host = new HostLauncher();
        try {
            assertTrue(FacetManager.getInstance(ModuleManager.getInstance(host.getProject()).findModuleByName("entry"))
                .getFacetByType(HarmonyFacet.ID) != null); // what ProjectStructureConfigurable.addModule asks
        } finally {
            host.dispose();
            Disposer.dispose(root);
            System.clearProperty("host.project");
        }
    }

    @Test
    public void eachSyncGeneratesTheResourcesOnce() throws Exception {
        Disposable root = Disposer.newDisposable();
        System.setProperty("host.project", dir.getPath());
        Extensions.cleanRootArea(root);
        HostLauncher host = new HostLauncher();
        try {
            // Removes the lines of the class-level sync, so only the two syncs below are counted;
            // deleting a file that is not there just returns false.
            new File(dir, "gradlew.log").delete();
            for (int sync = 0; sync < 2; sync++) {
                GradleSyncInvoker.getInstance().requestProjectSyncAndSourceGeneration(host.getProject(),
                    GradleSyncStats.Trigger.TRIGGER_PROJECT_MODIFIED);
                // Waits up to 60 000 ms, so each sync's Gradle call has finished before the next
                // sync starts and before the log is read.
                HostProgressManager.waitForBackgroundWork(60_000);
            }
            String log = new String(Files.readAllBytes(new File(dir, "gradlew.log").toPath()), StandardCharsets.UTF_8);
            // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals
            // occurrences even when the log ends with the task name: "x generateDebugResources\ny
            // generateDebugResources" gives 3 pieces, so 2 calls.
            assertEquals(log, 2, log.split("generateDebugResources", -1).length - 1);
        } finally {
            host.dispose();
            Disposer.dispose(root);
            System.clearProperty("host.project");
        }
    }
}
