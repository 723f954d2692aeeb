// Stand-in for the IntelliJ Platform's FacetValidatorsManager (com.intellij.facet.ui.FacetValidatorsManager), which
// Debian's 183 jars lack: re-checks a facet's editor tabs.
package com.intellij.facet.ui;

public interface FacetValidatorsManager {
    void validate();
}
