// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.run); no registry serves it.
package com.android.tools.idea.gradle.run;

import com.android.tools.idea.gradle.util.BuildMode;
import com.google.common.collect.ListMultimap;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.util.List;

/** Builds by running the given Gradle tasks. */
public class DefaultGradleBuilder implements BeforeRunBuilder {
    private final ListMultimap<Path, String> myTasks;
    private final BuildMode myBuildMode;

    public DefaultGradleBuilder(ListMultimap<Path, String> tasks, BuildMode buildMode) {
        myTasks = tasks;
        myBuildMode = buildMode;
    }

    @Override
    public boolean build(GradleTaskRunner taskRunner, List<String> commandLineArguments)
            throws InterruptedException, InvocationTargetException {
        return taskRunner.run(myTasks, myBuildMode, commandLineArguments);
    }
}
