/*
 * Holds the new-project wizard's settings as observable properties bound to its pages. When the
 * wizard finishes, createProject renders the root template into the chosen folder and then lets
 * the registered module model render the module and the ability. Errors from both steps are
 * collected in one list, and the project is opened only if every render succeeded.
 */
package com.huawei.tools.idea.npw.model;

import com.android.tools.idea.observable.core.BoolProperty;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.StringValueProperty;
import com.huawei.tools.idea.templates.Template;
import com.huawei.tools.idea.templates.recipe.RenderingContext;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The new-project wizard's settings. When the wizard finishes, the project folder gets the root files
 * (template Application/NewHarmonyProject), then its module model renders the module and the chosen
 * ability, and the project is opened.
 */
public class NewProjectModel {
    /**
     * Template of a project's root files
     */
    public static final String PROJECT_TEMPLATE = "NewHarmonyProject";

    private static final Logger LOG = Logger.getInstance(NewProjectModel.class);

    private final StringValueProperty myApplicationName = new StringValueProperty("MyApplication");

    private final StringValueProperty myPackageName = new StringValueProperty("com.example.myapplication");

    /**
     * Defaults to a MyApplication folder inside a HarmonyOSProjects folder in the user's home.
     */
    private final StringValueProperty myProjectLocation = new StringValueProperty(
        new File(new File(System.getProperty("user.home"), "HarmonyOSProjects"), "MyApplication").getPath());

    /**
     * Read by NewProjectModuleModel.render into the cppSupport template value; cppFlags is passed
     * on the same way.
     */
    private final BoolProperty myEnableCppSupport = new BoolValueProperty(false);

    private final StringValueProperty myCppFlags = new StringValueProperty("");

    /**
     * Filled by createProject and by the module model's render; never cleared, so a second attempt
     * keeps the first attempt's errors.
     */
    private final List<String> myErrors = new ArrayList<>();

    /**
     * Null until a NewProjectModuleModel is created for this model; without one, createProject
     * writes only the root files.
     */
    @Nullable
    private NewProjectModuleModel myModuleModel;

    @NotNull
    public StringValueProperty applicationName() {
        return myApplicationName;
    }

    @NotNull
    public StringValueProperty packageName() {
        return myPackageName;
    }

    @NotNull
    public StringValueProperty projectLocation() {
        return myProjectLocation;
    }

    @NotNull
    public BoolProperty enableCppSupport() {
        return myEnableCppSupport;
    }

    @NotNull
    public StringValueProperty cppFlags() {
        return myCppFlags;
    }

    /**
     * Package-private; the NewProjectModuleModel constructor calls it to register itself.
     */
    void setModuleModel(@NotNull NewProjectModuleModel moduleModel) {
        myModuleModel = moduleModel;
    }

    @NotNull
    public List<String> getErrors() {
        return myErrors;
    }

    /**
     * Creates and opens the project if the wizard was finished (not cancelled).
     *
     * @param result how the wizard ended
     */
    public void onWizardFinished(@NotNull ModelWizard.WizardResult result) {
        // A cancelled wizard writes nothing.
        if (!result.isFinished()) {
            return;
        }
        File root = new File(myProjectLocation.get());
        // On failure the errors are logged and the project is not opened; files already written
        // stay on disk.
        if (!createProject()) {
            LOG.warn("The project " + root + " was not created: " + myErrors);
            return;
        }
        // Opening is posted with invokeLater, so it runs later on the event thread instead of
        // inside this call.
        ApplicationManager.getApplication().invokeLater(() -> ProjectUtil.openOrImport(root.getPath(), null, false));
    }

    /**
     * Writes the project: root files, module and ability.
     *
     * @return true if every template rendered
     */
    public boolean createProject() {
        File root = new File(myProjectLocation.get());
        Map<String, Object> values = new HashMap<>();
        values.put("appName", myApplicationName.get());
        values.put("packageName", myPackageName.get());
        // "entry" is used when no module model is registered; it matches that model's default
        // module name.
        values.put("moduleName", myModuleModel == null ? "entry" : myModuleModel.moduleName().get());
        // Read from the harmony.sdk.dir system property, or "" when it is not set.
        values.put("sdkDir", String.valueOf(System.getProperty("harmony.sdk.dir", "")));
        Template template = Template.createFromName("Application", PROJECT_TEMPLATE);
        RenderingContext context = RenderingContext.Builder.newContext(template, null)
            .withParams(values)
            .withOutputRoot(root)
            .withShowErrors(false)
            .build();
        // The root files come first; if they fail, the module is never rendered and the render
        // warnings become errors.
        if (!template.render(context, false)) {
            myErrors.addAll(context.getWarnings());
            return false;
        }
        // With no module model, success after the root files alone.
        return myModuleModel == null || myModuleModel.render(root);
    }
}
