// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable.core); no registry serves it.
package com.android.tools.idea.observable.core;

/** A boolean property that holds its value. */
public final class BoolValueProperty extends BoolProperty {
    private Boolean myValue;

    public BoolValueProperty() {
        this(false);
    }

    public BoolValueProperty(boolean value) {
        myValue = value;
    }

    @Override
    public Boolean get() {
        return myValue;
    }

    @Override
    protected void setDirectly(Boolean value) {
        myValue = value;
    }
}
