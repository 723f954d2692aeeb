// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

/** A path of one page. */
public class SingleStepPath extends DynamicWizardPath {
    private final DynamicWizardStep myStep;

    public SingleStepPath(DynamicWizardStep step) {
        myStep = step;
    }

    @Override
    protected void init() {
        addStep(myStep);
    }

    @Override
    public String getPathName() {
        return myStep.getStepName();
    }

    @Override
    public boolean isPathVisible() {
        return myStep.isStepVisible();
    }
}
