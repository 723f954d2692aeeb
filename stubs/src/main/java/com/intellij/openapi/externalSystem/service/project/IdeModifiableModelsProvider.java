// Stand-in for the IntelliJ Platform's IdeModifiableModelsProvider
// (com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider), which Debian's 183 jars lack:
// the modifiable models of a project's modules, committed together.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

public interface IdeModifiableModelsProvider {
    @NotNull
    ModifiableFacetModel getModifiableFacetModel(Module module);

    void commit();
}
