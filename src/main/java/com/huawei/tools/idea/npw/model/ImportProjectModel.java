package com.huawei.tools.idea.npw.model;

import com.android.tools.idea.gradle.npw.project.GradleAndroidModuleTemplate;
import com.huawei.tools.idea.npw.template.TemplateHandle;
import com.huawei.tools.idea.templates.Template;
import com.huawei.tools.idea.templates.TemplateManager;
import com.huawei.tools.idea.templates.recipe.RenderingContext;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns an older project folder, whose files were already moved into the module folder {@code entry}
 * (with its config.json at entry/src/main), into a Gradle project: writes the project's and the
 * module's build files, keeps the moved config.json, and opens the project.
 */
public final class ImportProjectModel {
    private static final Logger LOG = Logger.getInstance(ImportProjectModel.class);

    private static final String MODULE_NAME = "entry";

    private final File myRoot;

    private ImportProjectModel(@NotNull File root) {
        myRoot = root;
    }

    @NotNull
    public static ImportProjectModel create(@NotNull VirtualFile root) {
        return new ImportProjectModel(VfsUtil.virtualToIoFile(root));
    }

    /**
     * Writes the build files and opens the project.
     *
     * @param createGitIgnore whether to write a .gitignore (false when the project had one)
     * @return the opened project, or null if a build file could not be written
     */
    @Nullable
    public Project transfer(@NotNull AtomicBoolean createGitIgnore) {
        if (!writeBuildFiles(createGitIgnore.get())) {
            return null;
        }
        return ProjectUtil.openOrImport(myRoot.getPath(), null, false);
    }

    /**
     * Writes the build files only.
     *
     * @param createGitIgnore whether to write a .gitignore
     * @return true on success
     */
    public boolean writeBuildFiles(boolean createGitIgnore) {
        File moduleRoot = new File(myRoot, MODULE_NAME);
        File config = new File(moduleRoot, "src/main/config.json");
        String packageName = config.isFile() ? ConfigJsonManager.INSTANCE.getPackage(config) : "";
        Map<String, Object> values = new HashMap<>();
        values.put("appName", myRoot.getName());
        values.put("moduleName", MODULE_NAME);
        values.put("packageName", packageName);
        values.put("createGitIgnore", createGitIgnore);
        Template project = Template.createFromName("Application", NewProjectModel.PROJECT_TEMPLATE);
        RenderingContext context = RenderingContext.Builder.newContext(project, null)
            .withParams(values).withOutputRoot(myRoot).withShowErrors(false).build();
        if (!project.render(context, false)) {
            LOG.warn("Cannot write the project files of " + myRoot + ": " + context.getWarnings());
            return false;
        }
        RenderTemplateModel module = new RenderTemplateModel(null,
            new TemplateHandle(new File(TemplateManager.getTemplateRootFolder(), "Application/NewHarmonyModule")),
            packageName, GradleAndroidModuleTemplate.createDefaultTemplateAt(moduleRoot), "Import Project", null, false);
        module.getTemplateValues().put("importing", true);
        module.getTemplateValues().put("appName", myRoot.getName());
        module.getTemplateValues().put("moduleName", MODULE_NAME);
        if (!module.render()) {
            LOG.warn("Cannot write the module files of " + moduleRoot + ": " + module.getErrors());
            return false;
        }
        return true;
    }
}
