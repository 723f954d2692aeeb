// Stand-in for the IntelliJ Platform's FacetEditorTab (com.intellij.facet.ui.FacetEditorTab), which Debian's 183
// jars lack: one tab of a facet's settings.
package com.intellij.facet.ui;

import com.intellij.openapi.options.Configurable;

public abstract class FacetEditorTab implements Configurable {
}
