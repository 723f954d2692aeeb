/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.navigation.Place (not in Debian's 183 jars):
 * a place in nested settings panels, as path values under keys; navigators go to it and record it.
 */
package com.intellij.ui.navigation;

import com.intellij.openapi.util.ActionCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class Place {
    private final Map<String, Object> myPath = new LinkedHashMap<>();

    public final Place putPath(String name, Object value) {
        myPath.put(name, value);
        return this;
    }

    @Nullable
    public final Object getPath(String name) {
        return myPath.get(name);
    }

    /** Lets the object go to the place when it is a navigator; done at once otherwise. */
    @NotNull
    public static ActionCallback goFurther(@Nullable Object object, @NotNull Place place, boolean requestFocus) {
        if (object instanceof Navigator) {
            return ((Navigator) object).navigateTo(place, requestFocus);
        }
        return ActionCallback.DONE;
    }

    /** Lets the object record where it is when it is a navigator. */
    public static void queryFurther(@Nullable Object object, @NotNull Place place) {
        if (object instanceof Navigator) {
            ((Navigator) object).queryPlace(place);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Place && myPath.equals(((Place) o).myPath);
    }

    @Override
    public int hashCode() {
        return myPath.hashCode();
    }

    @Override
    public String toString() {
        return "Place" + myPath;
    }

    public interface Navigator {
        default void setHistory(History history) {
        }

        ActionCallback navigateTo(@Nullable Place place, boolean requestFocus);

        default void queryPlace(@NotNull Place place) {
        }
    }
}
