// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

/** A sequence of wizard pages. */
public interface AndroidStudioWizardPath {
    boolean isPathVisible();

    boolean performFinishingActions();
}
