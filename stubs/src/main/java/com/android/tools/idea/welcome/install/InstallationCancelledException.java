// Stand-in for the Android Studio plug-in API (com.android.tools.idea.welcome.install); no registry serves it.
package com.android.tools.idea.welcome.install;

/** The user cancelled the installation. */
public class InstallationCancelledException extends Exception {
    public InstallationCancelledException() {
        super("Installation was cancelled");
    }
}
