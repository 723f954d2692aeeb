/*
 * Checks that PropertyUtil.getDeviceType reads the deviceType array under "module" in
 * <base>/<module name>/src/main/config.json and joins its entries with commas. It yields an empty
 * string when the file is missing, the key is absent or the content is not JSON. The modules are
 * proxies whose project answers only getBasePath.
 */
package com.huawei.ide.preview.util;

import static org.junit.Assert.assertEquals;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheModulesDeviceTypesFromConfigJson() throws Exception {
        Path base = tmp.getRoot().toPath();
        Path config = base.resolve("entry/src/main/config.json");
        Files.createDirectories(config.getParent());
        Files.write(config, "{\"module\":{\"deviceType\":[\"liteWearable\",\"wearable\"]}}".getBytes(StandardCharsets.UTF_8));

        // The entries are joined in array order with a comma and no spaces.
        assertEquals("liteWearable,wearable", PropertyUtil.getDeviceType(module(base.toString(), "entry")));
    }

    @Test
    public void moduleWithoutConfigOrDeviceTypeHasNone() throws Exception {
        Path base = tmp.getRoot().toPath();
        // No config.json exists yet at this point.
        assertEquals("", PropertyUtil.getDeviceType(module(base.toString(), "entry")));
        Path config = base.resolve("entry/src/main/config.json");
        Files.createDirectories(config.getParent());
        Files.write(config, "{\"module\":{\"name\":\"x\"}}".getBytes(StandardCharsets.UTF_8));
        assertEquals("", PropertyUtil.getDeviceType(module(base.toString(), "entry")));
        // Content that is not JSON must yield an empty string rather than throw.
        Files.write(config, "not json".getBytes(StandardCharsets.UTF_8));
        assertEquals("", PropertyUtil.getDeviceType(module(base.toString(), "entry")));
    }

    private static Module module(String basePath, String name) {
        // getBasePath returns the folder with forward slashes; every other Project method returns
        // null.
        Project project = (Project) Proxy.newProxyInstance(Project.class.getClassLoader(), new Class<?>[] {Project.class},
            (proxy, method, args) -> "getBasePath".equals(method.getName()) ? basePath.replace(File.separatorChar, '/') : null);
        // The module answers getName and getProject and returns null for everything else.
        return (Module) Proxy.newProxyInstance(Module.class.getClassLoader(), new Class<?>[] {Module.class},
            (proxy, method, args) -> "getName".equals(method.getName()) ? name
                : "getProject".equals(method.getName()) ? project : null);
    }
}
