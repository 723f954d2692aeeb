/*
 * Keeps at most one current launcher per project, held in an AtomicReference that launchers clear
 * when they stop. createLauncher always installs a fresh reference, and the project's entry is
 * removed when the project is disposed.
 */
package com.huawei.ide.jerry

import com.huawei.dap.ConsolePrinter
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.atomic.AtomicReference

object JerryLauncherManager {
    private val launcherMap: MutableMap<Project, AtomicReference<JerryLauncher?>> = linkedMapOf()

    fun createLauncher(module: Module, isDebug: Boolean, consolePrinter: ConsolePrinter?): JerryLauncher {
        val launchParam = JerryLauncherParam(isDebug).resolveModule(module)
        val launcher = JerryLauncher(module, launchParam, consolePrinter)
        val project = module.project
        // The Disposer callback is registered only on the first put for a project, so repeated
        // launches do not add more removal callbacks.
        if (launcherMap.put(project, AtomicReference(launcher)) == null) {
            Disposer.register(project) { launcherMap.remove(project) }
        }
        return launcher
    }

    fun getCurrentLauncher(project: Project): JerryLauncher? {
        val atom = launcherMap[project]
        return atom?.get();
    }

    fun setCurrentLauncher(project: Project, launcher: JerryLauncher?) {
        val atom = launcherMap[project]
        atom?.set(launcher);
    }
}
