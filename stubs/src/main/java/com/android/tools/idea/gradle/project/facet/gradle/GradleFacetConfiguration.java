// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.project.facet.gradle); no registry serves it.
package com.android.tools.idea.gradle.project.facet.gradle;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;

/** Where a module sits in the Gradle build. */
public class GradleFacetConfiguration implements FacetConfiguration {
    public String GRADLE_PROJECT_PATH;

    @Override
    public FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
        return new FacetEditorTab[0];
    }
}
