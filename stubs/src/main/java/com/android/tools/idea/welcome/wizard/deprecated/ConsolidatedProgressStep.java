// Stand-in for the Android Studio plug-in API (com.android.tools.idea.welcome.wizard.deprecated); no registry serves it.
package com.android.tools.idea.welcome.wizard.deprecated;

import com.android.tools.idea.wizard.dynamic.AndroidStudioWizardPath;
import com.android.tools.idea.wizard.dynamic.DynamicWizardHost;
import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;

/** The progress page of the long operations of several paths. */
public abstract class ConsolidatedProgressStep extends ProgressStep {
    private final DynamicWizardHost myHost;
    private final List<AndroidStudioWizardPath> myPaths = new ArrayList<>();

    public ConsolidatedProgressStep(Disposable disposable, DynamicWizardHost host) {
        super(disposable, "Downloading Components");
        myHost = host;
    }

    public void setPaths(List<? extends AndroidStudioWizardPath> paths) {
        myPaths.clear();
        myPaths.addAll(paths);
    }

    /** Shown while some path has a long operation. */
    @Override
    public boolean isStepVisible() {
        for (AndroidStudioWizardPath path : myPaths) {
            if (path instanceof LongRunningOperationPath && path.isPathVisible()) {
                return true;
            }
        }
        return false;
    }
}
