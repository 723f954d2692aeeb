// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.run); no registry serves it.
package com.android.tools.idea.gradle.run;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.util.Key;

/** The "Gradle-aware Make" before-run task. */
public final class MakeBeforeRunTaskProvider {
    public static final Key<BeforeRunTask> ID = Key.create("Android.Gradle.BeforeRunTask");

    private MakeBeforeRunTaskProvider() {
    }
}
