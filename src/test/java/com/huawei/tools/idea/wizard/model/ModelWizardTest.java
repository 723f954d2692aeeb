package com.huawei.tools.idea.wizard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Wizard navigation: dependent steps follow their parent, hidden steps are skipped, a blocked step
 * stops the wizard, and finishing tells the shown steps and the listeners.
 */
public class ModelWizardTest {
    private final List<String> events = new ArrayList<>();

    private final class Step extends ModelWizardStep.WithoutModel {
        private final boolean myShown;

        private final BoolValueProperty myValid = new BoolValueProperty(true);

        private final List<Step> myDependents = new ArrayList<>();

        Step(String title, boolean shown) {
            super(title);
            myShown = shown;
        }

        @Override
        protected Collection<? extends ModelWizardStep> createDependentSteps() {
            return myDependents;
        }

        @Override
        protected JComponent getComponent() {
            return new JPanel();
        }

        @Override
        protected boolean shouldShow() {
            return myShown;
        }

        @Override
        protected ObservableBool canGoForward() {
            return myValid;
        }

        @Override
        protected void onWizardFinished() {
            events.add("finished " + getTitle());
        }
    }

    @Test
    public void skipsHiddenStepsAndFinishesShownOnes() {
        Step first = new Step("first", true);
        Step hidden = new Step("hidden", false);
        Step last = new Step("last", true);
        first.myDependents.addAll(Collections.singletonList(hidden));
        ModelWizard wizard = new ModelWizard.Builder().addStep(first).addStep(last).build();
        wizard.addResultListener(result -> events.add("result " + result.isFinished()));

        assertFalse(wizard.onLastStep().get());
        first.myValid.set(false);
        wizard.goForward();
        assertEquals(first, wizard.getCurrentStep());

        first.myValid.set(true);
        wizard.goForward();
        assertEquals(last, wizard.getCurrentStep());
        assertTrue(wizard.onLastStep().get());
        assertTrue(wizard.canGoBack().get());

        wizard.goForward();
        assertTrue(wizard.isFinished());
        assertEquals("[finished first, finished last, result true]", events.toString());
    }

    @Test
    public void cancelTellsListenersOnly() {
        Step only = new Step("only", true);
        ModelWizard wizard = new ModelWizard.Builder().addStep(only).build();
        wizard.addResultListener(result -> events.add("result " + result.isFinished()));
        wizard.cancel();
        assertEquals("[result false]", events.toString());
    }
}
