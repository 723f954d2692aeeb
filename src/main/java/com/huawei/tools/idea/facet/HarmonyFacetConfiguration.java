/*
 * Holds the Harmony facet's module properties as its persisted state and offers no settings tabs.
 */
package com.huawei.tools.idea.facet;

import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.openapi.components.PersistentStateComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Configuration of the Harmony facet
 */
public class HarmonyFacetConfiguration implements FacetConfiguration, PersistentStateComponent<HarmonyModuleProperties> {
    /**
     * Starts with empty default properties, so getState has a value before any state is loaded.
     */
    private HarmonyModuleProperties myProperties = new HarmonyModuleProperties();

    @Override
    public FacetEditorTab[] createEditorTabs(FacetEditorContext facetEditorContext,
                                             FacetValidatorsManager facetValidatorsManager) {
        // The empty array means the facet shows no editor tabs in the settings dialog.
        return new FacetEditorTab[0];
    }

    /**
     * Return state of change.
     * @return Module configuration options.
     */
    @Override
    @Nullable
    public HarmonyModuleProperties getState() {
        // Returns the live properties object, so any change a caller makes to it changes the
        // stored state.
        return myProperties;
    }

    /**
     * Loads state of change.
     * @param harmonyModuleProperties New module configuration options.
     */
    @Override
    public void loadState(@NotNull HarmonyModuleProperties harmonyModuleProperties) {
        // Stores the given object by reference rather than copying its values.
        myProperties = harmonyModuleProperties;
    }
}
