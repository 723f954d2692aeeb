// Stand-in for the Android Studio plug-in API (com.android.tools.idea.sdk); no registry serves it.
package com.android.tools.idea.sdk;

import java.io.File;

/** The IDE's JDK: set by the user, else the "idea.jdk" system property, else JAVA_HOME, else the running JDK. */
public class IdeSdks {
    private static final IdeSdks INSTANCE = new IdeSdks();

    private volatile File myJdkPath;

    public static IdeSdks getInstance() {
        return INSTANCE;
    }

    public File getJdkPath() {
        if (myJdkPath != null) {
            return myJdkPath;
        }
        String configured = System.getProperty("idea.jdk");
        if (configured == null) {
            configured = System.getenv("JAVA_HOME");
        }
        return new File(configured != null ? configured : System.getProperty("java.home"));
    }

    public void setJdkPath(File path) {
        myJdkPath = path;
    }
}
