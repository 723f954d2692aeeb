// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard); no registry serves it.
package com.android.tools.idea.wizard;

import com.android.tools.idea.wizard.dynamic.ScopedStateStore;

/** Keys the wizards share. */
public final class WizardConstants {
    public static final ScopedStateStore.Key<String> KEY_SDK_INSTALL_LOCATION =
            ScopedStateStore.createKey("download.sdk.location", ScopedStateStore.Scope.WIZARD, String.class);

    private WizardConstants() {
    }
}
