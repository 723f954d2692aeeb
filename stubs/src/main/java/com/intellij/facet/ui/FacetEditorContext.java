// Stand-in for the IntelliJ Platform's FacetEditorContext (com.intellij.facet.ui.FacetEditorContext), which Debian's
// 183 jars lack: what a facet's editor tabs work on.
package com.intellij.facet.ui;

import com.intellij.facet.Facet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface FacetEditorContext {
    @NotNull
    Project getProject();

    @NotNull
    Module getModule();

    @NotNull
    Facet getFacet();
}
