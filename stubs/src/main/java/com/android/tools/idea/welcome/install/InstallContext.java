// Stand-in for the Android Studio plug-in API (com.android.tools.idea.welcome.install); no registry serves it.
package com.android.tools.idea.welcome.install;

import com.android.tools.idea.welcome.wizard.deprecated.ProgressStep;
import com.intellij.execution.ui.ConsoleViewContentType;

import java.io.File;

/** What an installation runs with: a scratch directory and the progress page it reports to. */
public class InstallContext {
    private final File myTempDirectory;
    private final ProgressStep myProgressStep;

    public InstallContext(File tempDirectory, ProgressStep progressStep) {
        myTempDirectory = tempDirectory;
        myProgressStep = progressStep;
    }

    public File getTempDirectory() {
        return myTempDirectory;
    }

    public ProgressStep getProgressStep() {
        return myProgressStep;
    }

    public void print(String message, ConsoleViewContentType contentType) {
        if (myProgressStep != null) {
            myProgressStep.print(message, contentType);
        }
    }

    /** Fails when the user cancelled. */
    public void checkCanceled() throws InstallationCancelledException {
        if (myProgressStep != null && myProgressStep.isCanceled()) {
            throw new InstallationCancelledException();
        }
    }
}
