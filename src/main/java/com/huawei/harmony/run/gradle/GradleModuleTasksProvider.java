/*
 * Builds the Gradle task map for a run, where each project root path maps to the task names to run
 * there. The constructor takes the project from the first module. getTasksFor then uses that
 * project's base directory as the single key. It joins the run configuration's module name into
 * one assembleDebug task under that key.
 */
package com.huawei.harmony.run.gradle;

import com.android.tools.idea.Projects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.ListMultimap;
import com.huawei.harmony.run.configuration.HarmonyRunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 安卓项目Gradle编译工具类
 */
public class GradleModuleTasksProvider {
    @NotNull
    private final Project myProject;
    @NotNull
    private final Module[] myModules;

    GradleModuleTasksProvider(Module[] modules) {
        myModules = modules;
        // Only the first module's project is read, so an empty array is rejected here rather than
        // failing on index 0.
        if (myModules.length == 0) {
            throw new IllegalArgumentException("No module provided");
        }
        myProject = myModules[0].getProject();
    }

    /**
     * 根据启动运行的配置信息获取Gradle的编译任务
     *
     * @param configuration 启动运行的配置信息
     * @return Gradle编译任务
     */
    public ListMultimap<Path, String> getTasksFor(HarmonyRunConfiguration configuration) {
        File projectPath = Projects.getBaseDirPath(myProject);
        LinkedHashMultimap<Path, String> tasks = LinkedHashMultimap.create();
        String rootProjectPath = projectPath.getPath();
        Path keyPath = Paths.get(rootProjectPath);
        // For a configuration module named entry this gives :entry:assembleDebug.
        String task = String.format(Locale.ENGLISH, ":%s:assembleDebug",
            configuration.getConfigurationModule().getModuleName());
        tasks.put(keyPath, task);
        // The linked multimap keeps insertion order and drops duplicate key and task pairs. Its
        // contents are copied into a list multimap to match the return type.
        return ArrayListMultimap.create(tasks);
    }
}
