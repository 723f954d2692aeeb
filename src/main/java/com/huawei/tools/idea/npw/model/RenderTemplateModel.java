/*
 * Renders one template into one module folder. render adds the module's paths and the package to
 * the shared values map, builds a RenderingContext whose output root is the module folder, and
 * records the created files, the files to open and the warnings. handleFinished calls render and,
 * only when it succeeds and a project is set, syncs the project and opens the new files later on
 * the event thread. The template and the module paths must be set before render is called,
 * otherwise render returns false.
 */
package com.huawei.tools.idea.npw.model;

import com.android.tools.idea.observable.core.BoolProperty;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.projectsystem.NamedModuleTemplate;
import com.huawei.tools.idea.npw.template.TemplateHandle;
import com.huawei.tools.idea.templates.Template;
import com.huawei.tools.idea.templates.TemplateUtils;
import com.huawei.tools.idea.templates.recipe.RenderingContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renders one template into a module: holds the template, the module's paths, the package and the
 * values the user or the caller set.
 */
public class RenderTemplateModel {
    /**
     * Null when a new project is written: errors are not shown, and handleFinished neither syncs
     * nor opens files.
     */
    @Nullable
    private Project myProject;

    @Nullable
    private TemplateHandle myTemplateHandle;

    private String myPackageName;

    @Nullable
    private NamedModuleTemplate myModuleTemplate;

    private final String myCommandName;

    @Nullable
    private final ProjectSyncInvoker mySyncInvoker;

    private final boolean myShouldOpenFiles;

    /**
     * Values handed to the template; callers fill it through getTemplateValues before render.
     */
    private final Map<String, Object> myTemplateValues = new HashMap<>();

    private final BoolProperty myIsAceTemplate = new BoolValueProperty(false);

    private final BoolProperty myIsLiteAceTemplate = new BoolValueProperty(false);

    /**
     * Filled by the rendering context; handleFinished opens these files.
     */
    private final List<File> myFilesToOpen = new ArrayList<>();

    /**
     * Created files and errors build up across renders and are never cleared.
     */
    private final List<File> myCreatedFiles = new ArrayList<>();

    private final List<String> myErrors = new ArrayList<>();

    public RenderTemplateModel(@Nullable Project project, @Nullable TemplateHandle templateHandle,
        @Nullable String packageName, @Nullable NamedModuleTemplate moduleTemplate, @NotNull String commandName,
        @Nullable ProjectSyncInvoker syncInvoker, boolean shouldOpenFiles) {
        myProject = project;
        myTemplateHandle = templateHandle;
        // A null package is kept as "".
        myPackageName = packageName == null ? "" : packageName;
        myModuleTemplate = moduleTemplate;
        myCommandName = commandName;
        mySyncInvoker = syncInvoker;
        myShouldOpenFiles = shouldOpenFiles;
    }

    @NotNull
    public Map<String, Object> getTemplateValues() {
        return myTemplateValues;
    }

    @NotNull
    public BoolProperty isAceTemplate() {
        return myIsAceTemplate;
    }

    @NotNull
    public BoolProperty isLiteAceTemplate() {
        return myIsLiteAceTemplate;
    }

    @Nullable
    public TemplateHandle getTemplateHandle() {
        return myTemplateHandle;
    }

    public void setTemplateHandle(@Nullable TemplateHandle templateHandle) {
        myTemplateHandle = templateHandle;
    }

    @NotNull
    public String getPackageName() {
        return myPackageName;
    }

    public void setPackageName(@NotNull String packageName) {
        myPackageName = packageName;
    }

    @Nullable
    public NamedModuleTemplate getModuleTemplate() {
        return myModuleTemplate;
    }

    public void setModuleTemplate(@Nullable NamedModuleTemplate moduleTemplate) {
        myModuleTemplate = moduleTemplate;
    }

    @Nullable
    public Project getProject() {
        return myProject;
    }

    public void setProject(@Nullable Project project) {
        myProject = project;
    }

    @NotNull
    public String getCommandName() {
        return myCommandName;
    }

    @NotNull
    public List<File> getCreatedFiles() {
        return myCreatedFiles;
    }

    @NotNull
    public List<String> getErrors() {
        return myErrors;
    }

    /**
     * Renders the template into the module. The module paths and the package are added to the values:
     * moduleOut, srcOut, resOut, manifestOut, configJson and packageName.
     *
     * @return true on success; false without a template or module, or when a recipe line failed
     */
    public boolean render() {
        // Both the template and the module paths are required.
        if (myTemplateHandle == null || myModuleTemplate == null) {
            return false;
        }
        File moduleRoot = myModuleTemplate.getPaths().getModuleRoot();
        // For a module root /p/entry, manifestOut is /p/entry/src/main, resOut is
        // /p/entry/src/main/resources and configJson is /p/entry/src/main/config.json.
        File manifestOut = new File(new File(moduleRoot, "src"), "main");
        // putIfAbsent lets a packageName the caller already put in the map win over the field; the
        // first render also keeps its value for later renders.
        myTemplateValues.putIfAbsent("packageName", myPackageName);
        myTemplateValues.put("moduleOut", moduleRoot.getPath());
        // Uses the package now in the map, which is the caller's value if one was set.
        myTemplateValues.put("srcOut", myModuleTemplate.getPaths().getSrcDirectory(
            String.valueOf(myTemplateValues.get("packageName"))).getPath());
        myTemplateValues.put("manifestOut", manifestOut.getPath());
        myTemplateValues.put("resOut", new File(manifestOut, "resources").getPath());
        myTemplateValues.put("configJson", new File(manifestOut, "config.json").getPath());
        // A caller's isAce or isLiteAce value, as NewProjectModuleModel puts, wins over these
        // properties.
        myTemplateValues.putIfAbsent("isAce", myIsAceTemplate.get());
        myTemplateValues.putIfAbsent("isLiteAce", myIsLiteAceTemplate.get());
        Template template = Template.createFromPath(myTemplateHandle.getRootPath());
        RenderingContext context = RenderingContext.Builder.newContext(template, myProject)
            .withParams(myTemplateValues)
            .withOutputRoot(moduleRoot)
            .withShowErrors(myProject != null)
            .intoOpenFiles(myFilesToOpen)
            .build();
        boolean success = template.render(context, false);
        // Created files and warnings are recorded even when the render failed.
        myCreatedFiles.addAll(context.getTargetFiles());
        myErrors.addAll(context.getWarnings());
        return success;
    }

    /**
     * Renders when the wizard finished, then re-reads the project and opens the new files.
     *
     * @return whether the rendering succeeded
     */
    public boolean handleFinished() {
        boolean success = render();
        // Sync and file opening happen only after a successful render into an existing project.
        if (success && myProject != null) {
            if (mySyncInvoker != null) {
                mySyncInvoker.syncProject(myProject);
            }
            if (myShouldOpenFiles && !myFilesToOpen.isEmpty()) {
                // Copied into a local variable for the lambda, because myProject can change.
                Project project = myProject;
                ApplicationManager.getApplication().invokeLater(
                    () -> TemplateUtils.openEditors(project, myFilesToOpen, true));
            }
        }
        return success;
    }
}
