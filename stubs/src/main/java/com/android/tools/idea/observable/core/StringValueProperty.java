// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable.core); no registry serves it.
package com.android.tools.idea.observable.core;

/** A text property that holds its value. */
public final class StringValueProperty extends StringProperty {
    private String myValue;

    public StringValueProperty() {
        this("");
    }

    public StringValueProperty(String value) {
        myValue = value;
    }

    @Override
    public String get() {
        return myValue;
    }

    @Override
    protected void setDirectly(String value) {
        myValue = value;
    }
}
