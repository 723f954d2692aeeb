// Stand-in for the IntelliJ Platform's FacetTypeRegistry (com.intellij.facet.FacetTypeRegistry), which Debian's 183
// jars lack: the known kinds of facet, those registered on the extension point com.intellij.facetType and those
// registered by a call.
package com.intellij.facet;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class FacetTypeRegistry {
    private static final ExtensionPointName<FacetType> EP_NAME = ExtensionPointName.create("com.intellij.facetType");
    private static final FacetTypeRegistry INSTANCE = new FacetTypeRegistry();

    private final List<FacetType> myRegistered = new ArrayList<>();

    /**
     * Gives one static instance for the whole JVM, where the platform class gets its instance as
     * an application service.
     */
    public static FacetTypeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void registerFacetType(@NotNull FacetType facetType) {
        myRegistered.add(facetType);
    }

    @NotNull
    public synchronized FacetType[] getFacetTypes() {
        List<FacetType> all = new ArrayList<>(myRegistered);
        if (Extensions.getRootArea().hasExtensionPoint(EP_NAME.getName())) {
            all.addAll(EP_NAME.getExtensionList());
        }
        return all.toArray(new FacetType[0]);
    }

    @Nullable
    public <F extends Facet<C>, C extends FacetConfiguration> FacetType<F, C> findFacetType(@NotNull FacetTypeId<F> typeId) {
        for (FacetType type : getFacetTypes()) {
            if (type.getId() == typeId) {
                @SuppressWarnings("unchecked")
                FacetType<F, C> found = type;
                return found;
            }
        }
        return null;
    }

    @Nullable
    public FacetType findFacetType(@NotNull String id) {
        for (FacetType type : getFacetTypes()) {
            if (type.getStringId().equals(id)) {
                return type;
            }
        }
        return null;
    }
}
