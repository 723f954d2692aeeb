package com.huawei.tools.idea.sdk;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The HarmonyOS SDK folder the IDE uses (IDE setting {@value #SDK_LOCATION_KEY}), and the JDK-table
 * entries made from its Java API levels ({@code <sdk>/java/<api>/api/ohos.jar}).
 */
public final class IdeSdk {
    /**
     * IDE setting that holds the SDK folder
     */
    public static final String SDK_LOCATION_KEY = "huawei.sdk.location";

    /**
     * System property naming the default SDK folder
     */
    public static final String DEFAULT_SDK_PROPERTY = "harmony.sdk.dir";

    private static final IdeSdk INSTANCE = new IdeSdk();

    private IdeSdk() {
    }

    @NotNull
    public static IdeSdk getInstance() {
        return INSTANCE;
    }

    /**
     * The folder offered for a new SDK: system property {@value #DEFAULT_SDK_PROPERTY}, else
     * {@code ~/Huawei/Sdk}.
     *
     * @return the folder
     */
    @NotNull
    public static File getDefaultSdkLocation() {
        String configured = System.getProperty(DEFAULT_SDK_PROPERTY);
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        return new File(new File(System.getProperty("user.home"), "Huawei"), "Sdk");
    }

    /**
     * A usable SDK folder: a folder with the toolchains component or a licences folder.
     *
     * @param path the folder
     * @return whether it is one
     */
    public static boolean isValidSdkPath(@Nullable File path) {
        return path != null && path.isDirectory()
            && (new File(path, "toolchains").isDirectory() || new File(path, "licenses").isDirectory());
    }

    public static boolean huaweiSdkIsInstalled() {
        return isValidSdkPath(getInstance().getSdkPath());
    }

    @Nullable
    public File getSdkPath() {
        String path = PropertiesComponent.getInstance().getValue(SDK_LOCATION_KEY);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    /**
     * Sets the SDK folder of the IDE.
     *
     * @param path the folder
     * @param project unused: the setting is the IDE's
     */
    public void setSdk(@NotNull File path, @Nullable Project project) {
        PropertiesComponent.getInstance().setValue(SDK_LOCATION_KEY, path.getAbsolutePath());
    }

    /**
     * Adds a JDK-table entry {@code SDK(API Version <api>)} for each API level of the SDK that has none.
     */
    public void createSdk() {
        File sdkPath = getSdkPath();
        File[] apiLevels = sdkPath == null ? null : new File(sdkPath, "java").listFiles(File::isDirectory);
        if (apiLevels == null) {
            return;
        }
        ProjectJdkTable table = ProjectJdkTable.getInstance();
        for (File apiLevel : apiLevels) {
            String name = "SDK(API Version " + apiLevel.getName() + ")";
            File jar = new File(new File(apiLevel, "api"), "ohos.jar");
            if (table.findJdk(name) != null || !jar.isFile()) {
                continue;
            }
            Sdk sdk = table.createSdk(name, table.getDefaultSdkType());
            SdkModificator modificator = sdk.getSdkModificator();
            modificator.setHomePath(apiLevel.getPath());
            VirtualFile root = JarFileSystem.getInstance().findFileByPath(jar.getPath() + JarFileSystem.JAR_SEPARATOR);
            if (root != null) {
                modificator.addRoot(root, OrderRootType.CLASSES);
            }
            ApplicationManager.getApplication().runWriteAction(() -> {
                modificator.commitChanges();
                table.addJdk(sdk);
            });
        }
    }
}
