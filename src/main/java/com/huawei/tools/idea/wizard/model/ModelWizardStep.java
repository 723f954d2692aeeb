package com.huawei.tools.idea.wizard.model;

import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;
import com.intellij.openapi.Disposable;

import java.util.Collection;
import java.util.Collections;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One page of a {@link ModelWizard}, working on a model that it shares with other steps.
 *
 * @param <M> the model type
 */
public abstract class ModelWizardStep<M> implements Disposable {
    private final M myModel;

    private final String myTitle;

    protected ModelWizardStep(M model, @NotNull String title) {
        myModel = model;
        myTitle = title;
    }

    public M getModel() {
        return myModel;
    }

    @NotNull
    public String getTitle() {
        return myTitle;
    }

    /**
     * Steps shown after this one; they are added to the wizard right after it.
     *
     * @return the dependent steps
     */
    @NotNull
    protected Collection<? extends ModelWizardStep> createDependentSteps() {
        return Collections.emptyList();
    }

    @NotNull
    protected abstract JComponent getComponent();

    @Nullable
    protected JComponent getPreferredFocusComponent() {
        return null;
    }

    protected void onWizardStarting(@NotNull ModelWizard.Facade wizard) {
    }

    protected boolean shouldShow() {
        return true;
    }

    protected void onEntering() {
    }

    protected void onProceeding() {
    }

    /**
     * Called once the user finished the wizard, for each step that was shown.
     */
    protected void onWizardFinished() {
    }

    @NotNull
    protected ObservableBool canGoForward() {
        return new BoolValueProperty(true);
    }

    protected boolean canGoBack() {
        return true;
    }

    @Override
    public void dispose() {
    }

    /**
     * A step that needs no model.
     */
    public abstract static class WithoutModel extends ModelWizardStep<Object> {
        protected WithoutModel(@NotNull String title) {
            super(null, title);
        }
    }
}
