// Stand-in for the IntelliJ Platform's FacetType (com.intellij.facet.FacetType), which Debian's 183 jars lack: a kind
// of facet: its ids and name, its default settings and how its facets are made.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FacetType<F extends Facet, C extends FacetConfiguration> {
    private final FacetTypeId<F> myId;
    private final String myStringId;
    private final String myPresentableName;

    public FacetType(@NotNull FacetTypeId<F> id, @NotNull String stringId, @NotNull String presentableName) {
        myId = id;
        myStringId = stringId;
        myPresentableName = presentableName;
    }

    @NotNull
    public final FacetTypeId<F> getId() {
        return myId;
    }

    @NotNull
    public final String getStringId() {
        return myStringId;
    }

    @NotNull
    public String getPresentableName() {
        return myPresentableName;
    }

    public abstract C createDefaultConfiguration();

    public abstract F createFacet(@NotNull Module module, String name, @NotNull C configuration, @Nullable Facet underlyingFacet);

    public abstract boolean isSuitableModuleType(ModuleType moduleType);
}
