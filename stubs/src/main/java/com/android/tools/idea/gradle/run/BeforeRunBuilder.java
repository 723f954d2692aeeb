// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.run); no registry serves it.
package com.android.tools.idea.gradle.run;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/** Builds what a launch needs before it runs. */
public interface BeforeRunBuilder {
    boolean build(GradleTaskRunner taskRunner, List<String> commandLineArguments)
            throws InterruptedException, InvocationTargetException;
}
