// Stand-in for the Android plug-in for IntelliJ (org.jetbrains.android); no registry serves it.
package org.jetbrains.android.sdk;

import com.intellij.openapi.project.Project;

import java.io.File;

/** Finds the SDK's tools. */
public final class AndroidSdkUtils {
    private AndroidSdkUtils() {
    }

    /**
     * The debug bridge binary: the system property "adb.path" when set, else platform-tools/adb (or hdc) of the
     * SDK named by ANDROID_SDK_ROOT / ANDROID_HOME, else hdc or adb on the PATH; null when none is found.
     */
    public static File getAdb(Project project) {
        String configured = System.getProperty("adb.path");
        if (configured != null && new File(configured).canExecute()) {
            return new File(configured);
        }
        String exe = System.getProperty("os.name", "").toLowerCase().startsWith("windows") ? ".exe" : "";
        for (String env : new String[] {"ANDROID_SDK_ROOT", "ANDROID_HOME"}) {
            String sdk = System.getenv(env);
            if (sdk != null) {
                for (String name : new String[] {"hdc", "adb"}) {
                    File tool = new File(new File(sdk, "platform-tools"), name + exe);
                    if (tool.canExecute()) {
                        return tool;
                    }
                }
            }
        }
        String path = System.getenv("PATH");
        for (String name : new String[] {"hdc", "adb"}) {
            for (String dir : path == null ? new String[0] : path.split(File.pathSeparator)) {
                File tool = new File(dir, name + exe);
                if (tool.canExecute()) {
                    return tool;
                }
            }
        }
        return null;
    }
}
