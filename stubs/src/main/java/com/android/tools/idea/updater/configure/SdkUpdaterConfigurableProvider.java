// Stand-in for the Android Studio plug-in API (com.android.tools.idea.updater.configure); no registry serves it.
package com.android.tools.idea.updater.configure;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;

/** Would make the SDK manager's settings page; this host has none, so it makes no page. */
public class SdkUpdaterConfigurableProvider extends ConfigurableProvider {
    @Override
    public Configurable createConfigurable() {
        return null;
    }

    @Override
    public boolean canCreateConfigurable() {
        return false;
    }
}
