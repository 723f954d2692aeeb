/*
 * Picks the Gradle dependency keyword: compile for Android Studio major versions below 3,
 * otherwise implementation, which also covers every other IDE.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.IDEInfo;
import com.intellij.openapi.application.ApplicationInfo;

public class DependencyMethod {
    public static String getDependencyMethodName() {
        if (IDEInfo.isAndroidStudio()) {
            String asVersion = ApplicationInfo.getInstance().getMajorVersion();
            // A non-numeric major version makes parseInt throw NumberFormatException.
            if (Integer.parseInt(asVersion) < 3) {
                return "compile";
            }
            return "implementation";
        }
        return "implementation";
    }
}
