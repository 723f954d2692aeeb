/*
 * Holds the first module of a new project, and the constructor registers it with the project
 * model. When the project is created, render builds up to two RenderTemplateModels for the module
 * folder: the module template and then the chosen ability. Both get the same shared values: app
 * and module name, module type, device ids, design width, the ACE flags and the C++ settings.
 * Rendering stops at the first failure and copies its errors to the project model.
 */
package com.huawei.tools.idea.npw.model;

import com.android.tools.idea.gradle.npw.project.GradleAndroidModuleTemplate;
import com.android.tools.idea.observable.core.BoolProperty;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.OptionalValueProperty;
import com.android.tools.idea.observable.core.StringValueProperty;
import com.android.tools.idea.projectsystem.NamedModuleTemplate;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.npw.template.TemplateHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * The first module of a new project: the module template, the chosen ability template, the devices and
 * the module type. It renders both into {@code <project>/<module name>} when the project is created.
 */
public class NewProjectModuleModel {
    private final NewProjectModel myProjectModel;

    /**
     * The template picked in the gallery: an ability, or a whole module when its category is
     * "Application".
     */
    private final OptionalValueProperty<TemplateHandle> myRenderTemplateHandle = new OptionalValueProperty<>();

    /**
     * The module template used when the gallery pick is not itself a module template.
     */
    private final OptionalValueProperty<File> myModuleTemplateFile = new OptionalValueProperty<>();

    private final BoolProperty myContainAbilityPackage = new BoolValueProperty(true);

    private final StringValueProperty myModuleName = new StringValueProperty("entry");

    /**
     * One model is reused; render fills in its template, paths and package each time it runs.
     */
    private final RenderTemplateModel myExtraRenderTemplateModel;

    private final List<String> mySupportPlatforms = new ArrayList<>();

    /**
     * Passed to the templates as moduleType.
     */
    private String myModuleType = "entry";

    private boolean myIsAceTemplate;

    private boolean myIsLiteAceTemplate;

    public NewProjectModuleModel(@NotNull NewProjectModel projectModel) {
        myProjectModel = projectModel;
        // Created with no template, package, paths, project or sync invoker; render fills in the
        // template, package and paths later.
        myExtraRenderTemplateModel = new RenderTemplateModel(null, null, null, null, "New Project", null, false);
        // Registers itself so that the project's createProject renders this module.
        projectModel.setModuleModel(this);
    }

    @NotNull
    public OptionalValueProperty<TemplateHandle> renderTemplateHandle() {
        return myRenderTemplateHandle;
    }

    @NotNull
    public OptionalValueProperty<File> moduleTemplateFile() {
        return myModuleTemplateFile;
    }

    @NotNull
    public RenderTemplateModel getExtraRenderTemplateModel() {
        return myExtraRenderTemplateModel;
    }

    @NotNull
    public BoolProperty containAbilityPackage() {
        return myContainAbilityPackage;
    }

    @NotNull
    public StringValueProperty moduleName() {
        return myModuleName;
    }

    public void setAceTemplate(boolean isAce) {
        myIsAceTemplate = isAce;
    }

    public void setLiteAceTemplate(boolean isLiteAce) {
        myIsLiteAceTemplate = isLiteAce;
    }

    public void clearSupportPlatform() {
        mySupportPlatforms.clear();
    }

    /**
     * Appends, and duplicates are kept; call clearSupportPlatform first to replace the devices.
     */
    public void setSupportPlatform(@NotNull String platform) {
        mySupportPlatforms.add(platform);
    }

    @NotNull
    public List<String> getSupportPlatforms() {
        return mySupportPlatforms;
    }

    public void setModuleType(@NotNull String moduleType) {
        myModuleType = moduleType;
    }

    /**
     * Renders the module template, then the ability template, into the module folder.
     *
     * @param projectRoot the project folder
     * @return true on success
     */
    boolean render(@NotNull File projectRoot) {
        File moduleRoot = new File(projectRoot, myModuleName.get());
        NamedModuleTemplate paths = GradleAndroidModuleTemplate.createDefaultTemplateAt(moduleRoot);
        // Names become ids where FormFactor knows them, and unknown names are kept as they are.
        // Each id is quoted and the ids are joined with ", ". For example, Phone and liteWearable
        // give "\"phone\", \"liteWearable\"", and an empty list gives "".
        String deviceTypes = mySupportPlatforms.stream()
            .map(name -> FormFactor.get(name) == null ? name : FormFactor.get(name).id)
            .map(id -> "\"" + id + "\"")
            .collect(Collectors.joining(", "));
        TemplateHandle ability = myRenderTemplateHandle.getValueOrNull();
        // a module-level template (such as the Java library) chosen in the gallery replaces the module template
        boolean isModuleTemplate = ability != null && "Application".equals(ability.getMetadata().getCategory());
        // A module-level pick replaces the module template file, which is then not rendered.
        File moduleTemplate = isModuleTemplate ? ability.getRootPath() : myModuleTemplateFile.getValueOrNull();
        List<RenderTemplateModel> models = new ArrayList<>();
        // With no module template, only the ability is rendered.
        if (moduleTemplate != null) {
            models.add(new RenderTemplateModel(null, new TemplateHandle(moduleTemplate), myProjectModel.packageName().get(),
                paths, "New Module", null, false));
        }
        // The list order is the render order, so the module's files are written before the
        // ability's.
        if (ability != null && !isModuleTemplate) {
            myExtraRenderTemplateModel.setTemplateHandle(ability);
            myExtraRenderTemplateModel.setModuleTemplate(paths);
            myExtraRenderTemplateModel.setPackageName(myProjectModel.packageName().get());
            models.add(myExtraRenderTemplateModel);
        }
        for (RenderTemplateModel model : models) {
            model.getTemplateValues().put("appName", myProjectModel.applicationName().get());
            model.getTemplateValues().put("moduleName", myModuleName.get());
            model.getTemplateValues().put("moduleType", myModuleType);
            model.getTemplateValues().put("deviceTypes", deviceTypes);
            // Case-sensitive substring test on the joined ids: "phone" and "wearable" give 454,
            // while "phone" and "liteWearable" give 720.
            model.getTemplateValues().put("designWidth", deviceTypes.contains(FormFactor.WEARABLE.id) ? 454 : 720);
            model.getTemplateValues().put("isAce", myIsAceTemplate);
            model.getTemplateValues().put("isLiteAce", myIsLiteAceTemplate);
            model.getTemplateValues().put("cppSupport", myProjectModel.enableCppSupport().get());
            model.getTemplateValues().put("cppFlags", myProjectModel.cppFlags().get());
            model.getTemplateValues().put("containAbilityPackage", myContainAbilityPackage.get());
            // A failure stops the loop, so the ability is not rendered after a failed module.
            if (!model.render()) {
                myProjectModel.getErrors().addAll(model.getErrors());
                return false;
            }
        }
        return true;
    }
}
