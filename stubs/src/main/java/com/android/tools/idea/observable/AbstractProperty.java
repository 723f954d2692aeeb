// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable); no registry serves it.
package com.android.tools.idea.observable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/** A value that can be set and tells its listeners when it changes. */
public abstract class AbstractProperty<T> implements ObservableValue<T> {
    private final List<Runnable> myListeners = new CopyOnWriteArrayList<>();

    /** Stores the value, without telling the listeners. */
    protected abstract void setDirectly(T value);

    public final void set(T value) {
        if (!Objects.equals(get(), value)) {
            setDirectly(value);
            notifyInvalidated();
        }
    }

    protected final void notifyInvalidated() {
        for (Runnable listener : myListeners) {
            listener.run();
        }
    }

    @Override
    public void addListener(Runnable listener) {
        myListeners.add(listener);
    }

    @Override
    public void removeListener(Runnable listener) {
        myListeners.remove(listener);
    }

    @Override
    public String toString() {
        return String.valueOf(get());
    }
}
