/*
 * Writes one fixed config.json under a temporary module folder, hands its path to the
 * LaunchAppInfo instance through update, and checks the bundle, ability type and shell name it
 * derives. The two tests differ only in whether a MainAbility.java exists under
 * entry/src/main/java, which switches the shell name from the package-qualified form to the name
 * as written.
 */
package com.huawei.harmony.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** What a launch reads from config.json: the bundle, and the home ability with its launch name. */
public class LaunchAppInfoTest {
    /**
     * A service ability comes first and the page with action.system.home second, so the expected
     * type "page" shows the home ability is chosen, not the first one.
     */
    private static final String CONFIG = "{\"app\": {\"bundleName\": \"com.example.bundle\"}, \"module\": {"
        + "\"package\": \"com.example.pkg\", \"distro\": {\"moduleType\": \"entry\"},"
        + " \"abilities\": [{\"name\": \".Other\", \"type\": \"service\"},"
        + " {\"name\": \".MainAbility\", \"type\": \"page\", \"skills\": [{\"actions\": [\"action.system.home\"]}]}]}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LaunchAppInfo read() throws Exception {
        File main = new File(folder.getRoot(), "entry/src/main");
        main.mkdirs();
        File config = new File(main, "config.json");
        Files.write(config.toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
        LaunchAppInfo info = LaunchAppInfo.getInstance();
        info.update(config.getPath(), null);
        return info;
    }

    @Test
    public void theHomeAbilityIsLaunchedUnderThePackageWhenItsSourceIsElsewhere() throws Exception {
        LaunchAppInfo info = read();
        assertTrue(info.canExecute());
        assertEquals("com.example.bundle", info.getPackageName());
        assertEquals("page", info.getAbilityType());
        // The ability name is joined onto the module's package, not the bundle: "com.example.pkg"
        // + ".MainAbility".
        assertEquals("com.example.pkg.MainAbility", info.getShellName());
    }

    @Test
    public void anAbilityWhoseSourceIsFoundKeepsItsName() throws Exception {
        File source = new File(folder.getRoot(), "entry/src/main/java/MainAbility.java");
        assertTrue(source.getParentFile().mkdirs() && source.createNewFile());
        assertEquals(".MainAbility", read().getShellName());
    }
}
