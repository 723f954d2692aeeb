// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

import com.intellij.openapi.progress.ProgressIndicator;

/** Shows a wizard (a dialog or a frame) and runs its long operations. */
public interface DynamicWizardHost {
    /** How a wizard was closed. */
    enum CloseAction { FINISH, CANCEL, EXIT }

    void init(DynamicWizard wizard);

    void show();

    void close(CloseAction action);

    void setTitle(String title);

    void updateButtons(boolean canGoPrev, boolean canGoNext, boolean canCancel, boolean canFinish);

    /** Runs an operation off the UI thread with the host's buttons locked. */
    void runSensitiveOperation(ProgressIndicator progressIndicator, boolean cancellable, Runnable operation);
}
