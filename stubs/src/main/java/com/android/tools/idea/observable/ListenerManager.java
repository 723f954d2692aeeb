// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable); no registry serves it.
package com.android.tools.idea.observable;

import java.util.ArrayList;
import java.util.List;

/** Adds listeners to observables and removes them all at once. */
public final class ListenerManager {
    private final List<Runnable> myReleases = new ArrayList<>();

    /** Listens to the observables; the returned object names what runs on a change. */
    public Composite listenAll(ObservableValue<?>... values) {
        return new Composite(values);
    }

    public void listen(ObservableValue<?> value, Runnable listener) {
        value.addListener(listener);
        myReleases.add(() -> value.removeListener(listener));
    }

    public void releaseAll() {
        for (Runnable release : myReleases) {
            release.run();
        }
        myReleases.clear();
    }

    /** A listener on several observables. */
    public final class Composite {
        private final ObservableValue<?>[] myValues;

        private Composite(ObservableValue<?>[] values) {
            myValues = values;
        }

        public void with(Runnable listener) {
            for (ObservableValue<?> value : myValues) {
                listen(value, listener);
            }
        }

        public void withAndFire(Runnable listener) {
            with(listener);
            listener.run();
        }
    }
}
