/*
 * Gives each non-root module of a Harmony project a fresh Ohos facet during sync setup.
 * setUpModule returns early for projects whose base path is not a Harmony project and leaves the
 * module at the project root untouched. For other modules it removes existing facets of this type,
 * creates one named Ohos, fills in its properties and commits the model in a write action.
 * createAndAddFacet only stages the facet in the modifiable model, so nothing is visible until
 * that commit.
 */
package com.huawei.tools.idea.facet;

import com.android.tools.idea.gradle.project.sync.setup.Facets;
import com.android.tools.idea.gradle.project.sync.setup.post.ModuleSetupStep;
import com.huawei.common.ProjectUtil;
import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProviderImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class of harmony config step
 */
public class HarmonyConfigurationSetupStep extends ModuleSetupStep {

    @Override
    public void setUpModule(@NotNull Module module, @Nullable ProgressIndicator progressIndicator) {
        Objects.requireNonNull(module, "module should not be null");
        String projectPath = module.getProject().getBasePath();
        // A blank base path skips the Harmony check and lets setup go on. Only a non-blank path
        // that is not a Harmony project returns early.
        if (StringUtils.isNotBlank(projectPath) && !ProjectUtil.isHarmonyProject(projectPath, true)) {
            return;
        }
        if (!isRootModule(module)) {
            IdeModifiableModelsProvider modelsProvider = new IdeModifiableModelsProviderImpl(module.getProject());
            // Removing the old facets first keeps repeated syncs from adding a second ohos facet
            // to the same module.
            Facets.removeAllFacets(modelsProvider.getModifiableFacetModel(module), HarmonyFacet.ID);
            HarmonyFacet harmonyFacet = createAndAddFacet(module, "Ohos", modelsProvider);
            configureFacet(harmonyFacet);
            ApplicationManager.getApplication().runWriteAction(() -> {
                modelsProvider.commit();
            });
        }
    }

    public static HarmonyFacet createAndAddFacet(@NotNull Module module, @NotNull String name,
                                                 IdeModifiableModelsProvider provider) {
        FacetManager facetManager = FacetManager.getInstance(module);
        // getFacetType().get() throws when no HarmonyFacetType is registered under the ohos id, so
        // the type must be registered before sync reaches this point.
        HarmonyFacet facet = facetManager.createFacet(HarmonyFacet.getFacetType().get(), name, null);
        ModifiableFacetModel facetModel = provider.getModifiableFacetModel(module);
        facetModel.addFacet(facet);
        return facet;
    }

    private void configureFacet(HarmonyFacet facet) {
        HarmonyModuleProperties properties = new HarmonyModuleProperties();
        properties.setConfigurationProperty("This is option under configuration");
        facet.getConfiguration().loadState(properties);
    }

    /**
     * Strips the last path segment, which is the module file name, and compares the remaining
     * directory with the project base path as plain strings. For example, base /work/app with
     * module file /work/app/app.iml gives /work/app and true, while /work/app/entry/entry.iml
     * gives /work/app/entry and false. A null module is never a root.
     */
    public static boolean isRootModule(Module module) {
        if (module == null) {
            return false;
        }
        String projectPath = new File(module.getProject().getBasePath()).getPath();
        StringBuilder modulePath = new StringBuilder(new File(module.getModuleFilePath()).getPath());
        int lastIndex = modulePath.lastIndexOf(File.separator);
        if (lastIndex != -1) {
            modulePath.delete(lastIndex, modulePath.length());
        }
        return modulePath.toString().equals(projectPath);
    }
}
