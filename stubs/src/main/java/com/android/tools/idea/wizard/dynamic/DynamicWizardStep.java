// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** A page of a wizard. */
public abstract class DynamicWizardStep {
    protected ScopedStateStore myState = new ScopedStateStore();
    protected DynamicWizardPath myPath;
    private final JPanel myComponent = new JPanel();

    void attachTo(DynamicWizardPath path) {
        myPath = path;
        myState = path.myState;
    }

    public void init() {
    }

    public boolean isStepVisible() {
        return true;
    }

    public boolean validate() {
        return true;
    }

    public boolean canGoNext() {
        return validate();
    }

    public boolean canGoPrevious() {
        return true;
    }

    public JComponent getComponent() {
        return myComponent;
    }

    public String getStepName() {
        return getClass().getSimpleName();
    }

    /** Called when the user leaves the page with Next; false keeps the page. */
    public boolean commitStep() {
        return true;
    }

    /** Called when the page is shown. */
    public void onEnterStep() {
    }
}
