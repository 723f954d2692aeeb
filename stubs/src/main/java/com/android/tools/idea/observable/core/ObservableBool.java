// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable.core); no registry serves it.
package com.android.tools.idea.observable.core;

import com.android.tools.idea.observable.ObservableValue;

/** An observable boolean, with the boolean operators as observable values too. */
public interface ObservableBool extends ObservableValue<Boolean> {
    default ObservableBool not() {
        return derived(this, () -> !get());
    }

    default ObservableBool and(ObservableValue<Boolean> other) {
        return derived(this, other, () -> get() && other.get());
    }

    default ObservableBool or(ObservableValue<Boolean> other) {
        return derived(this, other, () -> get() || other.get());
    }

    /** An observable whose value is computed from the sources whenever it is read. */
    static ObservableBool derived(ObservableValue<?> first, java.util.function.BooleanSupplier value) {
        return derived(first, null, value);
    }

    static ObservableBool derived(ObservableValue<?> first, ObservableValue<?> second,
            java.util.function.BooleanSupplier value) {
        return new ObservableBool() {
            @Override
            public Boolean get() {
                return value.getAsBoolean();
            }

            @Override
            public void addListener(Runnable listener) {
                first.addListener(listener);
                if (second != null) {
                    second.addListener(listener);
                }
            }

            @Override
            public void removeListener(Runnable listener) {
                first.removeListener(listener);
                if (second != null) {
                    second.removeListener(listener);
                }
            }
        };
    }
}
