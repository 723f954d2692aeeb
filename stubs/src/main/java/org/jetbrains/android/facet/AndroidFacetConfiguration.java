// Stand-in for the Android plug-in for IntelliJ (org.jetbrains.android); no registry serves it.
package org.jetbrains.android.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;

/** The settings of an Android facet (none are kept). */
public class AndroidFacetConfiguration implements FacetConfiguration {
    @Override
    public FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager) {
        return new FacetEditorTab[0];
    }
}
