// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable.core); no registry serves it.
package com.android.tools.idea.observable.core;

import com.android.tools.idea.observable.AbstractProperty;

/** A text property. */
public abstract class StringProperty extends AbstractProperty<String> {
    /** Whether the text is empty (as an observable). */
    public ObservableBool isEmpty() {
        return ObservableBool.derived(this, () -> get() == null || get().isEmpty());
    }
}
