// Stand-in for the IntelliJ Platform's IdeModifiableModelsProviderImpl
// (com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProviderImpl), which Debian's 183 jars
// lack: keeps one modifiable facet model per module and commits them all.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class IdeModifiableModelsProviderImpl implements IdeModifiableModelsProvider {
    private final Project myProject;
    private final Map<Module, ModifiableFacetModel> myFacetModels = new LinkedHashMap<>();

    public IdeModifiableModelsProviderImpl(@NotNull Project project) {
        myProject = project;
    }

    @NotNull
    @Override
    public synchronized ModifiableFacetModel getModifiableFacetModel(Module module) {
        return myFacetModels.computeIfAbsent(module, m -> FacetManager.getInstance(m).createModifiableModel());
    }

    /**
     * This stub commits only the facet models handed out here; the platform's provider also
     * commits the module, root and library models.
     */
    @Override
    public synchronized void commit() {
        for (ModifiableFacetModel model : myFacetModels.values()) {
            model.commit();
        }
        myFacetModels.clear();
    }
}
