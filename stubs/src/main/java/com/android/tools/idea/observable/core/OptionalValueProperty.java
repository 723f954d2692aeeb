// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable.core); no registry serves it.
package com.android.tools.idea.observable.core;

import com.android.tools.idea.observable.AbstractProperty;

import java.util.Optional;

/** A property that may hold no value. */
public final class OptionalValueProperty<T> extends AbstractProperty<Optional<T>> {
    private Optional<T> myValue = Optional.empty();

    public OptionalValueProperty() {
    }

    public OptionalValueProperty(T value) {
        myValue = Optional.ofNullable(value);
    }

    @Override
    public Optional<T> get() {
        return myValue;
    }

    @Override
    protected void setDirectly(Optional<T> value) {
        myValue = value;
    }

    public void setNullableValue(T value) {
        set(Optional.ofNullable(value));
    }

    public T getValueOrNull() {
        return myValue.orElse(null);
    }
}
