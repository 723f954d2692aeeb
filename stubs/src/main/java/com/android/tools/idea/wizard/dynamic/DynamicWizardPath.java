// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

import java.util.ArrayList;
import java.util.List;

/** A sequence of pages that share a state with the wizard. */
public abstract class DynamicWizardPath implements AndroidStudioWizardPath {
    protected ScopedStateStore myState = new ScopedStateStore();
    protected DynamicWizard myWizard;
    protected final List<DynamicWizardStep> mySteps = new ArrayList<>();

    void attachTo(DynamicWizard wizard) {
        myWizard = wizard;
        myState = wizard.getState();
        init();
    }

    protected abstract void init();

    public abstract String getPathName();

    protected void addStep(DynamicWizardStep step) {
        step.attachTo(this);
        mySteps.add(step);
        step.init();
    }

    public List<DynamicWizardStep> getSteps() {
        return mySteps;
    }

    @Override
    public boolean isPathVisible() {
        return true;
    }

    @Override
    public boolean performFinishingActions() {
        return true;
    }
}
