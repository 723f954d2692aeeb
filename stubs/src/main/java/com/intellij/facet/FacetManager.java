// Stand-in for the IntelliJ Platform's FacetManager (com.intellij.facet.FacetManager), which Debian's 183 jars lack:
// the facets of one module, kept with the module; they are changed through a ModifiableFacetModel.
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FacetManager {
    private static final Key<FacetManager> KEY = Key.create("stand-in facet manager");

    private final Module myModule;
    private final List<Facet> myFacets = new ArrayList<>();

    protected FacetManager(@NotNull Module module) {
        myModule = module;
    }

    public static FacetManager getInstance(@NotNull Module module) {
        synchronized (KEY) {
            FacetManager manager = module.getUserData(KEY);
            if (manager == null) {
                manager = new FacetManager(module);
                module.putUserData(KEY, manager);
            }
            return manager;
        }
    }

    @NotNull
    public synchronized Facet[] getAllFacets() {
        return myFacets.toArray(new Facet[0]);
    }

    @Nullable
    public synchronized <F extends Facet> F getFacetByType(@NotNull FacetTypeId<F> typeId) {
        Collection<F> facets = getFacetsByType(typeId);
        return facets.isEmpty() ? null : facets.iterator().next();
    }

    @NotNull
    public synchronized <F extends Facet> Collection<F> getFacetsByType(@NotNull FacetTypeId<F> typeId) {
        List<F> found = new ArrayList<>();
        for (Facet facet : myFacets) {
            if (facet.getTypeId() == typeId) {
                @SuppressWarnings("unchecked")
                F typed = (F) facet;
                found.add(typed);
            }
        }
        return found;
    }

    @NotNull
    public <F extends Facet, C extends FacetConfiguration> F createFacet(@NotNull FacetType<F, C> type, @NotNull String name,
                                                                         @Nullable Facet underlying) {
        return type.createFacet(myModule, name, type.createDefaultConfiguration(), underlying);
    }

    @NotNull
    public ModifiableFacetModel createModifiableModel() {
        List<Facet> edited;
        synchronized (this) {
            edited = new ArrayList<>(myFacets);
        }
        return new ModifiableFacetModel() {
            @Override
            public void addFacet(@NotNull Facet facet) {
                edited.add(facet);
            }

            @Override
            public void removeFacet(@NotNull Facet facet) {
                edited.remove(facet);
            }

            @NotNull
            @Override
            public Facet[] getAllFacets() {
                return edited.toArray(new Facet[0]);
            }

            @Override
            public void commit() {
                // Commit only swaps in the edited list here; the platform also notifies facet
                // listeners of the facets added and removed.
                synchronized (FacetManager.this) {
                    myFacets.clear();
                    myFacets.addAll(Arrays.asList(getAllFacets()));
                }
            }
        };
    }
}
