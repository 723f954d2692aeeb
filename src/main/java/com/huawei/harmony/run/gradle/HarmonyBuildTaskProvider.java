/*
 * Registers a before-run step that builds HarmonyOS modules with Gradle before a launch. The IDE
 * finds it by OBJECT_KEY and asks createTask for a task only for Harmony run configurations. It
 * then calls executeTask before the launch. executeTask skips the build for fitness watch targets.
 * Otherwise doExecuteTask turns the configuration's modules into an assembleDebug task through
 * GradleModuleTasksProvider and passes a debug flag on the command line. It runs Gradle in
 * assemble mode and stores the post-build models back on the configuration. The boolean result
 * tells the IDE whether the launch may go on.
 */
package com.huawei.harmony.run.gradle;

import com.android.tools.idea.gradle.run.BeforeRunBuilder;
import com.android.tools.idea.gradle.run.DefaultGradleBuilder;
import com.android.tools.idea.gradle.run.GradleTaskRunner;
import com.android.tools.idea.gradle.run.OutputBuildAction;
import com.android.tools.idea.gradle.run.PostBuildModel;
import com.android.tools.idea.gradle.util.BuildMode;
import com.android.tools.idea.run.AndroidRunConfigurationBase;
import com.android.tools.idea.run.DeviceFutures;
import com.google.common.collect.Lists;
import com.huawei.harmony.run.configuration.HarmonyRunConfiguration;
import com.huawei.harmony.utils.DeviceType;
import com.huawei.harmony.utils.ResourceUtils;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 编译任务注册类
 */
public class HarmonyBuildTaskProvider extends BeforeRunTaskProvider<HarmonyBuildTask> {
    // 编译内容类的Key值
    public static final Key<HarmonyBuildTask> OBJECT_KEY = Key.create("Ohos.Build.BeforeRunTask");

    // 编译任务名
    public static final String TASK_NAME = "HarmonyOS-Build Make";

    private static final Logger LOG = Logger.getInstance(HarmonyBuildTaskProvider.class);

    @Override
    public Key<HarmonyBuildTask> getId() {
        return OBJECT_KEY;
    }

    @Override
    public String getName() {
        return TASK_NAME;
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return ResourceUtils.ARK_ICON_16;
    }

    @Nullable
    @Override
    public Icon getTaskIcon(HarmonyBuildTask task) {
        return ResourceUtils.ARK_ICON_16;
    }

    @Override
    public boolean isConfigurable() {
        return true;
    }

    @Override
    public boolean canExecuteTask(@NotNull RunConfiguration configuration, @NotNull HarmonyBuildTask task) {
        return super.canExecuteTask(configuration, task);
    }

    @Nullable
    @Override
    public HarmonyBuildTask createTask(@NotNull RunConfiguration runConfiguration) {
        // Only Harmony run configurations get this task. Returning null tells the IDE this
        // provider offers none for other configuration types.
        if (runConfiguration instanceof HarmonyRunConfiguration) {
            final HarmonyBuildTask harmonyBuildTask = new HarmonyBuildTask();
            harmonyBuildTask.setEnabled(true);
            return harmonyBuildTask;
        }
        return null;
    }


    @Override
    public boolean executeTask(@NotNull DataContext dataContext, @NotNull RunConfiguration runConfiguration,
                               @NotNull ExecutionEnvironment executionEnvironment,
                               @NotNull HarmonyBuildTask harmonyBuildTask) {
        if (runConfiguration instanceof HarmonyRunConfiguration) {
            DeviceFutures deviceFutures = ((HarmonyRunConfiguration) runConfiguration).getDeviceFutures();
            // Watch设备跳过编译
            if (DeviceType.isFitnessWatchDevice(deviceFutures)) {
                return true;
            }
        }
        return doExecuteTask(dataContext, runConfiguration, executionEnvironment, harmonyBuildTask);
    }

    private boolean doExecuteTask(@NotNull DataContext context, @NotNull RunConfiguration configuration,
                                  @NotNull ExecutionEnvironment env, @NotNull HarmonyBuildTask task) {
        List<String> cmdLineArgs = Lists.newArrayList();
        if (configuration == null) {
            return false;
        }
        Module[] modules = ((HarmonyRunConfiguration) configuration).getModules();
        // With no modules there is nothing to build, and false stops the launch.
        if (modules == null || modules.length == 0) {
            return false;
        }
        GradleModuleTasksProvider gradleTasksProvider = new GradleModuleTasksProvider(modules);
        GradleTaskRunner.DefaultGradleTaskRunner runner = GradleTaskRunner.newRunner(env.getProject());
        // Yields -DisDebug=true when started with the Debug executor and -DisDebug=false for any
        // other executor, such as Run.
        cmdLineArgs.add(
            String.format(Locale.ENGLISH, "-DisDebug=%s", env.getExecutor() instanceof DefaultDebugExecutor));
        BeforeRunBuilder builder = new DefaultGradleBuilder(
            gradleTasksProvider.getTasksFor((HarmonyRunConfiguration) configuration), BuildMode.ASSEMBLE);
        try {
            // Runs the Gradle tasks with the extra arguments. It may throw when the thread is
            // interrupted or when launching the build fails.
            boolean success = builder.build(runner, cmdLineArgs);
            if (configuration instanceof AndroidRunConfigurationBase) {
                Object model = runner.getModel();
                // The output model is set only when the runner produced post-build project models.
                // In every other case the message is logged and the configuration's output model
                // is left untouched.
                if (model != null && model instanceof OutputBuildAction.PostBuildProjectModels) {
                    ((AndroidRunConfigurationBase) configuration)
                        .setOutputModel(new PostBuildModel((OutputBuildAction.PostBuildProjectModels) model));
                } else {
                    getLog().info("Couldn't get post build models.");
                }
            }
            getLog().info("Gradle invocation completed, success = " + success);
            return success;
        } catch (InvocationTargetException e) {
            getLog().info("Unexpected error while launching Gradle before run tasks.", e);
        } catch (InterruptedException e) {
            getLog().info("Interrupted while launching Gradle before run tasks.");
            // Catching the exception clears the thread's interrupt flag, so it is set again here
            // for code further up the stack to see.
            Thread.currentThread().interrupt();
        }
        // Reached only after one of the exceptions above, and false stops the launch.
        return false;
    }

    /**
     * Fetches this class's IDE logger, used for build outcome and failure messages.
     */
    private static Logger getLog() {
        return Logger.getInstance(HarmonyBuildTaskProvider.class);
    }
}
