/*
 * Adds a per-template "new component" action to Harmony modules, mainly for ability templates.
 * update() shows the action only when a suitable module and selection are in context.
 * actionPerformed() resolves the template file for this form factor and builds a
 * RenderTemplateModel seeded with values from the module's config JSON. It then opens a one-step
 * wizard dialog. Both methods read the module and selected file from the event's DataContext, and
 * both require a Harmony facet and an existing config JSON file.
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
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * NewComponent Action
 */
public class NewComponentAction extends AnAction {
    /**
     * Template categories that open the ability wizard
     */
    public static final Set<String> NEW_WIZARD_CATEGORIES = ImmutableSet.of("Ability");

    private static final Logger LOG = Logger.getInstance(NewComponentAction.class);

    /**
     * Directory name searched for in the selected path so that JS output folders can be passed to
     * the template.
     */
    private static final String JS_DIRECTORY = "js";

    /**
     * Directory name that, under any module of the project, hides this action.
     */
    private static final String BUILD_DIR = "build";

    private final String myTemplateCategory;

    private final String myTemplateName;

    /**
     * Key into the category/name template file map; the value "default" also skips the device-type
     * filter in update().
     */
    private final String myFormFactor;

    /**
     * Shared singleton that reads the package, device type and lite flag from a module's config
     * JSON.
     */
    private final ConfigJsonManager manager = ConfigJsonManager.INSTANCE;

    /**
     * Forwarded to RenderTemplateModel and applies to every later actionPerformed call.
     */
    private boolean myShouldOpenFiles = true;

    public NewComponentAction(@NotNull String templateCategory, @NotNull String templateName, String formFactor) {
        // The template name is the action's text, which actionPerformed later reads back from the
        // presentation to build the wizard's action name.
        super(templateName, HarmonyBundle.message("wizard.action.new.component", templateName), null);
        myTemplateCategory = templateCategory;
        myTemplateName = templateName;
        myFormFactor = formFactor;

        Icon icon = HarmonyIcons.DEFAULT;
        getTemplatePresentation().setIcon(icon);
    }

    /**
     * setShouldOpenFiles
     *
     * @param shouldOpenFiles shouldOpenFiles
     */
    public void setShouldOpenFiles(boolean shouldOpenFiles) {
        myShouldOpenFiles = shouldOpenFiles;
    }

    private boolean isAbilityTemplate() {
        return NEW_WIZARD_CATEGORIES.contains(myTemplateCategory);
    }

    /**
     * Starts hidden and disabled, so every early return leaves the action unavailable. It becomes
     * visible only after all checks pass: module, Harmony facet, existing config JSON, not a lite
     * module, a matching device type, and a selection outside any module's build folder.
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
            return;
        }

        File profileJson = CommonProjectUtil.getConfigJsonFile(module);
        if (!profileJson.exists()) {
            presentation.setEnabledAndVisible(false);
            return;
        }

        if (manager.isLiteModule(profileJson)
                || !myFormFactor.equals("default") && !shouldShow(manager.getDeviceType(profileJson))) {
            return;
        }

        // shall hide the action when the selected item is under build directory
        VirtualFile selectedDirectory = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        if (selectedDirectory != null && selectedDirectory.getCanonicalPath() != null) {
            String selectedDir = Paths.get(selectedDirectory.getCanonicalPath()).normalize().toString();
            Module[] modules = ModuleManager.getInstance(e.getProject()).getModules();
            for (Module moduleOfFor : modules) {
                String moduleDir = moduleOfFor.getName();
                // Builds "<projectName>/<moduleName>/build" for each module; a plain substring
                // test against the normalized selection rejects any path containing it, including
                // files deeper inside that build folder.
                String buildDir = Paths.get(e.getProject().getName(), moduleDir, BUILD_DIR).normalize().toString();
                if (selectedDir.contains(buildDir)) {
                    return;
                }
            }
        }

        presentation.setEnabled(true);
        presentation.setVisible(true);
    }

    /**
     * Each comma-separated device type must be a substring of the lowercased form factor, after
     * lite-wearable wording in the form factor is rewritten to FormFactor.LITE_WEARABLE.id.
     * Example, assuming that rewrite does not apply: form factor "Phone" against device types
     * "phone,tv" gives false, because "tv" is not in "phone".
     */
    private boolean shouldShow(String moduleDeviceType) {
        return Arrays.stream(moduleDeviceType.split(","))
                .allMatch(s -> myFormFactor.toLowerCase(Locale.ENGLISH)
                        .replace(CommonProjectUtil.LITE_WEARABLE_LOWER_CASE.replace(" ", ""), FormFactor.LITE_WEARABLE.id)
                        .contains(s));
    }

    /**
     * Dotted module names keep only the second segment: "app.entry" gives "entry" and "a.b.c"
     * gives "b"; names without a dot are returned unchanged.
     */
    private String getModuleName(Module module) {
        String moduleName = module.getName();
        if (moduleName.contains(".")) {
            moduleName = moduleName.split("\\.")[1];
        }
        return moduleName;
    }


    /**
     * Repeats update()'s module and facet checks because it can be invoked directly. It then
     * targets <basePath>/<moduleName> as the default module template location, and returns quietly
     * if no template file exists for this form factor.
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
        if (isEmptyModule) {
            return;
        }

        Project project = event.getProject();
        if (project == null || project.getBasePath() == null) {
            return;
        }

        String targetDirectory = Paths.get(project.getBasePath(), getModuleName(module)).toString();
        // May return null or lack the form-factor key; both cases end the action without a dialog.
        Map<String, File> files = TemplateManager.getInstance().getTemplateFile(myTemplateCategory, myTemplateName);

        if (files == null || files.get(myFormFactor) == null) {
            return;
        }
        File file = files.get(myFormFactor);
        String activityDescription = event.getPresentation().getText();

        NamedModuleTemplate moduleTemplate = GradleAndroidModuleTemplate.createDefaultTemplateAt(new File(targetDirectory));
        List<NamedModuleTemplate> moduleTemplates = new ArrayList<>();
        moduleTemplates.add(moduleTemplate);
        File configJsonFile = CommonProjectUtil.getConfigJsonFile(module);

        if (!configJsonFile.exists()) {
            return;
        }

        // The package comes from the module's config JSON, unlike the JS bundle action, which uses
        // a fixed package name.
        RenderTemplateModel templateModel = new RenderTemplateModel(project,
                new TemplateHandle(file),
                manager.getPackage(configJsonFile),
                moduleTemplates.get(0),
                HarmonyBundle.message("wizard.new.ability.action.name", activityDescription),
                new ProjectSyncInvoker.DefaultProjectSyncInvoker(),
                myShouldOpenFiles);

        Map<String, Object> templateValues = templateModel.getTemplateValues();
        injectValue(templateValues, module, configJsonFile);

        VirtualFile selectedFiles = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
        String selectedDirectory = selectedFiles == null ? null : selectedFiles.getCanonicalPath();
        // Appending "/" lets a selection that is itself the js folder match "/js/". For
        // "/p/entry/src/main/js/default", jsIndex points at the slash before "js", and the
        // substring keeps "/p/entry/src/main/js".
        int jsIndex = selectedDirectory == null ? -1 : (selectedDirectory + "/").lastIndexOf("/" + JS_DIRECTORY + "/");
        if (jsIndex >= 0) {
            templateValues.put("jsComponentOut", selectedDirectory.substring(0, jsIndex + 1 + JS_DIRECTORY.length()));
            templateValues.put("currentDir", selectedDirectory);
        }

        // Template values must be filled in before the wizard is built, because the parameter step
        // reads them from the model.
        shouldWizardDialog(templateModel, moduleTemplates, project);
    }

    /**
     * Sets flags and metadata that the templates expect. designWidth is 454 when the device type
     * contains the WEARABLE id and 720 otherwise.
     */
    private void injectValue(Map<String, Object> templateValues, Module module, File jsonFile) {
        templateValues.put("newAbilityFlag", true);
        templateValues.put("newAbilityPackage", manager.getPackage(jsonFile));
        templateValues.put("appTitle", module.getName());
        String moduleType = CommonProjectUtil.calculateModuleType(jsonFile).orElse("");
        templateValues.put("moduleType", moduleType);
        // Looks up the config file again from the module; actionPerformed already passed the same
        // file as jsonFile.
        String deviceType = manager.getDeviceType(CommonProjectUtil.getConfigJsonFile(module));
        int designWidth = deviceType.contains(FormFactor.WEARABLE.id) ? 454 : 720;
        templateValues.put("designWidth", designWidth);
    }

    /**
     * Picks ability-specific titles for categories in NEW_WIZARD_CATEGORIES and generic titles
     * otherwise. It then shows a modal wizard with a single ConfigureTemplateParametersStep bound
     * to the project.
     */
    private void shouldWizardDialog(RenderTemplateModel templateModel, List<NamedModuleTemplate> moduleTemplates, Project project) {
        String dialogTitle;
        String stepTitle;

        boolean isAbility = isAbilityTemplate();
        if (isAbility) {
            dialogTitle = HarmonyBundle.message("wizard.create.new.ability.title");
            stepTitle = HarmonyBundle.message("wizard.config.ability.title");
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
}
