/*
 * Builds small wizards from the Step class, whose visibility, validity and dependent steps each
 * test sets. The tests drive them with goForward, goBack and cancel, and record in events which
 * steps were told of the finish and what the result listeners received. The last test uses a real
 * RenderTemplateModel and ConfigureTemplateParametersStep with templates written into temporary
 * folders. It checks that swapping the template clears the block left by the old template's
 * invalid value.
 */
package com.huawei.tools.idea.wizard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;
import com.huawei.tools.idea.npw.model.RenderTemplateModel;
import com.huawei.tools.idea.npw.template.ConfigureTemplateParametersStep;
import com.huawei.tools.idea.npw.template.TemplateHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Wizard navigation: dependent steps follow their parent, hidden steps are skipped, a blocked step
 * stops the wizard, and finishing tells the shown steps and the listeners. A template left behind does
 * not block the parameters step.
 */
public class ModelWizardTest {
    /**
     * Log of finish and result calls; JUnit makes a new instance for each test, so each test
     * starts with an empty log.
     */
    private final List<String> events = new ArrayList<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Step without a model; it is an inner class so onWizardFinished can write to the test's
     * events.
     */
    private final class Step extends ModelWizardStep.WithoutModel {
        private final boolean myShown;

        /**
         * Starts valid; tests set it to false to keep goForward on this step.
         */
        private final BoolValueProperty myValid = new BoolValueProperty(true);

        /**
         * Returned as is from createDependentSteps, so steps have to be added before the wizard is
         * built.
         */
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
            // Returns a new empty panel on each call; the tests never look at it.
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
        // Only first and last are added. Hidden joins as first's dependent, is not shown, and is
        // skipped, so goForward from first lands on last.
        ModelWizard wizard = new ModelWizard.Builder().addStep(first).addStep(last).build();
        wizard.addResultListener(result -> events.add("result " + result.isFinished()));

        // Not on the last step yet, because last still follows first.
        assertFalse(wizard.onLastStep().get());
        first.myValid.set(false);
        // With first invalid, goForward leaves the wizard on first.
        wizard.goForward();
        assertEquals(first, wizard.getCurrentStep());

        first.myValid.set(true);
        wizard.goForward();
        assertEquals(last, wizard.getCurrentStep());
        assertTrue(wizard.onLastStep().get());
        assertTrue(wizard.canGoBack().get());

        // goForward on the last step finishes the wizard.
        wizard.goForward();
        assertTrue(wizard.isFinished());
        // The shown steps are told in order, then the listener. Hidden is absent because it was
        // never shown.
        assertEquals("[finished first, finished last, result true]", events.toString());
    }

    @Test
    public void cancelTellsListenersOnly() {
        Step only = new Step("only", true);
        ModelWizard wizard = new ModelWizard.Builder().addStep(only).build();
        wizard.addResultListener(result -> events.add("result " + result.isFinished()));
        // Cancelling before the end tells no step that it finished; only the listener hears false.
        wizard.cancel();
        assertEquals("[result false]", events.toString());
    }

    @Test
    public void anInvalidValueOfATemplateLeftBehindDoesNotBlockTheParametersStep() throws Exception {
        RenderTemplateModel model = new RenderTemplateModel(null, template("first"), "org.demo", null, "Demo", null,
            false);
        ModelWizard wizard = new ModelWizard.Builder().addStep(new Step("template", true))
            .addStep(new ConfigureTemplateParametersStep(model, "Parameters", new ArrayList<>())).build();
        // Moves to the parameters step, whose preferred focus component is the className text
        // field.
        wizard.goForward();
        ((JTextField) wizard.getPreferredFocusComponent()).setText("");
        // A blank className makes the parameters step invalid.
        assertFalse(wizard.canGoForward().get());

        wizard.goBack();
        // The model gets a new template while the wizard is back on the first step. On return, the
        // empty value typed for the old template must no longer block going forward.
        model.setTemplateHandle(template("second"));
        wizard.goForward();
        assertTrue(wizard.canGoForward().get());
    }

    /**
     * Each template is a folder whose template.properties declares one parameter, className, with
     * the value Demo. The name must differ per call because newFolder fails on an existing folder.
     */
    private TemplateHandle template(String name) throws Exception {
        File dir = folder.newFolder(name);
        Files.write(new File(dir, "template.properties").toPath(),
            "parameters=className\nparam.className=Demo\n".getBytes(StandardCharsets.UTF_8));
        return new TemplateHandle(dir);
    }
}
