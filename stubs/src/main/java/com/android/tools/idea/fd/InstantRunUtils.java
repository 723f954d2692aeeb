// Stand-in for the Android Studio plug-in API (com.android.tools.idea.fd); no registry serves it.
package com.android.tools.idea.fd;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.util.Key;

/** Instant Run (never on here). */
public final class InstantRunUtils {
    private static final Key<Boolean> INSTANT_RUN = Key.create("android.instant.run");

    private InstantRunUtils() {
    }

    public static boolean isInstantRunEnabled(ExecutionEnvironment env) {
        return Boolean.TRUE.equals(env.getUserData(INSTANT_RUN));
    }
}
