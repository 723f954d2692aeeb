// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** A wizard of paths of pages, shown by its host. */
public abstract class DynamicWizard {
    protected final Project myProject;
    protected final Module myModule;
    protected final DynamicWizardHost myHost;
    protected final List<AndroidStudioWizardPath> myPaths = new ArrayList<>();
    private final ScopedStateStore myState = new ScopedStateStore();
    private final Disposable myDisposable = Disposer.newDisposable();
    private final JPanel myContentPane = new JPanel();
    private String myTitle;
    private DynamicWizardStep myCurrentStep;

    public DynamicWizard(Project project, Module module, String name, DynamicWizardHost host) {
        myProject = project;
        myModule = module;
        myTitle = name;
        myHost = host;
    }

    /** Sets the wizard up: its paths are ready after this. */
    public void init() {
        if (myHost != null) {
            myHost.init(this);
            myHost.setTitle(myTitle);
        }
    }

    public void show() {
        if (myHost != null) {
            myHost.show();
        }
    }

    public ScopedStateStore getState() {
        return myState;
    }

    public void addPath(AndroidStudioWizardPath path) {
        myPaths.add(path);
        if (path instanceof DynamicWizardPath) {
            ((DynamicWizardPath) path).attachTo(this);
        }
    }

    public void setTitle(String title) {
        myTitle = title;
        if (myHost != null) {
            myHost.setTitle(title);
        }
    }

    public String getTitle() {
        return myTitle;
    }

    public Icon getIcon() {
        return null;
    }

    public Disposable getDisposable() {
        return myDisposable;
    }

    public JComponent getContentPane() {
        return myContentPane;
    }

    /** The pages of the paths, in order. */
    private List<DynamicWizardStep> getSteps() {
        List<DynamicWizardStep> steps = new ArrayList<>();
        for (AndroidStudioWizardPath path : myPaths) {
            if (path instanceof DynamicWizardPath) {
                steps.addAll(((DynamicWizardPath) path).getSteps());
            }
        }
        return steps;
    }

    /** The next (or previous) visible page from the current one; null when there is none. */
    private DynamicWizardStep findStep(int direction) {
        List<DynamicWizardStep> steps = getSteps();
        int index = myCurrentStep == null ? (direction > 0 ? -1 : steps.size()) : steps.indexOf(myCurrentStep);
        for (int i = index + direction; i >= 0 && i < steps.size(); i += direction) {
            if (steps.get(i).myPath.isPathVisible() && steps.get(i).isStepVisible()) {
                return steps.get(i);
            }
        }
        return null;
    }

    /** The page shown; the first visible one before any is. */
    public DynamicWizardStep getCurrentStep() {
        if (myCurrentStep == null) {
            showStep(findStep(1));
        }
        return myCurrentStep;
    }

    private void showStep(DynamicWizardStep step) {
        if (step != null) {
            myCurrentStep = step;
            step.onEnterStep();
            updateButtons();
        }
    }

    public void doNextAction() {
        if (canGoNext() && getCurrentStep().commitStep()) {
            showStep(findStep(1));
        }
    }

    public void doPreviousAction() {
        if (canGoPrevious()) {
            showStep(findStep(-1));
        }
    }

    /** Tells the host which buttons work now. */
    public void updateButtons() {
        if (myHost != null) {
            myHost.updateButtons(canGoPrevious(), canGoNext(), true, canFinish());
        }
    }

    protected boolean canGoPrevious() {
        DynamicWizardStep step = getCurrentStep();
        return step != null && step.canGoPrevious() && findStep(-1) != null;
    }

    protected boolean canGoNext() {
        DynamicWizardStep step = getCurrentStep();
        return step != null && step.canGoNext() && findStep(1) != null;
    }

    /** On the last page, once it allows going on. */
    protected boolean canFinish() {
        DynamicWizardStep step = getCurrentStep();
        return step != null && step.canGoNext() && findStep(1) == null;
    }

    public void doCancelAction() {
        if (myHost != null) {
            myHost.close(DynamicWizardHost.CloseAction.CANCEL);
        }
    }

    /** Runs every path's finishing actions, then the wizard's, and closes the host. */
    public void doFinishAction() {
        // This stub runs every finishing action directly on the calling thread, with no write
        // action or progress, and never calls getProgressTitle or getWizardActionDescription.
        // Android Studio's wizard runs its finishing actions as a write command, named by those
        // two methods, under a progress title.
        for (AndroidStudioWizardPath path : myPaths) {
            if (path.isPathVisible()) {
                path.performFinishingActions();
            }
        }
        performFinishingActions();
        if (myHost != null) {
            myHost.close(DynamicWizardHost.CloseAction.FINISH);
        }
        Disposer.dispose(myDisposable);
    }

    public abstract void performFinishingActions();

    protected abstract String getProgressTitle();

    protected abstract String getWizardActionDescription();
}
