/*
 * Adds actions that create JS components, JS pages or other templates inside a Harmony module.
 * update() decides where each template may appear by comparing the selected file's URL with the
 * module folder and JS folders. actionPerformed() loads the template file for this form factor and
 * builds a RenderTemplateModel with a fixed package. It fills template values derived from the
 * selected path, such as the enclosing js folder and the parent folder name, and then opens a
 * one-step wizard. Both methods take the module and selected file from the event's DataContext.
 */
package com.huawei.tools.idea.actions;

import com.android.tools.idea.gradle.npw.project.GradleAndroidModuleTemplate;
import com.android.tools.idea.projectsystem.NamedModuleTemplate;
import com.google.common.collect.ImmutableSet;
import com.huawei.common.HarmonyBundle;
import com.huawei.common.icon.HarmonyIcons;
import com.huawei.tools.idea.facet.HarmonyFacet;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.npw.model.ProjectSyncInvoker;
import com.huawei.tools.idea.npw.model.RenderTemplateModel;
import com.huawei.tools.idea.npw.template.ConfigureTemplateParametersStep;
import com.huawei.tools.idea.npw.template.TemplateHandle;
import com.huawei.tools.idea.templates.TemplateManager;
import com.huawei.tools.idea.ui.wizard.DevEcoStudioWizardDialogBuilder;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.facet.FacetManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * new js bundle action
 */
public class NewJSBundleAction extends AnAction {
    /**
     * js template collection
     */
    public static final Set<String> JS_TEMPLATES = ImmutableSet.of("JS Component", "JS Page");

    private static final Logger LOG = Logger.getInstance(NewJSBundleAction.class);

    private static final String JS_DIRECTORY = "js";

    private static final String JS_COMPONENT = "JS Component";

    private static final String JS_PAGE = "JS Page";

    /**
     * Used as the model's package for every template here instead of a package read from config
     * JSON.
     */
    private static final String DEFAULT_PACKAGE_NAME = "com.example.myapplition";

    private final String myTemplateCategory;

    private final String myTemplateName;

    private final String myFormFactor;

    /**
     * Forwarded to RenderTemplateModel on each actionPerformed call.
     */
    private boolean myShouldOpenFiles = true;

    public NewJSBundleAction(@NotNull String templateCategory, @NotNull String templateName, String formFactor) {
        super(templateName, HarmonyBundle.message("wizard.action.new.component", templateName), null);
        myTemplateCategory = templateCategory;
        myTemplateName = templateName;
        myFormFactor = formFactor;
        Icon icon;
        // Picks an icon by exact template name; any other name gets the default icon.
        if (JS_COMPONENT.equals(templateName)) {
            icon = HarmonyIcons.JS_COMPONMENT;
        } else if (JS_PAGE.equals(templateName)) {
            icon = HarmonyIcons.JS_PAGE;
        } else {
            icon = HarmonyIcons.DEFAULT;
        }
        getTemplatePresentation().setIcon(icon);
    }

    /**
     * Everything starts hidden, so each early return keeps the action unavailable. The action
     * needs a module with a Harmony facet, an existing config JSON, and a selected file whose URL
     * contains the module folder path. JS templates need a JS directory and other templates must
     * be outside one; JS Page additionally needs the selection to end in "pages".
     */
    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        Presentation presentation = e.getPresentation();
        DataContext dataContext = e.getDataContext();
        presentation.setEnabled(false);
        presentation.setVisible(false);
        Module module = LangDataKeys.MODULE.getData(dataContext);
        if (module == null) {
            return;
        }

        HarmonyFacet facet = FacetManager.getInstance(module).getFacetByType(HarmonyFacet.ID);
        if (facet == null) {
            presentation.setEnabledAndVisible(false);
            return;
        }

        File configJsonFile = CommonProjectUtil.getConfigJsonFile(module);
        if (!configJsonFile.exists()) {
            return;
        }

        ConfigJsonManager manager = ConfigJsonManager.INSTANCE;
        // In lite modules only the template whose name equals the localized
        // "template.js.component" text is hidden; other templates continue through the path
        // checks.
        boolean shouldHideActionFlag = manager.isLiteModule(configJsonFile) && HarmonyBundle.message("template.js.component").equals(myTemplateName);
        if (shouldHideActionFlag) {
            presentation.setEnabledAndVisible(false);
            return;
        }
        VirtualFile selectedFile = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (selectedFile == null) {
            return;
        }
        // The URL carries a scheme prefix, so the module-folder test below uses contains rather
        // than startsWith.
        @NotNull String selectedDirectory = selectedFile.getUrl();
        boolean isvalidJSPath = CommonProjectUtil.isJSDirectory(selectedDirectory);
        VirtualFile parentFile = module.getModuleFile().getParent();
        String parentFilePath = parentFile.getCanonicalPath();
        // Module folder test: true when the selection lies under the folder holding the module
        // file.
        boolean flag = selectedDirectory.contains(parentFilePath);
        if (!isvalidJSPath && JS_TEMPLATES.contains(myTemplateName)) {
            return;
        }
        if (!flag) {
            return;
        }
        // Non-JS templates are excluded from JS directories, so the two template groups never
        // appear for the same selection.
        if (isvalidJSPath && !JS_TEMPLATES.contains(myTemplateName)) {
            return;
        }
        LOG.info("continue show component");
        // not under pages directory return
        if (myTemplateName.equals(JS_PAGE) && !selectedDirectory.endsWith("pages")) {
            return;
        }
        presentation.setEnabled(true);
        presentation.setVisible(true);
    }

    private String getModuleName(Module module) {
        String moduleName = module.getName();
        if (moduleName.contains(".")) {
            moduleName = moduleName.split("\\.")[1];
        }
        return moduleName;
    }


    /**
     * Requires a module with a Harmony facet and a project with a base path, and targets
     * <basePath>/<moduleName>. It returns without a dialog when no template file exists for this
     * form factor. No config JSON existence check is made here; injectValueMap reads the device
     * type from that file.
     */
    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        Objects.requireNonNull(event, "e should not be null");
        DataContext dataContext = event.getDataContext();
        Module module = LangDataKeys.MODULE.getData(dataContext);
        if (module == null) {
            return;
        }

        boolean isEmptyModule = FacetManager.getInstance(module).getFacetsByType(HarmonyFacet.ID).isEmpty();
        Project project = event.getProject();
        if (project == null || project.getBasePath() == null || isEmptyModule) {
            return;
        }
        String targetDirectory = Paths.get(project.getBasePath(), getModuleName(module)).toString();
        Map<String, File> files = TemplateManager.getInstance().getTemplateFile(myTemplateCategory, myTemplateName);
        if (files == null || files.get(myFormFactor) == null) {
            return;
        }
        File file = files.get(myFormFactor);
        String actionName = event.getPresentation().getText();
        NamedModuleTemplate moduleTemplate = GradleAndroidModuleTemplate.createDefaultTemplateAt(new File(targetDirectory));
        List<NamedModuleTemplate> moduleTemplates = new ArrayList<>();
        moduleTemplates.add(moduleTemplate);
        // From here on the module's own project is used for the model and dialog rather than the
        // event's project.
        project = module.getProject();
        RenderTemplateModel templateModel = new RenderTemplateModel(project,
                new TemplateHandle(file),
                DEFAULT_PACKAGE_NAME,
                moduleTemplates.get(0),
                HarmonyBundle.message("wizard.new.ability.action.name", actionName),
                new ProjectSyncInvoker.DefaultProjectSyncInvoker(),
                myShouldOpenFiles);

        injectValueMap(templateModel, dataContext, actionName, module);
        showWizardDialog(project, templateModel, moduleTemplates);
    }

    private void showWizardDialog(Project project, RenderTemplateModel templateModel, List<NamedModuleTemplate> moduleTemplates) {
        String dialogTitle;
        String stepTitle;
        if (myTemplateName.equals(JS_COMPONENT)) {
            dialogTitle = HarmonyBundle.message("wizard.create.new.js.component.title");
            stepTitle = HarmonyBundle.message("wizard.config.js.component.title");
        } else if (myTemplateName.equals(JS_PAGE)) {
            dialogTitle = HarmonyBundle.message("wizard.create.new.js.page.title");
            stepTitle = HarmonyBundle.message("wizard.config.js.page.title");
        } else {
            dialogTitle = HarmonyBundle.message("wizard.new.component.title");
            stepTitle = HarmonyBundle.message("wizard.config.default.title");
        }

        ModelWizard.Builder wizardBuilder = new ModelWizard.Builder();
        wizardBuilder.addStep(new ConfigureTemplateParametersStep(templateModel, stepTitle, moduleTemplates));

        new DevEcoStudioWizardDialogBuilder(wizardBuilder.build(), dialogTitle)
                .setProject(project)
                .build()
                .show();
    }

    /**
     * Returns early when nothing is selected, in which case jsComponentOut, currentDir,
     * designWidth, newAbilityFlag and appTitle are all left unset. jsComponentName is added only
     * when the action text equals "JS Page" ignoring case; the text is set to the template name in
     * the constructor. designWidth is 454 if the device type contains the lowercased WEARABLE id
     * and 720 otherwise.
     */
    private void injectValueMap(RenderTemplateModel model, DataContext dataContext, String actionName, Module module) {
        Map<String, Object> templateValues = model.getTemplateValues();
        VirtualFile selectedVirtualFile = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (selectedVirtualFile == null) {
            return;
        }
        String selectedPath = selectedVirtualFile.getCanonicalPath();
        templateValues.put("jsComponentOut", getJsComponentPath(selectedPath));
        if (JS_PAGE.equalsIgnoreCase(actionName)) {
            templateValues.put("jsComponentName", getJsComponentName(selectedPath));
        }
        templateValues.put("currentDir", selectedPath);
        String deviceType = ConfigJsonManager.INSTANCE.getDeviceType(CommonProjectUtil.getConfigJsonFile(module));
        int designWidth = deviceType.contains(FormFactor.WEARABLE.id.toLowerCase(Locale.ENGLISH)) ? 454 : 720;
        templateValues.put("designWidth", designWidth);
        templateValues.put("newAbilityFlag", true);
        templateValues.put("appTitle", module.getName());
    }

    /**
     * Returns the name of the path's second-to-last element, which is the selected file's parent
     * folder. For "/p/js/default/pages", the elements are p, js, default, pages; subpath(2, 3)
     * gives "default". A null path gives "".
     */
    private String getJsComponentName(String path) {
        if (path == null) {
            return "";
        }
        Path selectedPath = Paths.get(path);
        int nameCount = selectedPath.getNameCount();
        return selectedPath.subpath(nameCount - 2, nameCount - 1).toString();
    }

    /**
     * The substring test is only a fast filter: "/p/json/a" passes it, but Path.endsWith compares
     * whole elements, so the walk up the parents finds no "js" folder and returns "". For
     * "/p/src/main/js/default/pages", the loop stops at "/p/src/main/js" and returns that path.
     */
    private String getJsComponentPath(String path) {
        String jsComponentPath = "";
        if (path == null || !path.contains(JS_DIRECTORY)) {
            return jsComponentPath;
        }
        Path currentPath = Paths.get(path);
        while (currentPath != null) {
            if (currentPath.endsWith(JS_DIRECTORY)) {
                break;
            }
            currentPath = currentPath.getParent();
        }

        if (currentPath == null) {
            return jsComponentPath;
        }
        return currentPath.toString();
    }
}
