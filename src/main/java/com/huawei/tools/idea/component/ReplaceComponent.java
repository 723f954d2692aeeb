/*
 * Reshapes the IDE once, at component start-up, for Harmony work. initComponent runs its steps in
 * a fixed order. It attaches a document listener for every editor and rebinds the Build Variants
 * tool window's plugin and condition class. It then checks the Node.js path and fills in a default
 * SDK when none is set. Last, it rewires the global action registry: some ids get new
 * implementations or an EmptyAction, some are hidden, a long list is removed outright, and a
 * template creation menu is appended to the NewGroup action group.
 */
package com.huawei.tools.idea.component;

import com.android.tools.idea.startup.Actions;
import com.android.tools.idea.ui.ApplicationUtils;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.actions.CloseCurrentProjectAction;
import com.huawei.tools.idea.actions.HarmonyDeleteAction;
import com.huawei.tools.idea.actions.OpenHarmonyProject;
import com.huawei.tools.idea.actions.ZidaneNewModuleAction;
import com.huawei.tools.idea.actions.ZidaneNewModuleInGroupAction;
import com.huawei.tools.idea.actions.ZidaneNewProjectAction;
import com.huawei.tools.idea.sdk.IdeSdk;
import com.huawei.tools.idea.templates.TemplateManager;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.utils.ConfigJsonDocumentListener;
import com.huawei.tools.idea.welcome.WelcomeVersionControlPopupAction;
import com.intellij.facet.ui.FacetDependentToolWindow;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Anchor;
import com.intellij.openapi.actionSystem.Constraints;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.BaseComponent;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to replace the action and extension
 */
public class ReplaceComponent implements BaseComponent {
    @Override
    public void initComponent() {
        // The listener goes through the global event multicaster, so it receives changes from
        // documents in any editor. No disposable is passed, so nothing here removes it later.
        EditorFactory.getInstance().getEventMulticaster().addDocumentListener(new ConfigJsonDocumentListener());
        // Only the first tool window bean whose id is Build Variants is changed, and the break
        // ends the scan there. Its plugin descriptor and condition class are both replaced, so the
        // named condition class now decides when the window shows.
        for (FacetDependentToolWindow bean : FacetDependentToolWindow.EXTENSION_POINT_NAME.getExtensionList()) {
            if ("Build Variants".equals(bean.id)) {
                bean.setPluginDescriptor(PluginManager.getPlugin(PluginId.getId("com.huawei.harmony")));
                bean.conditionClass = "com.huawei.hap.buildvariants.BuildVariantsToolWindowCondition";
                break;
            }
        }
        CommonProjectUtil.validateNodeJSPath();
        checkHarmonySdk();
        replaceActions();
        unregisterActions();
        createDynamicAbilityMenu();
    }

    /**
     * Rebinds ids through replaceAction, so menus and shortcuts that look up these ids get the
     * Harmony versions. Ids bound to a new EmptyAction stay registered but lead to an action with
     * no behavior, which is unlike unregisterActions, where ids are removed. The five compile and
     * refresh ids are not rebound; they are passed to Actions.hideAction.
     */
    private void replaceActions() {
        ActionManager actionManager = ActionManager.getInstance();
        // Returns without any change when no action manager is available, leaving all default
        // actions in place.
        if (actionManager == null) {
            return;
        }
        replaceAction(actionManager, "CloseProject", new CloseCurrentProjectAction());
        AnAction deleteAction = new HarmonyDeleteAction();
        replaceAction(actionManager, "$Delete", deleteAction);
        AnAction newModuleAction = new ZidaneNewModuleAction(HarmonyBundle.message("action.module.name"));
        replaceAction(actionManager, "NewModule", newModuleAction);
        AnAction newModuleInGroupAction = new ZidaneNewModuleInGroupAction(HarmonyBundle.message("action.module.name"));
        replaceAction(actionManager, "NewModuleInGroup", newModuleInGroupAction);
        AnAction zidaneCreateProjectAction  =
                new ZidaneNewProjectAction(HarmonyBundle.message("action.harmony.project.name"));
        replaceAction(actionManager, "NewProject", zidaneCreateProjectAction);
        replaceAction(actionManager, "ShowProjectStructureSettings", new EmptyAction());
        replaceAction(actionManager, "WelcomeScreen.Configure.ProjectStructure", new EmptyAction());
        replaceAction(actionManager, "TemplateProjectStructure", new EmptyAction());
        replaceAction(actionManager, "ImportModule", new EmptyAction());
        // WelcomeScreen.OpenProject and OpenFile each get their own OpenHarmonyProject instance
        // built from the same message key, so the two ids are not bound to one shared object.
        AnAction newOpenProjectAction = new OpenHarmonyProject(HarmonyBundle.message("open.peoject"));
        replaceAction(actionManager, "WelcomeScreen.OpenProject", newOpenProjectAction);
        AnAction newOpenFileAction = new OpenHarmonyProject(HarmonyBundle.message("open.peoject"));
        replaceAction(actionManager, "OpenFile", newOpenFileAction);
        AnAction welcomeAction = new WelcomeVersionControlPopupAction(HarmonyBundle.message("version.control"));
        replaceAction(actionManager, "WelcomeScreen.GetFromVcs", welcomeAction);
        Actions.hideAction("CompileDirty");
        Actions.hideAction("MakeModule");
        Actions.hideAction("CompileProject");
        Actions.hideAction("Compile");
        Actions.hideAction("ExternalSystem.RefreshAllProjects");
    }

    /**
     * Unregisters before registering because the action manager rejects registering an id that is
     * still taken. Without the first call the replacement would not take effect.
     */
    private static void replaceAction(ActionManager actionManager, String id, AnAction action) {
        actionManager.unregisterAction(id);
        actionManager.registerAction(id, action);
    }

    /**
     * Removes each listed id from the registry with no replacement. This drops Android, Kotlin,
     * help and update actions from every place that resolves them by id. The null check mirrors
     * the one in replaceActions.
     */
    private void unregisterActions() {
        ActionManager actionManager = ActionManager.getInstance();
        if (actionManager == null) {
            return;
        }
        List<String> unregisterIds = new ArrayList<>(Arrays.asList(
            "androidAddToISuite", "Android.AnalyzeApk", "Android.BuildApk", "Android.CreateResourceDirectory",
            "Android.CreateResourcesActionGroup", "Android.FixAndroidRunConfigurations", "Android.GenerateSignedApk",
            "AndroidMigrateToAndroidxAction", "AndroidConnectDebuggerAction", "LegacyNewAndroidComponent",
            "NewAndroidImageAsset", "NewAndroidVectorAsset", "$SearchWeb", "NewFromTemplate", "Kotlin.NewScript",
            "KotlinToolsGroup", "ProductivityGuide", "TechnicalSupport", "ShowLog", "Performance.ActivityMonitor",
            "CollectTroubleshootingInformation", "performancePlugin.ShowMemoryDialogAction", "EditCustomProperties",
            "EditCustomVmOptions", "LogDebugConfigure", "CheckForUpdate", "HelpTopics", "feedback", "OnlineDocAction",
            "WhatsNewAction", "CollectZippedLogs", "AndroidModularizeAction", "AndroidUnusedResourceAction",
            "AndroidMigrateToAppCompatAction", "AndroidAddRTLSupport", "AndroidInlineStyleReferenceAction",
            "AndroidFindStyleApplicationsAction", "I18nize", "ConvertGroovyToJava", "ConvertToCompileStatic",
            "AndroidExtractStyleAction", "AndroidExtractAsIncludeAction", "AndroidMigrateToResourceNamespacesAction",
            "AndroidInlineIncludeAction", "ConvertToWebp", "ConvertFromWebp", "Android.ConvertToNinePatch",
            "RefreshLinkedCppProjects", "Android.LinkExternalCppProject", "Android.DeviceExplorer.GotoSharedPrefsFolder",
            "Android.DeviceExplorer.Help", "Android.BuildBundle", "Android.RunAndroidSdkManager", "androidExcludeFromSuite",
            "excludeFromTestNGSuite", "excludeFromSuite", "Android.RestartActivity"));
        for (String actionId : unregisterIds) {
            actionManager.unregisterAction(actionId);
        }
    }

    /**
     * Changes NewGroup only when it is a DefaultActionGroup, since that cast is what exposes the
     * add methods. The separator is added even when no menu is returned. Constraints anchor the
     * menu right after the NewFromHarmonyTemplate entry.
     */
    private void createDynamicAbilityMenu() {
        AnAction action = ActionManager.getInstance().getAction("NewGroup");
        if (!(action instanceof DefaultActionGroup)) {
            return;
        }
        DefaultActionGroup newGroup = (DefaultActionGroup)action;
        newGroup.addSeparator();
        ActionGroup menu = TemplateManager.getInstance().getTemplateCreationMenu(null);
        if (menu != null) {
            newGroup.add(menu, new Constraints(Anchor.AFTER, "NewFromHarmonyTemplate"));
        }
    }

    /**
     * check Harmony sdk
     */
    private void checkHarmonySdk() {
        // The default location is read before the check but only used when the stored SDK path is
        // null, so an SDK that is already configured is left as it is.
        File sdkDefaultLocation = IdeSdk.getDefaultSdkLocation();
        if (IdeSdk.getInstance().getSdkPath() == null) {
            // Setting the SDK runs as a write action and the call waits for it. ModalityState.any
            // lets it run even while a modal dialog is open. The default project is passed as the
            // project context.
            ApplicationUtils.invokeWriteActionAndWait(ModalityState.any(),
                () -> IdeSdk.getInstance().setSdk(sdkDefaultLocation, ProjectManager.getInstance().getDefaultProject()));
        }
    }
}
