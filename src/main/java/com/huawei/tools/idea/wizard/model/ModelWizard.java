/*
 * Runs a linear wizard over a flattened list of steps. The constructor expands each step
 * depth-first into itself followed by its dependent steps, adds each step's component as a card
 * named by its index, and enters the first step whose shouldShow is true. Going forward skips
 * hidden steps, while a history of visited indexes drives Back, so Back returns to the exact pages
 * seen. The back, forward, last-step and title properties are recomputed on entry and whenever a
 * step's canGoForward changes. A successful finish calls onWizardFinished on the visited steps and
 * then notifies listeners.
 */
package com.huawei.tools.idea.wizard.model;

import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;
import com.android.tools.idea.observable.core.StringValueProperty;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A wizard of steps that share models. The steps given to the builder, each followed by the steps it
 * creates itself, form the page order; pages whose step does not want to show are skipped.
 */
public final class ModelWizard implements Disposable {
    private final List<ModelWizardStep> mySteps = new ArrayList<>();

    /**
     * Parallel to mySteps: index i holds step i's canGoForward observable, captured once at
     * construction.
     */
    private final List<ObservableBool> myCanGoForwardValues = new ArrayList<>();

    private final List<WizardListener> myListeners = new ArrayList<>();

    /**
     * Indexes of the pages left by going forward, in order. goBack pops the last one.
     */
    private final List<Integer> myHistory = new ArrayList<>();

    private final BoolValueProperty myCanGoBack = new BoolValueProperty();

    private final BoolValueProperty myCanGoForward = new BoolValueProperty();

    private final BoolValueProperty myOnLastStep = new BoolValueProperty();

    private final StringValueProperty myTitle = new StringValueProperty();

    private final JPanel myContentPanel = new JPanel(new CardLayout());

    private final Facade myFacade = new Facade();

    /**
     * Stays -1 until the first step is entered. updateNavigationProperties does nothing while it
     * is negative, which covers calls made earlier, such as from onWizardStarting.
     */
    private int myCurrentIndex = -1;

    private boolean myIsFinished;

    private ModelWizard(@NotNull List<ModelWizardStep> steps) {
        for (ModelWizardStep step : steps) {
            addStep(step);
        }
        // Card names are the step indexes, so enter shows a step by its position in the flattened
        // list. Each step is also registered as a child disposable of the wizard.
        for (int i = 0; i < mySteps.size(); i++) {
            ModelWizardStep step = mySteps.get(i);
            ObservableBool canGoForward = step.canGoForward();
            myCanGoForwardValues.add(canGoForward);
            canGoForward.addListener(this::updateNavigationProperties);
            myContentPanel.add(step.getComponent(), Integer.toString(i));
            Disposer.register(this, step);
        }
        // Every step, shown or not, receives the facade before any step is entered or asked
        // shouldShow.
        for (ModelWizardStep step : mySteps) {
            step.onWizardStarting(myFacade);
        }
        int first = nextVisibleIndex(-1);
        // Also reached when the flattened list is empty.
        if (first < 0) {
            throw new IllegalStateException("A wizard needs at least one step to show");
        }
        enter(first);
    }

    private void addStep(ModelWizardStep<?> step) {
        mySteps.add(step);
        // Depth-first order: if A creates B and C, and B creates D, the page order is A, B, D, C.
        for (ModelWizardStep<?> dependent : step.createDependentSteps()) {
            addStep(dependent);
        }
    }

    /**
     * Returns the first index after from whose step should show, or -1. shouldShow is asked afresh
     * on each call, so visibility may change while the wizard runs.
     */
    private int nextVisibleIndex(int from) {
        for (int i = from + 1; i < mySteps.size(); i++) {
            if (mySteps.get(i).shouldShow()) {
                return i;
            }
        }
        return -1;
    }

    private void enter(int index) {
        myCurrentIndex = index;
        ModelWizardStep step = mySteps.get(index);
        step.onEntering();
        ((CardLayout) myContentPanel.getLayout()).show(myContentPanel, Integer.toString(index));
        myTitle.set(step.getTitle());
        updateNavigationProperties();
    }

    private void updateNavigationProperties() {
        if (myCurrentIndex < 0) {
            return;
        }
        // Back needs both a history entry and the step's consent. The first page shown has no
        // history, so Back is off there.
        myCanGoBack.set(!myHistory.isEmpty() && mySteps.get(myCurrentIndex).canGoBack());
        myCanGoForward.set(myCanGoForwardValues.get(myCurrentIndex).get());
        // The last step is the one with no later step that wants to show. The dialog turns Next
        // into Finish here.
        myOnLastStep.set(nextVisibleIndex(myCurrentIndex) < 0);
    }

    public void addResultListener(@NotNull WizardListener listener) {
        myListeners.add(listener);
    }

    public void removeResultListener(@NotNull WizardListener listener) {
        myListeners.remove(listener);
    }

    @NotNull
    public ObservableBool canGoBack() {
        return myCanGoBack;
    }

    @NotNull
    public ObservableBool canGoForward() {
        return myCanGoForward;
    }

    @NotNull
    public ObservableBool onLastStep() {
        return myOnLastStep;
    }

    @NotNull
    public StringValueProperty title() {
        return myTitle;
    }

    @NotNull
    public JComponent getContentPanel() {
        return myContentPanel;
    }

    @Nullable
    public ModelWizardStep getCurrentStep() {
        return myCurrentIndex < 0 ? null : mySteps.get(myCurrentIndex);
    }

    @Nullable
    public JComponent getPreferredFocusComponent() {
        ModelWizardStep step = getCurrentStep();
        return step == null ? null : step.getPreferredFocusComponent();
    }

    public boolean isFinished() {
        return myIsFinished;
    }

    /**
     * Leaves the current step; on the last step this finishes the wizard.
     */
    public void goForward() {
        // Ignored once finished, or while the current step's canGoForward is false, so a direct
        // call cannot pass a step that forbids it.
        if (myIsFinished || !myCanGoForward.get()) {
            return;
        }
        ModelWizardStep step = mySteps.get(myCurrentIndex);
        // onProceeding runs before the next visible index is chosen, so any change it makes to
        // later steps' shouldShow applies to this move.
        step.onProceeding();
        int next = nextVisibleIndex(myCurrentIndex);
        if (next < 0) {
            finish(true);
            return;
        }
        myHistory.add(myCurrentIndex);
        enter(next);
    }

    public void goBack() {
        if (myIsFinished || myHistory.isEmpty()) {
            return;
        }
        // Going back neither calls onProceeding nor adds to history. The popped index is entered
        // again, and onEntering runs once more.
        enter(myHistory.remove(myHistory.size() - 1));
    }

    public void cancel() {
        // finish runs at most once, because it sets myIsFinished and every entry point checks it,
        // so listeners hear a single result.
        if (!myIsFinished) {
            finish(false);
        }
    }

    private void finish(boolean success) {
        myIsFinished = true;
        if (success) {
            // The current step is added so it is finished too. Pages left through Back were
            // popped, so only the current path gets onWizardFinished, in page order.
            myHistory.add(myCurrentIndex);
            for (int index : myHistory) {
                mySteps.get(index).onWizardFinished();
            }
        }
        WizardResult result = new WizardResult(success);
        // Iterates over a copy so a listener may remove itself, or another listener, while being
        // notified.
        for (WizardListener listener : new ArrayList<>(myListeners)) {
            listener.onWizardFinished(result);
        }
    }

    @Override
    public void dispose() {
        // Only drops listeners. The steps go through Disposer, since each was registered as a
        // child of this wizard.
        myListeners.clear();
    }

    /**
     * Builds a wizard from steps in page order.
     */
    public static final class Builder {
        private final List<ModelWizardStep> mySteps = new ArrayList<>();

        public Builder(@NotNull ModelWizardStep... steps) {
            for (ModelWizardStep step : steps) {
                addStep(step);
            }
        }

        @NotNull
        public Builder addStep(@NotNull ModelWizardStep step) {
            mySteps.add(step);
            return this;
        }

        @NotNull
        public ModelWizard build() {
            return new ModelWizard(mySteps);
        }
    }

    /**
     * What a step may ask of the wizard.
     */
    public final class Facade {
        public void goForward() {
            ModelWizard.this.goForward();
        }

        public void goBack() {
            ModelWizard.this.goBack();
        }

        public void cancel() {
            ModelWizard.this.cancel();
        }

        public void updateNavigationProperties() {
            ModelWizard.this.updateNavigationProperties();
        }

        @NotNull
        public ObservableBool canGoForward() {
            return myCanGoForward;
        }
    }

    /**
     * How the wizard ended.
     */
    public static final class WizardResult {
        private final boolean myIsFinished;

        /**
         * true for a normal finish through goForward, false for cancel.
         */
        public WizardResult(boolean isFinished) {
            myIsFinished = isFinished;
        }

        public boolean isFinished() {
            return myIsFinished;
        }
    }

    /**
     * Told when the wizard ends, finished or cancelled.
     */
    public interface WizardListener {
        void onWizardFinished(@NotNull WizardResult result);
    }
}
