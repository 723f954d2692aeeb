// Stand-in for the IntelliJ Platform's FacetDependentToolWindow (com.intellij.facet.ui.FacetDependentToolWindow),
// which Debian's 183 jars lack: the bean of a tool window shown only in projects with facets of given kinds,
// registered on the extension point com.intellij.facet.toolWindow.
package com.intellij.facet.ui;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.xmlb.annotations.Attribute;

import java.util.Collections;
import java.util.List;

public class FacetDependentToolWindow extends AbstractExtensionPointBean {
    public static final ExtensionPointName<FacetDependentToolWindow> EXTENSION_POINT_NAME =
            ExtensionPointName.create("com.intellij.facet.toolWindow");

    @Attribute("id")
    public String id;

    @Attribute("conditionClass")
    public String conditionClass;

    @Attribute("facetIdList")
    public String facetIdList;

    public List<String> getFacetIds() {
        return facetIdList == null ? Collections.emptyList() : java.util.Arrays.asList(facetIdList.split(","));
    }
}
