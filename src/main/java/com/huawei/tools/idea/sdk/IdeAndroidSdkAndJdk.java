/*
 * The SDK and JDK settings of the IDE itself; getJdkPath is the JDK the IDE is set to use (the one
 * kept by IdeSdks: set by the user, else idea.jdk, else JAVA_HOME, else the running JDK).
 */
package com.huawei.tools.idea.sdk;

import com.android.tools.idea.sdk.IdeSdks;

import java.io.File;

public final class IdeAndroidSdkAndJdk {
    private static final IdeAndroidSdkAndJdk INSTANCE = new IdeAndroidSdkAndJdk();

    private IdeAndroidSdkAndJdk() {
    }

    public static IdeAndroidSdkAndJdk getInstance() {
        return INSTANCE;
    }

    public File getJdkPath() {
        return IdeSdks.getInstance().getJdkPath();
    }
}
