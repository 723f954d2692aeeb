/*
 * Exercises ComponentInstaller against a package repository served over HTTP on loopback from
 * stubs/sdk-repo, or in one test from a local packages.json. Each test builds an installed SDK
 * from uni-package.json files and loads the SDK manager through ArkSdkHandler. It then asks which
 * remote packages a component needs and installs them. The repository location reaches the code
 * only through the sdk.repository.list system property, which is set before every test and cleared
 * after it.
 */
package com.huawei.tools.idea.welcome.setup.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.tools.idea.welcome.install.InstallContext;
import com.android.tools.idea.welcome.install.WizardException;
import com.android.tools.idea.wizard.dynamic.ScopedStateStore;
import com.huawei.repository.api.ConsoleProgressIndicator;
import com.huawei.repository.api.RemotePackage;
import com.huawei.sdklib.repository.ArkSdkHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.download.DownloadServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The first-run SDK install: packages of the stand-in repository (stubs/sdk-repo) served on loopback.
 */
public class ComponentInstallerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * A new server is started for each test and stopped after it.
     */
    private HttpServer server;

    @Before
    public void startRepository() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the property below.
        server = DownloadServer.start(0, Paths.get("stubs/sdk-repo"));
        System.setProperty("sdk.repository.list", "http://127.0.0.1:" + server.getAddress().getPort() + "/packages.json");
    }

    @After
    public void stopRepository() {
        server.stop(0);
        System.clearProperty("sdk.repository.list");
    }

    private File installed(String path, String version) throws IOException {
        File dir = new File(temp.getRoot(), "sdk/" + path + "/" + version);
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "uni-package.json").toPath(), String.format(
            "{\"path\":\"%s\",\"version\":\"%s\",\"apiVersion\":3}", path, version).getBytes(StandardCharsets.UTF_8));
        return dir.getParentFile().getParentFile();
    }

    private ComponentInstaller loadedInstaller(ArkSdkHandler handler) {
        // The SDK manager is loaded with a console progress indicator for its tasks and with the
        // host's settings controller before the installer is built from the same handler.
        handler.getSdkManager(null).load(0L, null, null, null, task -> task.accept(new ConsoleProgressIndicator()),
            DevecoStudioSettingsController.getInstance(), true);
        return new ComponentInstaller(handler);
    }

    @Test
    public void installsTheMissingComponentOnlyOnceItsLicenceIsAccepted() throws Exception {
        File sdk = installed("java", "3.0.0.0");
        ArkSdkHandler handler = ArkSdkHandler.getInstance(sdk);
        ComponentInstaller installer = loadedInstaller(handler);
        // Asks about a single component, built on a fresh state store.
        List<InstallableComponent> components = Collections.singletonList(new HuaweiSdk(new ScopedStateStore(), true));
        InstallContext context = new InstallContext(temp.newFolder(), null);

        // Only java is installed, so the single package to install is toolchains.
        List<RemotePackage> packages = installer.getPackagesToInstall(components);
        assertEquals(1, packages.size());
        assertEquals("toolchains", packages.get(0).getPath());
        try {
            // Installing before the licence is accepted must throw a WizardException that says so
            // and must leave no toolchains folder.
            installer.installPackages(packages, context);
            fail("installed without the licence");
        } catch (WizardException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("license has not been accepted"));
        }
        assertFalse(new File(sdk, "toolchains").exists());

        // The licence is accepted for this SDK folder through the handler's file operations, so
        // the same package list installs on the second try.
        assertTrue(packages.get(0).getLicense().setAccepted(sdk, handler.getFileOp()));
        installer.installPackages(packages, context);
        assertTrue(new File(sdk, "toolchains/3.0.0.0/README.txt").isFile());
        assertTrue(new File(sdk, "toolchains/3.0.0.0/uni-package.json").isFile());
    }

    @Test
    public void updatesAnInstalledPackageOnlyWhenTheRepositoryHasANewerVersionByNumber() throws Exception {
        File repo = temp.newFolder("repo");
        Files.write(new File(repo, "packages.json").toPath(), ("[{\"path\":\"toolchains\",\"version\":\"3.0.0.10\","
            + "\"apiVersion\":3,\"url\":\"t.zip\"},{\"path\":\"java\",\"version\":\"3.0.0.9\",\"apiVersion\":3,"
            + "\"url\":\"j.zip\"}]").getBytes(StandardCharsets.UTF_8));
        // A plain file path here replaces the HTTP URL set in startRepository; stopRepository
        // still clears it.
        System.setProperty("sdk.repository.list", new File(repo, "packages.json").getPath());
        installed("toolchains", "3.0.0.9");
        File sdk = installed("java", "3.0.0.10");
        ComponentInstaller installer = loadedInstaller(ArkSdkHandler.getInstance(sdk));

        List<RemotePackage> updates = installer.getPackagesToInstall(
            Collections.singletonList(new HuaweiSdk(new ScopedStateStore(), true)));
        assertEquals(1, updates.size());
        assertEquals("3.0.0.10", updates.get(0).getVersion());
        assertEquals("toolchains", updates.get(0).getPath());
    }
}
