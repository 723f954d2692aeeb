// Stand-in for the Android Studio plug-in API (com.android.tools.idea.updater.configure); no registry serves it.
package com.android.tools.idea.updater.configure;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;

/** Makes the SDK manager's settings page. */
public class SdkUpdaterConfigurableProvider extends ConfigurableProvider {
    @Override
    public Configurable createConfigurable() {
        return new SdkUpdaterConfigurable();
    }

    @Override
    public boolean canCreateConfigurable() {
        return true;
    }
}
