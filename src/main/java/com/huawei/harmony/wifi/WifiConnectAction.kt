/*
 * Opens a ConnectRootView for the project of the action event. Failures while opening are logged
 * as warnings and not passed on. The action is enabled only when the event carries a project.
 */
package com.huawei.harmony.wifi

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger

class WifiConnectAction : AnAction() {

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        try {
            ConnectRootView(project).show()
        } catch (throwable: Throwable) {
            LOG.warn(throwable.message)
        }
    }

    override fun update(e: AnActionEvent) {
        val project = e.project
        if (project != null) {
            e.presentation.isEnabled = true
        } else {
            e.presentation.isEnabled = false
        }
    }

    companion object {
        private val LOG: Logger = Logger.getInstance(WifiConnectAction::class.java)
    }
}
