// Stand-in for the Android Studio plug-in API (com.android.tools.idea.observable.core); no registry serves it.
package com.android.tools.idea.observable.core;

import com.android.tools.idea.observable.AbstractProperty;

/** A boolean property. */
public abstract class BoolProperty extends AbstractProperty<Boolean> implements ObservableBool {
}
