// Stand-in for the Android Studio plug-in API (com.android.tools.idea.ui); no registry serves it.
package com.android.tools.idea.ui;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;

/** Runs write actions on the UI thread. */
public final class ApplicationUtils {
    private ApplicationUtils() {
    }

    /** Runs a write action on the UI thread in the modality given and waits for it. */
    public static void invokeWriteActionAndWait(ModalityState modalityState, Runnable runnable) {
        Application application = ApplicationManager.getApplication();
        if (application == null) {
            runnable.run();
            return;
        }
        application.invokeAndWait(() -> application.runWriteAction(runnable), modalityState);
    }
}
