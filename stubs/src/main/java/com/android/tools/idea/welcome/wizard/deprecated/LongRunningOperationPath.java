// Stand-in for the Android Studio plug-in API (com.android.tools.idea.welcome.wizard.deprecated); no registry serves it.
package com.android.tools.idea.welcome.wizard.deprecated;

import com.android.tools.idea.welcome.install.WizardException;

/** A path with an operation that runs while the progress page shows. */
public interface LongRunningOperationPath {
    void runLongOperation() throws WizardException;
}
