/*
 * Runs once per opened project and, for projects passing ProjectUtil's check, registers the ACE
 * language server and swaps in the custom quick-documentation action when any module has a
 * src/main/js folder under a content root. A module listener repeats the same preparation for
 * modules added later, and prepareAceProject returns early when a server wrapper with the ACE
 * extension manager already exists for the project's base path, so repeated triggers don't add a
 * second server.
 */
package com.huawei.ace.lsp.imp;

import com.huawei.ace.actions.AceQuickDocAction;
import com.huawei.ace.lsp.AceLanguageServer;
import com.huawei.ace.lsp.AceLanguageServerLoader;
import com.huawei.ace.lsp.AceLspExtensionManagerImpl;
import com.huawei.common.ProjectUtil;
import com.intellij.ProjectTopics;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.startup.StartupActivity;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.IntellijLanguageClient;
import org.wso2.lsp4intellij.client.languageserver.wrapper.LanguageServerWrapper;

public class AceLanguageServerStartup implements StartupActivity {
    /**
     * Identifier of the platform's quick-documentation action, which registerAction replaces.
     */
    public static final String QUICK_DOC_ACTION_ID = "QuickJavaDoc";

    /**
     * System property that, when set to true, turns on the server's inspect mode.
     */
    private static final String INSPECT_PROPERTY_NAME = "languageserver.inspect";

    private static final String SRC_MAIN_JS = "src/main/js";

    @Override
    public void runActivity(@NotNull Project project) {
        if (isHarmonyProject(project)) {
            registerModuleListener(project);
            if (containAceModule(project)) {
                prepareAceProject(project);
            }
        }
    }

    /**
     * Covers modules added after startup; each added module with a src/main/js folder triggers the
     * same preparation as at startup.
     */
    private void registerModuleListener(@NotNull Project project) {
        project.getMessageBus().connect()
            .subscribe(ProjectTopics.MODULES,
                new ModuleListener() {
                    @Override
                    public void moduleAdded(@NotNull Project project, @NotNull Module module) { // 新增模块时触发
                        if (containsAceSourcePath(module)) {
                            prepareAceProject(project);
                        }
                    }
                });
    }

    /**
     * Looks through all server wrappers known for the project's base path and reports whether any
     * uses the ACE extension manager, which marks the server as already added.
     */
    private boolean hasRegistered(@NotNull Project project) {
        return IntellijLanguageClient.getAllServerWrappers(project.getBasePath()).stream()
            .map(LanguageServerWrapper::getExtensionManager)
            .anyMatch(manager -> manager instanceof AceLspExtensionManagerImpl);
    }

    /**
     * Replacement happens only once: an action already of type AceQuickDocAction is left alone,
     * otherwise the existing one is unregistered first so the id is free before the new one is
     * added.
     */
    private void registerAction() { // 注册快速文档动作
        ActionManager actionManager = ActionManager.getInstance();
        AnAction action = actionManager.getAction(QUICK_DOC_ACTION_ID);
        if (!(action instanceof AceQuickDocAction)) {
            actionManager.unregisterAction(QUICK_DOC_ACTION_ID);
            actionManager.registerAction(QUICK_DOC_ACTION_ID, new AceQuickDocAction());
        }
    }

    private boolean isHarmonyProject(Project project) { // 是否为Harmony工程
        return ProjectUtil.isHarmonyProject(project);
    }

    private boolean containAceModule(Project project) { // 项目包含与Ace相关的模块。
        Module[] modules = ModuleManager.getInstance(project).getModules();
        return Arrays.stream(modules).anyMatch(this::containsAceSourcePath);
    }

    /**
     * Checks the module's content roots for the relative path src/main/js; a single match is
     * enough.
     */
    private boolean containsAceSourcePath(Module module) { // 模块下存在 src/main/js目录
        return Arrays.stream(ModuleRootManager.getInstance(module).getContentRoots())
            .anyMatch(virtualFile -> virtualFile.findFileByRelativePath(SRC_MAIN_JS) != null);
    }

    /**
     * The action is registered before the server definition is added; Boolean.getBoolean reads the
     * system property, so only the value "true", ignoring case, enables inspect mode.
     */
    private void prepareAceProject(@NotNull Project project) {
        if (hasRegistered(project)) {
            return;
        }
        registerAction();
        AceLanguageServer aceLanguageServer = new AceLanguageServerImpl();
        if (Boolean.getBoolean(INSPECT_PROPERTY_NAME)) {
            aceLanguageServer.setInspect(true);
        }
        AceLanguageServerLoader.addServerDefinitionForClient(aceLanguageServer, project);
    }
}
