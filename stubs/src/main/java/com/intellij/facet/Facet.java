// Stand-in for the IntelliJ Platform's Facet (com.intellij.facet.Facet), which Debian's 183 jars lack: a facet of a
// module: its kind, name and settings.
package com.intellij.facet;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Facet<C extends FacetConfiguration> extends UserDataHolderBase implements Disposable {
    private final FacetType myFacetType;
    private final Module myModule;
    private final C myConfiguration;
    private final Facet myUnderlyingFacet;
    private String myName;

    public Facet(@NotNull FacetType facetType, @NotNull Module module, @NotNull String name,
                 @NotNull C configuration, @Nullable Facet underlyingFacet) {
        myFacetType = facetType;
        myModule = module;
        myName = name;
        myConfiguration = configuration;
        myUnderlyingFacet = underlyingFacet;
    }

    @NotNull
    public FacetType getType() {
        return myFacetType;
    }

    @NotNull
    public FacetTypeId getTypeId() {
        return myFacetType.getId();
    }

    @NotNull
    public Module getModule() {
        return myModule;
    }

    @NotNull
    public String getName() {
        return myName;
    }

    public void setName(@NotNull String name) {
        myName = name;
    }

    @NotNull
    public C getConfiguration() {
        return myConfiguration;
    }

    @Nullable
    public Facet getUnderlyingFacet() {
        return myUnderlyingFacet;
    }

    /**
     * Does nothing in this stub, so no disposed state is kept; the platform's Facet records that
     * it has been disposed.
     */
    @Override
    public void dispose() {
    }
}
