/*
 * Delete action that first runs the platform deletion, then removes matching JS bundle and page
 * entries from the module's config JSON. The selected files, project and module are read from the
 * data context before delegating, and the config file is found from the module. Cleanup is skipped
 * if the config file is missing or if the files or project are null. The manager is refreshed from
 * the config file and then edited inside a write command, and any throwable the command captured
 * is logged.
 */
package com.huawei.tools.idea.actions;

import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.intellij.ide.actions.DeleteAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.RunResult;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class HarmonyDeleteAction extends DeleteAction {
    private static final Logger LOG = Logger.getInstance(HarmonyDeleteAction.class);

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            return;
        }
        DataContext dataContext = e.getDataContext();
        // These values are captured before delegating to the platform delete, so the cleanup works
        // from what was selected when the action was invoked.
        VirtualFile[] virtualFiles = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        Module module = LangDataKeys.MODULE.getData(dataContext);
        super.actionPerformed(e);
        File moduleConfig = CommonProjectUtil.getConfigJsonFile(module);
        ConfigJsonManager configJsonManager = ConfigJsonManager.INSTANCE;
        if (moduleConfig == null || !moduleConfig.exists() || virtualFiles == null || project == null) {
            return;
        }
        configJsonManager.updateJsonMap(moduleConfig);
        // Running the edit as a write command lets it modify the file under the write lock.
        // execute returns a RunResult that holds any failure instead of throwing it.
        RunResult runResult = new WriteCommandAction.Simple(project, new PsiFile[0]) {
            protected void run() {
                // Remove the deleted js bundles and pages from the module config
                configJsonManager.updateJson(moduleConfig, configJson -> {
                    for (VirtualFile file : virtualFiles) {
                        VirtualFile parentFile = file.getParent();
                        // The js check comes first, so a file named "js", or any child of a "js"
                        // folder (for example js/default), removes the bundle named after the file
                        // itself and never reaches the page branches.
                        if (file.getName().equals("js")
                                || (parentFile.getCanonicalPath() != null && parentFile.getName().equals("js"))) {
                            configJson.deleteJsBundleName(file.getName());
                        } else if (parentFile.getCanonicalPath() != null && parentFile.getName().equals("pages")) {
                            configJson.deletePage(file.getName(), parentFile.getParent().getName());
                        } else if (file.getName().equals("pages")) {
                            configJson.deletePage(file.getName(), parentFile.getName());
                        }
                    }
                });
            }
        }.execute();
        // The check reads the captured throwable after the command has finished, so a failed
        // config edit is logged rather than thrown, and the file deletion still stands.
        Throwable throwable = runResult.getThrowable();
        if (throwable != null) {
            LOG.error(HarmonyBundle.message("action.delete.faild.info", new Object[0]), throwable);
        }
    }
}
