/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.ProgramRunnerUtil (not in Debian's 183 jars):
 * runs a configuration with an executor through the first registered program runner that can run it, else
 * through the host's plain runner (gets the profile's state, executes it and starts its process).
 */
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;

public final class ProgramRunnerUtil {
    private static final Logger LOG = Logger.getInstance(ProgramRunnerUtil.class);

    private ProgramRunnerUtil() {
    }

    /** The registered runner that can run the profile with the executor, else the host's plain runner. */
    public static ProgramRunner getRunner(String executorId, RunConfiguration configuration) {
        if (Extensions.getRootArea().hasExtensionPoint(ProgramRunner.PROGRAM_RUNNER_EP.getName())) {
            for (ProgramRunner runner : ProgramRunner.PROGRAM_RUNNER_EP.getExtensionList()) {
                if (runner.canRun(executorId, configuration)) {
                    return runner;
                }
            }
        }
        return HostRunner.INSTANCE;
    }

    public static void executeConfiguration(RunnerAndConfigurationSettings settings, Executor executor) {
        RunConfiguration configuration = settings.getConfiguration();
        ProgramRunner runner = getRunner(executor.getId(), configuration);
        try {
            runner.execute(new ExecutionEnvironment(executor, runner, settings, configuration.getProject()));
        } catch (ExecutionException e) {
            LOG.warn("cannot run " + settings.getName() + ": " + e.getMessage(), e);
        }
    }

    private static final class HostRunner implements ProgramRunner {
        static final HostRunner INSTANCE = new HostRunner();

        @Override
        public String getRunnerId() {
            return "HostRunner";
        }

        @Override
        public boolean canRun(String executorId, RunProfile profile) {
            return true;
        }

        @Override
        public void execute(ExecutionEnvironment environment) throws ExecutionException {
            RunProfileState state = environment.getRunProfile().getState(environment.getExecutor(), environment);
            if (state == null) {
                return;
            }
            ExecutionResult result = state.execute(environment.getExecutor(), this);
            if (result != null && result.getProcessHandler() != null && !result.getProcessHandler().isStartNotified()) {
                result.getProcessHandler().startNotify();
            }
        }
    }
}
