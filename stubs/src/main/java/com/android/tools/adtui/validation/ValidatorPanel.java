// Stand-in for the Android Studio UI toolkit (adtui); no registry serves it.
package com.android.tools.adtui.validation;

import com.android.tools.idea.observable.ObservableValue;
import com.android.tools.idea.observable.core.BoolValueProperty;
import com.android.tools.idea.observable.core.ObservableBool;
import com.intellij.openapi.Disposable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Wraps a form and shows under it the message of the worst problem its validators find; re-checks on every
 * change of a checked value.
 */
public final class ValidatorPanel extends JPanel {
    private final List<Runnable> myChecks = new ArrayList<>();
    private final List<Validator.Result> myResults = new ArrayList<>();
    private final BoolValueProperty myHasErrors = new BoolValueProperty(false);
    private final JLabel myMessage = new JLabel();

    /**
     * This stub ignores the parent disposable, so listeners added by registerValidator stay on
     * their values; the adtui panel releases them when that parent is disposed.
     */
    public ValidatorPanel(Disposable parentDisposable, JComponent innerPanel) {
        super(new BorderLayout());
        add(innerPanel, BorderLayout.CENTER);
        add(myMessage, BorderLayout.SOUTH);
    }

    public <T> void registerValidator(ObservableValue<T> value, Validator<? super T> validator) {
        int index = myResults.size();
        myResults.add(Validator.Result.OK);
        Runnable check = () -> {
            myResults.set(index, validator.validate(value.get()));
            update();
        };
        value.addListener(check);
        myChecks.add(check);
        check.run();
    }

    private void update() {
        Validator.Result worst = Validator.Result.OK;
        for (Validator.Result result : myResults) {
            if (result.getSeverity().compareTo(worst.getSeverity()) > 0) {
                worst = result;
            }
        }
        myMessage.setText(worst.getMessage());
        myHasErrors.set(worst.getSeverity() == Validator.Severity.ERROR);
    }

    public ObservableBool hasErrors() {
        return myHasErrors;
    }
}
