/*
 * Creates HarmonyRunConfiguration templates and turns off two default before-run tasks, so new
 * configurations start without the platform compile step and without the Gradle make step.
 */
package com.huawei.harmony.run.configuration;

import com.android.tools.idea.gradle.run.MakeBeforeRunTaskProvider;
import com.intellij.compiler.options.CompileStepBeforeRun;
import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;

public class HarmonyConfigurationFactory extends ConfigurationFactory {

	protected HarmonyConfigurationFactory(@NotNull ConfigurationType type) {
		super(type);
	}

	@NotNull
	@Override
	public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
		// Every template receives an empty string as its third constructor argument.
		return new HarmonyRunConfiguration(project, this, "");
	}

	@Override
	public void configureBeforeRunTaskDefaults(Key<? extends BeforeRunTask> providerID, BeforeRunTask task) {
		// Each check compares the provider key with equals; a task from any other provider keeps
		// its default state.
		if (CompileStepBeforeRun.ID.equals(providerID)) {
			task.setEnabled(false);
		}

		if (MakeBeforeRunTaskProvider.ID.equals(providerID)) {
			task.setEnabled(false);
		}
	}
}
