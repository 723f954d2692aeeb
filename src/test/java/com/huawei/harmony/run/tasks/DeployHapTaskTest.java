/*
 * One AdbDeviceStandIn server, started once for the class with ro.build.characteristics set to
 * tablet, backs a ddmlib bridge; startTablet waits for its device to come online and keeps it in
 * static fields for the test. The test lays out a project with config.json, a hapInfo.json naming
 * a phone and a tablet HAP, and both HAP files. It then builds the Project and Module from dynamic
 * proxies, attaches a JavaFacet that points at the build folder and lets LaunchAppInfo read the
 * module. DeployHapTask and then DefaultAbilityLaunchTask run against the device with a printer
 * and a status that log into a list. The assertions check which HAP reached the device folder and
 * which shell commands the console shows. stopTablet shuts ddmlib down before stopping the server.
 */
package com.huawei.harmony.run.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.adb.AdbService;
import com.android.tools.idea.gradle.project.facet.java.JavaFacet;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.LaunchOptions;
import com.android.tools.idea.run.util.LaunchStatus;
import com.huawei.harmony.run.LaunchAppInfo;
import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.android.sdk.AndroidSdkUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.device.AdbDeviceStandIn;
import standin.device.StandInDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The run job's launch steps on the stand-in device (a tablet): deploy the tablet's HAP, then start the ability. */
public class DeployHapTaskTest {
    /**
     * Both phone and tablet are allowed, so only the device's characteristics can explain why just
     * entry-tablet.hap is expected on the device.
     */
    private static final String CONFIG = "{\"app\": {\"bundleName\": \"com.example.myapp\"}, \"module\": {"
        + "\"package\": \"com.example.myapp\", \"deviceType\": [\"phone\", \"tablet\"],"
        + " \"distro\": {\"moduleName\": \"entry\", \"moduleType\": \"entry\"},"
        + " \"abilities\": [{\"name\": \".Second\", \"type\": \"service\"},"
        + " {\"name\": \".MainAbility\", \"type\": \"page\", \"skills\": [{\"actions\": [\"action.system.home\"]}]}]}}";

    private static AdbDeviceStandIn server;
    private static IDevice device;
    private static File folder;

    @BeforeClass
    public static void startTablet() throws Exception {
        folder = Files.createTempDirectory("harmony-run").toFile();
        Properties settings = new Properties();
        settings.setProperty("root", new File(folder, "device").getPath());
        // The value tablet matches the "device" field of the second hapInfo.json entry, the HAP
        // the test expects to be pushed.
        settings.setProperty("prop.ro.build.characteristics", "tablet");
        server = new AdbDeviceStandIn(StandInDevice.withSettings(settings), 0);
        System.setProperty("ANDROID_ADB_SERVER_PORT", String.valueOf(server.start()));
        System.setProperty("adb.path", new File("stubs/sdk/toolchains/hdc").getAbsolutePath());
        // getDebugBridge returns a future; the setup fails if the bridge is not ready within 30
        // seconds.
        AndroidDebugBridge bridge = AdbService.getInstance().getDebugBridge(AndroidSdkUtils.getAdb(null))
            .get(30, TimeUnit.SECONDS);
        // Up to 100 passes 100 ms apart, about 10 seconds; the last online device in a pass is
        // kept and the loop ends once one is found. If none appears, device stays null and the
        // test fails at assertNotNull.
        for (int i = 0; i < 100 && device == null; i++) {
            for (IDevice each : bridge.getDevices()) {
                if (each.isOnline()) {
                    device = each;
                }
            }
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void stopTablet() {
        AdbService.getInstance().terminateDdmlib();
        server.stop();
    }

    @Test
    public void theTabletGetsItsHapInstalledAndItsHomeAbilityStarted() throws Exception {
        assertNotNull("no online device", device);
        File project = new File(folder, "project");
        File module = new File(project, "entry");
        File hapDir = new File(module, "build/outputs/hap/debug");
        // mkdirs returns false for a folder that already exists, so a leftover project from an
        // earlier run fails here.
        assertTrue(new File(module, "src/main").mkdirs() && hapDir.mkdirs());
        Files.write(new File(module, "src/main/config.json").toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(hapDir, "hapInfo.json").toPath(), ("[{\"hapPath\": \"entry-phone.hap\", \"device\": \"phone\"},"
            + " {\"hapPath\": \"entry-tablet.hap\", \"device\": \"tablet\"}]").getBytes(StandardCharsets.UTF_8));
        // Each HAP is a zip holding only the same config.json; the two differ only in file name.
        hap(new File(hapDir, "entry-phone.hap"));
        hap(new File(hapDir, "entry-tablet.hap"));

        // The project proxy answers getBasePath with the project folder, and the module proxy
        // answers getProject with that proxy, so code starting from the module reaches the project
        // path.
        Project ideaProject = proxy(Project.class, "project", project.getPath(), null);
        Module ideaModule = proxy(Module.class, "entry", null, ideaProject);
        ModifiableFacetModel facets = FacetManager.getInstance(ideaModule).createModifiableModel();
        JavaFacet.Configuration configuration = new JavaFacet.Configuration();
        configuration.BUILD_FOLDER_PATH = new File(module, "build").getPath();
        // BUILD_FOLDER_PATH points at entry/build, whose outputs/hap/debug folder holds
        // hapInfo.json and both HAPs.
        facets.addFacet(new JavaFacet(ideaModule, "Java-Gradle", configuration));
        facets.commit();
        // canExecute is asserted right after init so a config that cannot be launched fails here,
        // before any deploy.
        LaunchAppInfo.getInstance().init(ideaModule, false, null);
        assertTrue(LaunchAppInfo.getInstance().canExecute());

        List<String> console = new ArrayList<>();
        ConsolePrinter printer = new ConsolePrinter() {
            @Override
            public void stdout(String message) {
                console.add(message);
            }

            @Override
            public void stderr(String message) {
                console.add("error: " + message);
            }
        };
        // isLaunchTerminated always answers false, so neither task is told to stop; a
        // terminateLaunch call shows up as a "terminated:" line in the console list.
        LaunchStatus status = new LaunchStatus() {
            @Override
            public boolean isLaunchTerminated() {
                return false;
            }

            @Override
            public void terminateLaunch(String reason) {
                console.add("terminated: " + reason);
            }
        };
        LaunchOptions options = LaunchOptions.builder().build();
        // Install first and then start, each required to return true; the console list is the
        // failure message, so it shows what the tasks printed.
        assertTrue(console.toString(), new DeployHapTask(ideaProject, options).perform(device, status, printer));
        assertTrue(console.toString(), new DefaultAbilityLaunchTask(ideaProject, options, null)
            .perform(device, status, printer));

        assertTrue(new File(folder, "device/sdcard/entry-tablet.hap").isFile());
        assertFalse(new File(folder, "device/sdcard/entry-phone.hap").exists());
        String text = String.join("\n", console);
        assertTrue(text, text.contains("bm install -p /sdcard/entry-tablet.hap"));
        // The activity name is the package "com.example.myapp" + ".MainAbility" + "ShellActivity",
        // started under the bundle name.
        assertTrue(text, text.contains("am start -n \"com.example.myapp/com.example.myapp.MainAbilityShellActivity\""));
        // stderr lines carry the "error: " prefix, so -1 means the tasks printed nothing to
        // stderr.
        assertEquals(text, -1, text.indexOf("error: "));
    }

    private static void hap(File file) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(CONFIG.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A project or module of the given name: its name, base path, project and user data. */
    private static <T> T proxy(Class<T> type, String name, String basePath, Project project) {
        // One UserDataHolderBase per proxy, so putUserData and getUserData round-trip on that
        // proxy alone.
        UserDataHolderBase data = new UserDataHolderBase();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            switch (method.getName()) {
                case "getName":
                    return name;
                case "getBasePath":
                    return basePath;
                case "getProject":
                    return project;
                case "getUserData":
                    return data.getUserData((Key<?>) args[0]);
                case "putUserData":
                    data.putUserData((Key) args[0], args[1]);
                    return null;
                case "equals":
                    // equals and hashCode both use identity, so a proxy equals only itself and
                    // hashes consistently with that.
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                default:
                    // Any other method answers false when its return type is boolean and null
                    // otherwise.
                    return method.getReturnType() == boolean.class ? false : null;
            }
        }));
    }
}
