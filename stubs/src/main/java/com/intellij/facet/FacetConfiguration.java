// Stand-in for the IntelliJ Platform's FacetConfiguration (com.intellij.facet.FacetConfiguration), which Debian's 183
// jars lack: the settings of a facet and the tabs that edit them.
package com.intellij.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;

public interface FacetConfiguration {
    FacetEditorTab[] createEditorTabs(FacetEditorContext editorContext, FacetValidatorsManager validatorsManager);
}
