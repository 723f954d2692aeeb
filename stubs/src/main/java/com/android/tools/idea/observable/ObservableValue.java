// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable); no registry serves it.
package com.android.tools.idea.observable;

/** A value that tells its listeners when it changes. */
public interface ObservableValue<T> {
    T get();

    void addListener(Runnable listener);

    void removeListener(Runnable listener);
}
