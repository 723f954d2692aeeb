// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable); no registry serves it.
package com.android.tools.idea.observable;

import java.util.ArrayList;
import java.util.List;

/** Keeps properties in step with other values. */
public final class BindingsManager {
    private final List<Runnable> myReleases = new ArrayList<>();

    /** Makes the destination take the source's value now and on each change of the source. */
    public <T> void bind(AbstractProperty<T> destination, ObservableValue<T> source) {
        Runnable update = () -> destination.set(source.get());
        source.addListener(update);
        myReleases.add(() -> source.removeListener(update));
        update.run();
    }

    /** Keeps two properties equal, starting from the second's value. */
    public <T> void bindTwoWay(AbstractProperty<T> first, AbstractProperty<T> second) {
        bind(first, second);
        bind(second, first);
    }

    public void releaseAll() {
        for (Runnable release : myReleases) {
            release.run();
        }
        myReleases.clear();
    }
}
