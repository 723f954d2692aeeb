/*
 * Declares a run configuration that implements the platform's RunConfiguration contract: name,
 * settings editor, copy, run-state creation, icon, owning project and factory.
 */
package com.huawei.dap.configuration

import com.intellij.execution.Executor
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import javax.swing.Icon

class DAPAppRunConfiguration : RunConfiguration {
    override fun getName(): String {
        TODO("not implemented")
    }

    override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> {
        TODO("not implemented")
    }

    override fun clone(): RunConfiguration {
        TODO("not implemented")
    }

    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? {
        TODO("not implemented")
    }

    override fun getIcon(): Icon? {
        TODO("not implemented")
    }

    override fun getProject(): Project {
        TODO("not implemented")
    }

    override fun setName(name: String?) {
        TODO("not implemented")
    }

    override fun getFactory(): ConfigurationFactory? {
        TODO("not implemented")
    }
}
